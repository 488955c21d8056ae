/** Stand-in for MPAndroidChart (not served by any registry): LegendEntry, written from this app's calls. */
package com.github.mikephil.charting.components;

/**
 * One legend line: a square in formColor and its label.
 */
public class LegendEntry {
    public int formColor;
    public String label;
}
