/*
 * Creates a new, empty PlaybackStateEvent.Builder from the Android metrics API on each call.
 */
package com.google.android.exoplayer2.analytics;

import android.media.metrics.PlaybackStateEvent;

public final class o0O0oo0o {

  public static PlaybackStateEvent.Builder OooO00o() {
    return new PlaybackStateEvent.Builder();
  }
}
