/*
 * Controls status-bar appearance: its color and darkness, light or dark icons, and a translucent
 * overlay with an optional one-time offset for a content view. Icon color is set through the
 * platform system UI flags and also, via reflection, in setMiuiDarkMode and setMeizuDarkIcon,
 * which swallow every failure. The setSystemUiVisibility calls here replace all earlier flags
 * instead of adding to them.
 */
package statusbar;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.jaeger.library.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 状态栏工具
 */
public class StatusBarUtil {

    public static final int TRANSLUCENT_VIEW_ID = R.id.statusbarutil_translucent_view;
    public static final int FAKE_STATUS_BAR_VIEW_ID = R.id.statusbarutil_fake_status_bar_view;

    /**
     * View tag key that records when setTranslucentMargin has already pushed a view down.
     */
    private static final int TAG_KEY_HAVE_SET_OFFSET = -123;

    /**
     * 修改魅族状态栏字体颜色
     *
     * @param dark     状态栏字体是否为深色
     */
    public static void setMeizuDarkIcon(@NonNull Activity activity, boolean dark) {
        try {
            Window window = activity.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class
                    .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class
                    .getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // The flag is a static field, so it is read with a null receiver; meizuFlags belongs
            // to this window's layout params, which are set again afterwards so the change takes
            // effect.
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            if (dark) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            meizuFlags.setInt(lp, value);
            window.setAttributes(lp);
        } catch (Exception ignored) {
        }
    }

    /**
     * 给ContentView加上一个半透明View，已存在时只更新其颜色
     */
    public static void addTranslucentView(Activity activity,
                                          @IntRange(from = 0, to = 255) int alpha) {
        ViewGroup contentView = activity.findViewById(android.R.id.content);
        View fakeTranslucentView = contentView.findViewById(TRANSLUCENT_VIEW_ID);
        // Reusing the view found by ID keeps repeated calls from stacking overlays, and an overlay
        // that was hidden is shown again.
        if (fakeTranslucentView != null) {
            if (fakeTranslucentView.getVisibility() == View.GONE) {
                fakeTranslucentView.setVisibility(View.VISIBLE);
            }
            fakeTranslucentView.setBackgroundColor(Color.argb(alpha, 0, 0, 0));
        } else {
            contentView.addView(createTranslucentView(activity, alpha));
        }
    }

    /**
     * 将颜色按 alpha 变暗，结果不透明
     */
    public static int mixColorWithAlpha(@ColorInt int color, int alpha) {
        // With alpha 0 the color comes back untouched, including its own alpha; every other path
        // forces full opacity.
        if (alpha == 0) {
            return color;
        }

        float midPoint = 1 - alpha / 255f;

        int a = 0xFF | 0x00;

        // Each channel is scaled by midPoint and rounded: alpha 51 gives midPoint 0.8, so 0x80
        // becomes 128*0.8+0.5 = 102.9, truncated to 102 (0x66), and 0xFF808080 turns into
        // 0xFF666666; alpha 255 gives black.
        int r = (int) (((color >> 16) & 0xFF) * midPoint + 0.5);
        int g = (int) (((color >> 8) & 0xFF) * midPoint + 0.5);
        int b = (int) ((color & 0xFF) * midPoint + 0.5);

        return a << 24 | (r << 16) | (g << 8) | b;
    }

    /**
     * 添加半透明矩形条
     *
     * @param activity 需要设置的activity
     * @param alpha    透明值
     */
    public static View createTranslucentView(Activity activity, int alpha) {
        View translucentView = new View(activity);
        // The strip is as tall as the status bar and filled with black at the given alpha; its ID
        // lets addTranslucentView find it again.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity));
        translucentView.setLayoutParams(params);
        translucentView.setBackgroundColor(Color.argb(alpha, 0, 0, 0));
        translucentView.setId(TRANSLUCENT_VIEW_ID);
        return translucentView;
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        // Resolves the framework's status_bar_height dimension by name and returns it in pixels.
        int statusBarHeightId = context.getResources()
                .getIdentifier("status_bar_height", "dimen", "android");
        return context.getResources().getDimensionPixelSize(statusBarHeightId);
    }

