// Stand-in for androidx.core's NotificationCompat: its Builder hands on to Notification.Builder.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

public class NotificationCompat {
    public static final int FLAG_ONGOING_EVENT = Notification.FLAG_ONGOING_EVENT;
    public static final int FLAG_NO_CLEAR = Notification.FLAG_NO_CLEAR;
    public static final int FLAG_AUTO_CANCEL = Notification.FLAG_AUTO_CANCEL;
    public static final int FLAG_FOREGROUND_SERVICE = Notification.FLAG_FOREGROUND_SERVICE;
    public static final int FLAG_ONLY_ALERT_ONCE = Notification.FLAG_ONLY_ALERT_ONCE;
    public static final int FLAG_SHOW_LIGHTS = Notification.FLAG_SHOW_LIGHTS;
    public static final int DEFAULT_LIGHTS = Notification.DEFAULT_LIGHTS;
    public static final int VISIBILITY_PUBLIC = Notification.VISIBILITY_PUBLIC;
    public static final int VISIBILITY_PRIVATE = Notification.VISIBILITY_PRIVATE;
    public static final int PRIORITY_DEFAULT = Notification.PRIORITY_DEFAULT;
    public static final int PRIORITY_LOW = Notification.PRIORITY_LOW;
    public static final int PRIORITY_HIGH = Notification.PRIORITY_HIGH;
    public static final int PRIORITY_MAX = Notification.PRIORITY_MAX;
    public static final int PRIORITY_MIN = Notification.PRIORITY_MIN;

    public abstract static class Style {
        abstract Notification.Style platform();
    }

    public static class DecoratedCustomViewStyle extends Style {
        @Override
        Notification.Style platform() {
            return new Notification.DecoratedCustomViewStyle();
        }
    }

    public static class Builder {
        private final Notification.Builder builder;

        /**
         * Goes straight to the platform builder's channel constructor, which exists from API 26
         * on; the real compat builder also runs on older releases.
         */
        public Builder(Context context, String channelId) {
            builder = new Notification.Builder(context, channelId);
        }

        public Builder setSmallIcon(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        public Builder setLargeIcon(Bitmap icon) {
            builder.setLargeIcon(icon);
            return this;
        }

        public Builder setContentTitle(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        public Builder setTicker(CharSequence text) {
            builder.setTicker(text);
            return this;
        }

        public Builder setContentIntent(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        public Builder setDeleteIntent(PendingIntent intent) {
            builder.setDeleteIntent(intent);
            return this;
        }

        public Builder setAutoCancel(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        public Builder setOngoing(boolean ongoing) {
            builder.setOngoing(ongoing);
            return this;
        }

        public Builder setOnlyAlertOnce(boolean onlyAlertOnce) {
            builder.setOnlyAlertOnce(onlyAlertOnce);
            return this;
        }

        public Builder setWhen(long when) {
            builder.setWhen(when);
            return this;
        }

        public Builder setShowWhen(boolean show) {
            builder.setShowWhen(show);
            return this;
        }

        public Builder setProgress(int max, int progress, boolean indeterminate) {
            builder.setProgress(max, progress, indeterminate);
            return this;
        }

        public Builder setPriority(int priority) {
            builder.setPriority(priority);
            return this;
        }

        public Builder setVisibility(int visibility) {
            builder.setVisibility(visibility);
            return this;
        }

        public Builder setCustomContentView(RemoteViews views) {
            builder.setCustomContentView(views);
            return this;
        }

        public Builder setCustomBigContentView(RemoteViews views) {
            builder.setCustomBigContentView(views);
            return this;
        }

        public Builder setContent(RemoteViews views) {
            builder.setContent(views);
            return this;
        }

        public Builder setStyle(Style style) {
            builder.setStyle(style.platform());
            return this;
        }

        public Builder setSound(android.net.Uri sound) {
            builder.setSound(sound);
            return this;
        }

        public Builder setVibrate(long[] pattern) {
            builder.setVibrate(pattern);
            return this;
        }

        /**
         * The platform setSilent exists only from API 31 on, unlike the compat method.
         */
        public Builder setSilent(boolean silent) {
            builder.setSilent(silent);
            return this;
        }

        public Builder setDefaults(int defaults) {
            builder.setDefaults(defaults);
            return this;
        }

        public Notification build() {
            return builder.build();
        }
    }
}
