// Stand-in for Glide (an AAR, not on Maven Central): Glide.with(...) gives a RequestManager whose
// requests read a resource, file, content Uri or http(s) URL, decode it with BitmapFactory off the
// main thread and set the result on an ImageView on the main thread. No memory or disk cache.
package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class Glide {
    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }

    public static RequestManager with(Activity activity) {
        return new RequestManager(activity);
    }

    public static RequestManager with(androidx.fragment.app.Fragment fragment) {
        return new RequestManager(fragment.requireContext());
    }

    public static RequestManager with(View view) {
        return new RequestManager(view.getContext());
    }
}
