// Stand-in for the licence library's obfuscator, which the policy would use to hide its stored
// answers; this one only holds what it is given.
package com.google.android.a.a;

public class a_2 {
    final byte[] salt;
    final String packageName;
    final String deviceId;

    public a_2(byte[] salt, String packageName, String deviceId) {
        this.salt = salt;
        this.packageName = packageName;
        this.deviceId = deviceId;
    }
}
