// Stand-in for pl.droidsonroids.gif.AnimationListener (android-gif-drawable; its native decoder cannot load here).
package pl.droidsonroids.gif;

public interface AnimationListener {
    void onAnimationCompleted(int loopNumber);
}
