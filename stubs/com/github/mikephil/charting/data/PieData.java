/** Stand-in for MPAndroidChart (not served by any registry): PieData, written from this app's calls. */
package com.github.mikephil.charting.data;

/**
 * The data of a PieChart: one data set, and whether slice values are drawn.
 */
public class PieData {
    private final PieDataSet dataSet;
    private boolean drawValues = true;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }

    public boolean isDrawValues() {
        return drawValues;
    }

    public void setDrawValues(boolean drawValues) {
        this.drawValues = drawValues;
    }
}
