/*
 * Animator listener that keeps running and cancelled flags, both reset on each start, so isRunning
 * turns false once the animation ends or is cancelled; subclasses must call super in the start and
 * cancel callbacks.
 */
package animation.effect;

import android.animation.Animator;

import androidx.annotation.CallSuper;

/**
 * Tracks whether an animation is running and not cancelled; calls {@link #onAnimationFinished(Animator)} on every end.
 */
public abstract class RunningAnimatorListener implements Animator.AnimatorListener {
    public boolean cancelled = false;
    public boolean running = false;

    public boolean isRunning() {
        return running && !cancelled;
    }

    public abstract void onAnimationFinished(Animator animation);

    @Override
    @CallSuper
    public void onAnimationCancel(Animator animation) {
        cancelled = true;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Runs before running is cleared, so isRunning still reports true inside it unless the
        // animation was cancelled.
        onAnimationFinished(animation);
        running = false;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        // No-op
    }

    @Override
    @CallSuper
    public void onAnimationStart(Animator animation) {
        cancelled = false;
        running = true;
    }
}
