/** Stand-in for MPAndroidChart (not served by any registry): Description, written from this app's calls. */
package com.github.mikephil.charting.components;

/**
 * The chart's description text, drawn in its bottom right corner while enabled.
 */
public class Description {
    private boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * The text is fixed to "Description Label", which is the library's default, but this stub has
     * no setter to change it.
     */
    public String getText() {
        return "Description Label";
    }
}
