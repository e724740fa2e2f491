// Stand-in for the licence library's server-managed policy; it keeps its context and obfuscator.
package com.google.android.a.a;

import android.content.Context;

public class t {
    final Context context;
    final a_2 obfuscator;

    public t(Context context, a_2 obfuscator) {
        this.context = context;
        this.obfuscator = obfuscator;
    }
}