    /**
     * 设置状态栏浅色图标（白字），布局延伸到状态栏下
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static void setLightStatusBarMode(Activity activity) {
        setMiuiDarkMode(activity, false);
        setMeizuDarkIcon(activity, false);
        // Setting LAYOUT_FULLSCREEN alone clears LIGHT_STATUS_BAR, which gives light icons and
        // lets content draw under the bar.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * 设置状态栏深色图标（黑字），布局延伸到状态栏下
     * 原生 SYSTEM_UI_FLAG_LIGHT_STATUS_BAR 需要 Android 6.0 及以上
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static void setDarkStatusBarMode(Activity activity) {
        setMiuiDarkMode(activity, true);
        setMeizuDarkIcon(activity, true);
        // LIGHT_STATUS_BAR requests dark icons on API 23 and above.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * 设置状态栏 颜色、透明度
     *
     * @param color 状态栏颜色
     * @param alpha 0~255，越大颜色越暗
     */
    public static void setStatusBarColorAlpha(Activity activity, @ColorInt int color,
                                              @IntRange(from = 0, to = 255) int alpha) {
        //由窗口绘制系统栏背景
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        //消除透明状态栏 避免颜色color 不是理想状态
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Drawing system-bar backgrounds and clearing translucency both have to happen first for
        // this color to show; alpha 0 keeps the color unchanged and alpha 255 makes it black.
        activity.getWindow().setStatusBarColor(mixColorWithAlpha(color, alpha));
    }

    /**
     * miui 反射设置状态栏图标颜色
     *
     * @param darkMode 状态栏图标是否为深色
     */
    public static void setMiuiDarkMode(@NonNull Activity activity, final boolean darkMode) {
        Window window = activity.getWindow();
        Class clazz = window.getClass();
        try {
            Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            int field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
            Method extraFlags = clazz.getMethod("setExtraFlags", int.class, int.class);
            int flagSetDarkMode = 0;
            if (darkMode) {
                flagSetDarkMode = field;
            }
            // The flag is passed as the second argument in both cases, and the value is the flag
            // for dark mode or 0 otherwise; when the class or method is missing, the empty catch
            // makes this a no-op.
            extraFlags.invoke(window, flagSetDarkMode, field);
        } catch (Exception e) {
        }
    }

    /**
     * 设置透明状态栏并添加半透明View，
     * needOffsetView 向下移动状态栏高度（只移动一次）
     */
    public static void setTranslucentMargin(Activity activity, @IntRange(from = 0, to = 255) int alpha, View needOffsetView) {
        clearLightStatusBar(activity);
        addTranslucentView(activity, alpha);
        if (needOffsetView != null) {
            Object haveSetOffset = needOffsetView.getTag(TAG_KEY_HAVE_SET_OFFSET);
            // The tag makes the offset one-time: a second call returns here instead of adding
            // another status-bar height to the top margin.
            if (haveSetOffset != null && (Boolean) haveSetOffset) {
                return;
            }
            // The cast needs layout params that support margins, and only the top margin changes,
            // growing by getStatusBarHeight pixels.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) needOffsetView.getLayoutParams();
            layoutParams.setMargins(layoutParams.leftMargin,
                    layoutParams.topMargin + getStatusBarHeight(activity),
                    layoutParams.rightMargin,
                    layoutParams.bottomMargin);
            needOffsetView.setTag(TAG_KEY_HAVE_SET_OFFSET, true);
        }
    }

    public static void setTranslucentMarginDefault(Activity activity, View needOffsetView) {
        // Alpha 0 makes the overlay fully transparent, so the visible effect is the transparent
        // bar plus the offset.
        setTranslucentMargin(activity, 0, needOffsetView);
    }

    public static void clearLightStatusBar(Activity activity) {
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        // These flags replace any earlier ones, dropping LIGHT_STATUS_BAR so icons turn light,
        // while content lays out under the transparent bar.
        int visibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        activity.getWindow().getDecorView().setSystemUiVisibility(visibility);
    }
}
