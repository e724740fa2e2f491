// Stand-in for the licence library's checker callback.
package com.google.android.a.a;

public interface m {
    /** Called with the reason when the licence check refuses. */
    void a(int reason);
}
