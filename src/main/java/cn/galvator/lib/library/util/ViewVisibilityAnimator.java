/*
 * Shows, hides or makes invisible a single view, optionally through enter and exit Animators, and
 * reports each visibility change to registered callbacks. A pre-draw listener compares the view's
 * visibility with savedVisibility before each draw, so changes made by any code are reported; the
 * direct setters also run that check at once. The enter animator makes the view visible when it
 * starts. The exit animator applies GONE or INVISIBLE, chosen by hideAsGone, only when it ends or
 * is cancelled.
 */
package cn.galvator.lib.library.util;

import android.animation.Animator;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.Iterator;

import cn.galvator.lib.library.callback.Callbacks;
import cn.galvator.lib.library.callback.CallbackList;
import cn.galvator.lib.library.listener.CallbackVisitor;
import cn.galvator.lib.library.listener.VisibilityCallback;

/**
 * View 显示/隐藏 动画
 *
 */
public class ViewVisibilityAnimator {
    private View view;
    private Animator enterAnimator;
    private Animator exitAnimator;
    /**
     * Which hidden state the exit animator applies; animateHide sets it, and it returns to true
     * when the view is detached.
     */
    private boolean hideAsGone = true;
    private Callbacks<VisibilityCallback> callbacks = new CallbackList<>();
    /**
     * Last visibility reported to callbacks; a callback fires only when the view's current
     * visibility differs from it.
     */
    private int savedVisibility;

    /**
     * PreDrawListener
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            // Runs before every draw of the view's tree, catching visibility changes made outside
            // this class; returning true lets the draw proceed.
            checkVisibilityChange();
            return true;
        }
    };
    private Animator.AnimatorListener enterListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {
            // The view becomes visible at animation start, not end, so the enter animation can be
            // seen.
            showNow();
        }

        @Override
        public void onAnimationEnd(Animator animator) {
        }

        @Override
        public void onAnimationCancel(Animator animator) {
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
        }
    };
    private Animator.AnimatorListener exitListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            // The hidden state is applied only after the exit animation, so the view stays visible
            // while it plays.
            if (hideAsGone) {
                setGoneNow();
            } else {
                setInvisibleNow();
            }
            ViewUtils.resetTransform(view);
        }

        @Override
        public void onAnimationCancel(Animator animator) {
            // A cancelled exit still finishes hiding, so the view is never left visible once an
            // exit has started.
            if (hideAsGone) {
                setGoneNow();
            } else {
                setInvisibleNow();
            }
            ViewUtils.resetTransform(view);
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
        }
    };

    /**
     * Constructor.
     **/
    public ViewVisibilityAnimator(View view) {
        setView(view);
    }


    /**
     * Moves the pre-draw listener from the old view to the new one and resets hideAsGone. Passing
     * the current view does nothing, and passing null only detaches.
     */
    public ViewVisibilityAnimator setView(View view) {
        if (this.view != view) {
            detachListeners();
            this.view = view;
            attachListeners();
        }
        return this;
    }

    private void attachListeners() {
        if (view != null) {
            // Records the starting visibility so that attaching alone does not trigger a callback.
            savedVisibility = view.getVisibility();
            view.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        }
    }

    private void detachListeners() {
        if (view != null) {
            view.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            view = null;
        }
        resetHideAsGone();
    }

    private void resetHideAsGone() {
        hideAsGone = true;
    }


    private void checkVisibilityChange() {
        if (view == null) {
            return;
        }

        if (savedVisibility == view.getVisibility()) {
            return;
        }

        savedVisibility = view.getVisibility();

        notifyCallbacks();
    }

    /**
     * Add a new callback to the set
     */
    public ViewVisibilityAnimator addCallback(VisibilityCallback callback) {
        callbacks.add(callback);

        return this;
    }

    /**
     * Set the enter animator{@link Animator}
     */
    public ViewVisibilityAnimator setEnterAnimator(Animator enterAnimator) {
        // Moves enterListener from the old animator to the new one. Setting the same animator
        // again does nothing, so the listener is never added twice.
        if (this.enterAnimator != enterAnimator) {
            if (this.enterAnimator != null) {
                this.enterAnimator.removeListener(enterListener);
            }

            this.enterAnimator = enterAnimator;

            if (enterAnimator != null) {
                enterAnimator.addListener(enterListener);
            }
        }

        return this;
    }


    /**
     * Set the exit animator
     *
     * @param exitAnimator animator to play when hiding the view
     */
    public ViewVisibilityAnimator setExitAnimator(Animator exitAnimator) {
        // Same hand-over as setEnterAnimator, applied to exitListener.
        if (this.exitAnimator != exitAnimator) {
            if (this.exitAnimator != null) {
                this.exitAnimator.removeListener(exitListener);
            }

            this.exitAnimator = exitAnimator;

            if (exitAnimator != null) {
                exitAnimator.addListener(exitListener);
            }
        }

        return this;
    }

