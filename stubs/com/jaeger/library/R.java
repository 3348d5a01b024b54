// Stand-in for the R class of jaeger's StatusBarUtil library (an AAR): its two view ids, declared in
// the app's res/values/utilities.xml as a library's ids are merged into the app's R.
package com.jaeger.library;

public final class R {
    public static final class id {
        public static final int statusbarutil_translucent_view = com.zenberia.gsxb.R.id.statusbarutil_translucent_view;
        public static final int statusbarutil_fake_status_bar_view = com.zenberia.gsxb.R.id.statusbarutil_fake_status_bar_view;
    }
}
