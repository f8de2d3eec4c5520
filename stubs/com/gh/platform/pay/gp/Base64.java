// Stand-in for the billing helper's Base64: encodes without line wraps.
package com.gh.platform.pay.gp;

public class Base64 {
    public static String encode(byte[] bytes) {
        return android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP);
    }
}
