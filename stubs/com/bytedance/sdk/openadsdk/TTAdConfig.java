package com.bytedance.sdk.openadsdk;

/** Stand-in for the Pangle ad SDK's settings (not served by any registry), from this app's calls. */
public class TTAdConfig {
    private String appId;
    private boolean personalisedAds = true;

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder setPersonalisedAds(boolean personalised) {
            config.personalisedAds = personalised;
            return this;
        }

        public TTAdConfig build() {
            return config;
        }
    }
}
