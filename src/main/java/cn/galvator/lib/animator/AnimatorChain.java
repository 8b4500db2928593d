package cn.galvator.lib.animator;

import android.animation.Animator;

/**
 * The built animation of a {@link ViewAnimator} and the nodes joined to it.
 */
public class AnimatorChain {

    private final Animator animator;

    AnimatorChain(Animator animator) {
        this.animator = animator;
    }

    public Animator getAnimator() {
        return animator;
    }

    public void start() {
        animator.start();
    }

    public void cancel() {
        animator.cancel();
    }

    public boolean isRunning() {
        return animator.isRunning();
    }
}
