// Stand-in for ultra-ptr's StoreHouseHeader (in.srain.cube.views.ptr.header): the pull header that
// draws a word; here a TextView showing it, so setTextColor is the TextView's own.
package in.srain.cube.views.ptr.header;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrUIHandler;

public class StoreHouseHeader extends TextView implements PtrUIHandler {

    public StoreHouseHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public void initWithString(String text) {
        setText(text);
    }
}
