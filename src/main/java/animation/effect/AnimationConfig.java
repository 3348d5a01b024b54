/*
 * Holds one fixed set of animation settings: start and end interpolators, speed, colours, an alpha
 * range, a start delay and repeat settings. Every field is final and is set once by the
 * constructor, which stores each argument as given with no checks.
 */
package animation.effect;

import android.view.animation.Interpolator;

public class AnimationConfig{

    public final Interpolator startInterpolator;
    public final Interpolator endInterpolator;
    public final float         speed;
    public final int[]         colors;
    public final float         minAlpha;
    public final float         maxAlpha;
    public final int           startDelay;
    public final int           repeatCount;
    public final int           repeatMode;

    public AnimationConfig(Interpolator start,
                           Interpolator end,
                           float speed,
                           int[] colors,
                           float minAlpha,
                           float maxAlpha,
                           int startDelay,
                           int repeatCount,
                           int repeatMode) {
        this.startInterpolator = start;
        this.endInterpolator = end;
        this.speed = speed;
        // The caller's array is kept by reference, so changing that array later changes this
        // config's colours too.
        this.colors = colors;
        this.minAlpha = minAlpha;
        this.maxAlpha = maxAlpha;
        this.startDelay = startDelay;
        this.repeatCount = repeatCount;
        this.repeatMode = repeatMode;
    }
}
