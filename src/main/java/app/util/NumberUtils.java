/*
 * Cuts or rounds floats to a given number of decimal places by passing them through BigDecimal.
 */
package app.util;

import java.math.BigDecimal;

public class NumberUtils {

    public final static float SAMPLE_FLOAT = BigDecimal.valueOf(0.1111111).floatValue();

    public final static double SAMPLE_DOUBLE = BigDecimal.valueOf(0.111111111111111).doubleValue();

    /**
     * 浮点数保留几位小数,只留
     *
     * @param source 原始浮点数
     * @param after  小数点后保留几位
     * @return 保留后的数字
     */
    public static float truncateFloat(float source, int after) {

        // Building from the float's decimal string keeps 3.789f as 3.789, so scale 2 with
        // ROUND_DOWN gives 3.78, and -3.789f gives -3.78 because it moves toward zero.
        BigDecimal result = new BigDecimal(String.valueOf(source));
        return result.setScale(after, BigDecimal.ROUND_DOWN).floatValue();
    }

    public static float roundFloat(float source, int after) {

        BigDecimal result = new BigDecimal(String.valueOf(source));
        // roundFloat(1.15f, 1) starts from "1.15" and rounds half up to 1.2.
        return result.setScale(after, BigDecimal.ROUND_HALF_UP).floatValue();
    }
}
