// Stand-in for the Google Analytics event hit builder.
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class h {
    private final Map<String, String> hit = new LinkedHashMap<String, String>();

    public h a(String category) {
        hit.put("category", category);
        return this;
    }

    public h b(String action) {
        hit.put("action", action);
        return this;
    }

    public h c(String label) {
        hit.put("label", label);
        return this;
    }

    public Map<String, String> a() {
        return new LinkedHashMap<String, String>(hit);
    }
}
