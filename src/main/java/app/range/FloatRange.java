/*
 * Holds fixed min and max float bounds, read through getters by the scroll and touch proportion
 * code.
 */
package app.range;

public class FloatRange {

    public final float min;
    public final float max;

    public FloatRange(float min, float max) {
        this.min = min;
        this.max = max;
    }

    public float getMax() {
        return max;
    }

    public float getMin() {
        return min;
    }
}
