/** Stand-in for MPAndroidChart (not served by any registry): Legend, written from this app's calls. */
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

/**
 * The chart's legend: the custom entries, laid out in a column (VERTICAL) or a row (HORIZONTAL)
 * at the top, centre or bottom.
 */
public class Legend {
    public enum LegendOrientation {
        HORIZONTAL, VERTICAL
    }

    public enum LegendVerticalAlignment {
        TOP, CENTER, BOTTOM
    }

    private boolean enabled = true;
    private LegendOrientation orientation = LegendOrientation.HORIZONTAL;
    private LegendVerticalAlignment verticalAlignment = LegendVerticalAlignment.BOTTOM;
    private List<LegendEntry> entries = new ArrayList<>();

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public LegendOrientation getOrientation() {
        return orientation;
    }

    public void setOrientation(LegendOrientation orientation) {
        this.orientation = orientation;
    }

    public LegendVerticalAlignment getVerticalAlignment() {
        return verticalAlignment;
    }

    public void setVerticalAlignment(LegendVerticalAlignment verticalAlignment) {
        this.verticalAlignment = verticalAlignment;
    }

    public List<LegendEntry> getEntries() {
        return entries;
    }

    /**
     * Keeps the caller's list, so later changes to it show. The library copies the entries into an
     * array.
     */
    public void setCustom(List<LegendEntry> entries) {
        this.entries = entries;
    }
}
