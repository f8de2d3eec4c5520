// Stand-in for the request library's error (a shrunk name): an exception carrying the cause.
package com.android.volley;

public class s extends Exception {
    public s(Throwable cause) {
        super(cause);
    }
}
