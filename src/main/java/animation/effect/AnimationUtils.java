/*
 * Static helpers for the animation code: argument validators that throw IllegalArgumentException
 * on bad input, a power-save check, and thin wrappers that read an animator's fraction and fetch
 * the PowerManager system service.
 */
package animation.effect;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.PowerManager;

import androidx.annotation.NonNull;

import java.util.Locale;

public class AnimationUtils {
    public static void validateAngle(int angle) {
        // Both ends are allowed, so 0 and 360 pass while -1 and 361 throw.
        if (angle < 0 || angle > 360) {
            throw new IllegalArgumentException(String.format(Locale.US, "Illegal angle %d: must be >=0 and <=360", angle));
        }
    }

    public static void validateColors(int[] colors) {
        // A null array and an empty array are both rejected.
        if (colors == null || colors.length == 0) {
            throw new IllegalArgumentException("You must provide at least 1 color");
        }
    }

    public static void validatePositive(float f, String valueDescriptionForException) {
        // Only negative values throw; zero passes.
        if (f < 0) {
            throw new IllegalArgumentException(String.format(Locale.US, "%s %f must be positive", valueDescriptionForException, f));
        }
    }

    public static void validateSpeed(float value) {
        // Zero is rejected as well, so a speed must be strictly greater than zero.
        if (value <= 0) {
            throw new IllegalArgumentException("Speed must be >= 0");
        }
    }

    @TargetApi(21)
    public static boolean isPowerSaveActive(@NonNull PowerManager powerManager) {
        boolean result;
        try {
            result = powerManager.isPowerSaveMode();
        } catch (Exception ignored) {
            result = false;
        }
        return result;
    }

    public static float readAnimatedFraction(ValueAnimator va) {
        return va.getAnimatedFraction();
    }

    public static PowerManager getPowerManager(Context context) {
        return (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    }
}
