/*
 * Holds one static no-argument method whose body does nothing.
 */
package com.google.android.exoplayer2.analytics;

public final class o0O0O0Oo {
    public static void OooO00o() {
    }
}