    /**
     * Show the view
     *
     * @param animate should showing the view be animated
     */
    public void show(boolean animate) {

        if (view == null) {
            return;
        }

        // If the view is already VISIBLE, nothing runs and no callback fires.
        if (isVisible()) {
            return;
        }

        if (animate) {
            animateShow();
        } else {
            showNow();
        }
    }

    private void animateShow() {
        // A second show while the enter animation is running is ignored rather than restarting it.
        if (isEnterRunning()) {
            return;
        }

        if (enterAnimator != null) {
            enterAnimator.start();
        } else {
            // Without an enter animator, an animated show happens immediately.
            showNow();
        }
    }

    private void showNow() {
        if (view == null) {
            return;
        }

        view.setVisibility(View.VISIBLE);

        // Fires callbacks now instead of waiting for the next pre-draw, which will then see no
        // difference.
        checkVisibilityChange();
    }

    public void hide(boolean animate) {

        if (view == null) {
            return;
        }

        // Only GONE returns early, so an INVISIBLE view can still be hidden to GONE.
        if (isGone()) {
            return;
        }

        if (animate) {
            animateHide(true);
        } else {
            setGoneNow();
        }
    }

    private void setGoneNow() {
        if (view == null) {
            return;
        }

        view.setVisibility(View.GONE);
        checkVisibilityChange();
    }

    private void animateHide(boolean hideAsGone) {
        // While an exit is running, further hide or makeInvisible calls are ignored, and the first
        // call's hideAsGone still applies.
        if (isExitRunning()) {
            return;
        }

        // Stored for the exit listener, which reads it when the animation ends or is cancelled.
        this.hideAsGone = hideAsGone;

        if (exitAnimator != null) {
            // Stops a running enter animation so the two animators don't drive the view at the
            // same time.
            cancelEnterAnimation();
            exitAnimator.start();
        } else {
            if (hideAsGone) {
                setGoneNow();
            } else {
                setInvisibleNow();
            }
        }
    }

    /**
     * Hide the view while setting its visibility to
     * {@link View#INVISIBLE INVISIBLE}.
     *
     * @param animate Should an animation be played
     */
    public void makeInvisible(boolean animate) {
        if (view == null) {
            return;
        }

        if (isInvisible()) {
            return;
        }

        if (animate) {
            animateHide(false);
        } else {
            setInvisibleNow();
        }
    }

    private void setInvisibleNow() {
        if (view == null) {
            return;
        }

        view.setVisibility(View.INVISIBLE);
        checkVisibilityChange();
    }

    private boolean isEnterRunning() {
        return enterAnimator != null && enterAnimator.isStarted();
    }

    private boolean isExitRunning() {
        return exitAnimator != null && exitAnimator.isStarted();
    }

    private void cancelEnterAnimation() {
        if (isEnterRunning() && enterAnimator != null) {
            enterAnimator.cancel();
        }
    }

    /**
     * Passes the view and its current visibility to each callback. The method is public, so
     * callers can also re-send the current state.
     */
    public final void notifyCallbacks() {
        if (view == null) {
            return;
        }
        callbacks.visitAll(new CallbackVisitor<VisibilityCallback>() {
            @Override
            public boolean visit(int index, VisibilityCallback callback, Iterator<VisibilityCallback> iter) {
                callback.onVisibilityChanged(view, view.getVisibility());
                return false;
            }
        });
    }

    /**
     * Determine whether the view is currently
     * {@link android.view.View#getVisibility() visible}.
     *
     * @return <code>true</code> if visibility is <code>View.VISIBLE</code>, <code>false</code> if not.
     */
    public boolean isVisible() {
        if (view == null) {
            return false;
        }

        return view.getVisibility() == View.VISIBLE;

    }

    /**
     * Determine whether the view is currently gone.
     *
     * @return <code>true</code> if visibility is <code>View.GONE</code>, <code>false</code> if not.
     */
    public boolean isGone() {

        if (view == null) {
            return false;
        }

        return view.getVisibility() == View.GONE;

    }

    public boolean isInvisible() {
        if (view == null) {
            return false;
        }

        return view.getVisibility() == View.INVISIBLE;
    }

    /**
     * VISIBLE goes to GONE; INVISIBLE or GONE goes to VISIBLE.
     */
    public void toggle(boolean animate) {
        if (view == null) {
            return;
        }

        if (isVisible()) {
            hide(animate);
        } else {
            show(animate);
        }

    }
}
