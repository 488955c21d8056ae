/*
 * Leaves TextWatcher's before-change and on-change callbacks empty, so a subclass only writes
 * afterTextChanged to react to an edit.
 */
package com.work.attendance.oseven.view;

import android.text.TextWatcher;

/**
 * TextWatcher whose subclasses only implement afterTextChanged.
 */
public abstract class TextChangedListener implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
