// Stand-in for yanzhenjie SwipeRecyclerView's SwipeMenuItem under the shrunk name the code calls
// (swipe.SwipeMenuItemBuilder): the same menu button, set through builder calls without "set".
package swipe;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.yanzhenjie.recyclerview.SwipeMenuItem;

public class SwipeMenuItemBuilder extends SwipeMenuItem {
    public SwipeMenuItemBuilder(Context context) {
        super(context);
    }

    public SwipeMenuItemBuilder backgroundColor(int color) {
        setBackgroundColor(color);
        return this;
    }

    public SwipeMenuItemBuilder image(Drawable image) {
        setImage(image);
        return this;
    }

    public SwipeMenuItemBuilder width(int width) {
        setWidth(width);
        return this;
    }

    public SwipeMenuItemBuilder textColor(int color) {
        setTextColor(color);
        return this;
    }
}
