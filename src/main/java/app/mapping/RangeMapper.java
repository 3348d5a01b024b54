package app.mapping;

import app.range.FloatRange;

public class RangeMapper {

    public final FloatRange range;

    public RangeMapper(FloatRange range) {
        this.range = range;
    }

    /**
     * Scales a 0..1 proportion by max and clamps it to [min, max]. For example, 0.5 in range
     * 0..800 gives 400.
     */
    public float mapToRange(float inputValue) {
        float scrollHeight = range.getMax();
        float proportionalHeight = inputValue * scrollHeight;
        float scrolledHeight = Math.min(proportionalHeight, scrollHeight);
        float boundedScrolledHeight = Math.max(range.getMin(), scrolledHeight);
        return boundedScrolledHeight;
    }
}
