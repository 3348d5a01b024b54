/*
 * Interpolates linearly between evenly spaced samples in table, pinning inputs at or beyond 0 and
 * 1 to exactly 0 or 1.
 */
package animation.effect;

import android.view.animation.Interpolator;

/**
 * Lookup table-based interpolator.
 */
public abstract class LookupInterpolator implements Interpolator {

    public final float[] table;
    public final float   step;

    public LookupInterpolator(float[] table) {
        this.table = table;
        this.step = 1f / (table.length - 1);
    }

    @Override
    public float getInterpolation(float input) {
        if (input >= 1f) {
            return 1f;
        }
        if (input <= 0f) {
            return 0f;
        }
        // With five entries step is 0.25, and input 0.6 gives position 2 and weight 0.4, so
        // table[2] + 0.4 * (table[3] - table[2]); the min keeps position + 1 inside the table.
        int position = Math.min((int) (input * (table.length - 1)), table.length - 2);
        float quantized = position * step;
        float difference = input - quantized;
        float weight = difference / step;
        return table[position] + weight * (table[position + 1] - table[position]);
    }
}
