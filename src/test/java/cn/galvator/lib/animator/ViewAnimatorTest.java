package cn.galvator.lib.animator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Nodes made with cloneNode play together with their node, nodes made with nextNode after it; the
 * chain ends with every property at its last value; setting a property again replaces its values.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewAnimatorTest {

    @Test
    public void clonedNodesPlayTogetherNextNodesAfter() {
        View view = new View(RuntimeEnvironment.getApplication());
        AnimatorChain together = new ViewAnimator(view).scaleX(1f, 2f).setDuration(300)
                .cloneNode().scaleY(1f, 2f).setDuration(200).chain();
        assertEquals(300, together.getAnimator().getTotalDuration());

        AnimatorChain sequence = new ViewAnimator(view).translationY(0, -100).setDuration(200)
                .nextNode().alpha(1f, 0).setDuration(150).chain();
        assertEquals(350, sequence.getAnimator().getTotalDuration());

        ViewAnimator node = new ViewAnimator(view).setDuration(100);
        node.translationX(0, 50);
        node.translationX(0, 80).start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(80f, view.getTranslationX(), 0.01f);

        sequence.start();
        assertTrue(sequence.isRunning());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(-100f, view.getTranslationY(), 0.01f);
        assertEquals(0f, view.getAlpha(), 0.01f);
    }
}
