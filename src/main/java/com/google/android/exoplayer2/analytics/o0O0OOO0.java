/*
 * Creates a new, empty PlaybackMetrics.Builder from the Android metrics API on each call.
 */
package com.google.android.exoplayer2.analytics;

import android.media.metrics.PlaybackMetrics;

public final class o0O0OOO0 {

  public static PlaybackMetrics.Builder OooO00o() {
    return new PlaybackMetrics.Builder();
  }
}
