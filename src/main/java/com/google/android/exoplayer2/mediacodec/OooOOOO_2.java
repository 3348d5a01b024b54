/*
 * Holds one static no-argument method whose body does nothing.
 */
package com.google.android.exoplayer2.mediacodec;

public final class OooOOOO_2 {
    public static void OooO00o() {
    }
}
