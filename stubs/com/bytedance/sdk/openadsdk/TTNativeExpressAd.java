package com.bytedance.sdk.openadsdk;

import android.view.View;

/**
 * Stand-in for the Pangle ad SDK's template (banner / feed) ad (not served by any registry),
 * from this app's calls.
 */
public interface TTNativeExpressAd {
    View getExpressAdView();

    void render();
}
