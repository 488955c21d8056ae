package com.bytedance.sdk.openadsdk;

/** Stand-in for the Pangle ad SDK's load error (not served by any registry), from this app's calls. */
public class CSJAdError {
    private final int code;
    private final String msg;

    public CSJAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "CSJAdError(" + code + ", " + msg + ")";
    }
}
