/*
 * Wraps the PerformancePoint constructor, building one from the width, height and frame rate
 * passed through unchanged.
 */
package com.google.android.exoplayer2.mediacodec;

import android.media.MediaCodecInfo.VideoCapabilities.PerformancePoint;

public final class OooOOO_2 {

  public static PerformancePoint OooO00o(
      int width, int height, int frameRate) {
    return new PerformancePoint(width, height, frameRate);
  }
}
