package cn.galvator.lib.animator;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Fluent builder of property animations on a view. Each ViewAnimator is a node whose properties
 * play together; {@link #cloneNode()} adds a node played together with this one, {@link #nextNode()}
 * a node played after it. {@link #chain()} builds all nodes of the chain once.
 */
public class ViewAnimator {

    private static class Chain {
        final List<ViewAnimator> nodes = new ArrayList<>();
        AnimatorChain built;
    }

    private final Chain chain;
    private final View target;
    /** true: starts with the previous node; false: starts after it */
    private final boolean withPrevious;
    private final List<ObjectAnimator> animators = new ArrayList<>();
    private final List<Animator.AnimatorListener> listeners = new ArrayList<>();
    private long duration = -1;
    private TimeInterpolator interpolator;

    public ViewAnimator(View target) {
        this(new Chain(), target, false);
    }

    private ViewAnimator(Chain chain, View target, boolean withPrevious) {
        this.chain = chain;
        this.target = target;
        this.withPrevious = withPrevious;
        chain.nodes.add(this);
    }

    public View getTarget() {
        return target;
    }

    /**
     * Animates the property through values; setting a property again replaces its values.
     */
    private ViewAnimator property(String name, float... values) {
        for (ObjectAnimator animator : animators) {
            if (name.equals(animator.getPropertyName())) {
                animator.setFloatValues(values);
                chain.built = null;
                return this;
            }
        }
        animators.add(ObjectAnimator.ofFloat(target, name, values));
        chain.built = null;
        return this;
    }

    public ViewAnimator translationX(float... values) {
        return property("translationX", values);
    }

    public ViewAnimator translationY(float... values) {
        return property("translationY", values);
    }

    public ViewAnimator scaleX(float... values) {
        return property("scaleX", values);
    }

    public ViewAnimator scaleY(float... values) {
        return property("scaleY", values);
    }

    public ViewAnimator alpha(float... values) {
        return property("alpha", values);
    }

    /**
     * Moves the view's x position (left + translationX) from one value to another.
     */
    public ViewAnimator positionX(int from, int to) {
        return property("x", from, to);
    }

    public ViewAnimator setDuration(long duration) {
        this.duration = duration;
        chain.built = null;
        return this;
    }

    public ViewAnimator setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
        chain.built = null;
        return this;
    }

    /**
     * Listens to this node's animation.
     */
    public ViewAnimator addListener(Animator.AnimatorListener listener) {
        if (listener != null) {
            listeners.add(listener);
            chain.built = null;
        }
        return this;
    }

    /**
     * A new node on the same view, played together with this one.
     */
    public ViewAnimator cloneNode() {
        return new ViewAnimator(chain, target, true);
    }

    /**
     * A new node on the same view, played after this one.
     */
    public ViewAnimator nextNode() {
        return new ViewAnimator(chain, target, false);
    }

    private Animator buildNode() {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(new ArrayList<>(animators));
        if (duration >= 0) {
            set.setDuration(duration);
        }
        if (interpolator != null) {
            set.setInterpolator(interpolator);
        }
        for (Animator.AnimatorListener listener : listeners) {
            set.addListener(listener);
        }
        return set;
    }

    /**
     * The animation of the whole chain, built once and kept until a node changes.
     */
    public AnimatorChain chain() {
        if (chain.built == null) {
            List<Animator> sequence = new ArrayList<>();
            List<Animator> group = new ArrayList<>();
            for (ViewAnimator node : chain.nodes) {
                if (!node.withPrevious && !group.isEmpty()) {
                    sequence.add(together(group));
                    group = new ArrayList<>();
                }
                group.add(node.buildNode());
            }
            if (!group.isEmpty()) {
                sequence.add(together(group));
            }
            AnimatorSet all = new AnimatorSet();
            all.playSequentially(sequence);
            chain.built = new AnimatorChain(all);
        }
        return chain.built;
    }

    private static Animator together(List<Animator> group) {
        if (group.size() == 1) {
            return group.get(0);
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(group);
        return set;
    }

    public Animator getAnimator() {
        return chain().getAnimator();
    }

    public void start() {
        chain().start();
    }

    public void cancel() {
        if (chain.built != null) {
            chain.built.cancel();
        }
    }

    public boolean isRunning() {
        return chain.built != null && chain.built.isRunning();
    }
}
