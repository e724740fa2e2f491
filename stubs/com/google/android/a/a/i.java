// Stand-in for the licence library's checker. No licence server can be reached here, so every
// check is refused: once the caller's main thread is free, the callback gets the not-licensed
// reason on another thread.
package com.google.android.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class i {
    public static final int NOT_LICENSED = 12857;

    private volatile m callback;

    public i(Context context, t policy, String publicKey) {
    }

    /** Checks the licence; the answer is always NOT_LICENSED. */
    public void a(m callback) {
        this.callback = callback;
        final Runnable refuse = new Runnable() {
            @Override
            public void run() {
                m pending = i.this.callback;
                if (pending != null) {
                    pending.a(NOT_LICENSED);
                }
            }
        };
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Thread answer = new Thread(refuse, "licence-check");
                answer.setDaemon(true);
                answer.start();
            }
        });
    }

    /** Releases the checker; an answer still pending is dropped. */
    public void a() {
        callback = null;
    }
}
