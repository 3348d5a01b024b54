/*
 * Creates a new, empty PlaybackErrorEvent.Builder from the Android metrics API on each call.
 */
package com.google.android.exoplayer2.analytics;

import android.media.metrics.PlaybackErrorEvent;

public final class o0O00oO0 {

  public static PlaybackErrorEvent.Builder OooO00o() {
    return new PlaybackErrorEvent.Builder();
  }
}
