package app.mapping;

import app.range.FloatRange;

public class RangeMapper {

    public final FloatRange range;

    public RangeMapper(FloatRange range) {
        this.range = range;
    }

    /**
     * Maps a 0..1 proportion onto [min, max] and clamps it there. For example, 0.5 in range
     * 0..800 gives 400.
     */
    public float mapToRange(float inputValue) {
        float scrollHeight = range.getMax();
        float proportionalHeight = range.getMin() + inputValue * (scrollHeight - range.getMin());
        float scrolledHeight = Math.min(proportionalHeight, scrollHeight);
        float boundedScrolledHeight = Math.max(range.getMin(), scrolledHeight);
        return boundedScrolledHeight;
    }
}
