/*
 * Returns a new TrackChangeEvent.Builder for the given track type on every call.
 */
package com.google.android.exoplayer2.analytics;

import android.media.metrics.TrackChangeEvent;

public final class oo0OOoo {

  public static TrackChangeEvent.Builder OooO00o(int trackType) {
    return new TrackChangeEvent.Builder(trackType);
  }
}
