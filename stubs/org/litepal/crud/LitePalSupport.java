package org.litepal.crud;

import org.litepal.LitePal;

/**
 * Stand-in for LitePal's LitePalSupport (org.litepal, not served by any registry), written from
 * this app's calls: the base of the stored models, whose own fields are the table's columns.
 */
public class LitePalSupport {

    /** Inserts this model (or updates its row once it has an id) and sets its id; false on failure. */
    public boolean save() {
        return LitePal.save(this);
    }

    /** Writes this model's column values to the row with the given id; returns the rows changed. */
    public int update(long id) {
        return LitePal.update(getClass(), LitePal.values(this), id);
    }
}
