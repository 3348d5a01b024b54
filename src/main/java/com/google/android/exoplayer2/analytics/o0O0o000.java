/*
 * Holds one static no-argument method whose body does nothing.
 */
package com.google.android.exoplayer2.analytics;

public final class o0O0o000 {
    public static void OooO00o() {
    }
}
