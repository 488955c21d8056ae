/*
 * Butterknife view binding for Tab4Frament: the constructor looks up the top bar, time display and
 * start/stop button under source and stores them in the fragment's fields; unbind nulls them and
 * throws if called a second time.
 */
package com.work.attendance.oseven.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.word.attendance.oseven.R;

public class Tab4Frament_ViewBinding implements Unbinder {
  private Tab4Frament target;

  public Tab4Frament_ViewBinding(Tab4Frament target, View source) {
    this.target = target;

    target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
    target.tomatoView = Utils.findRequiredViewAsType(source, com.work.attendance.oseven.R.id.tomatoView, "field 'tomatoView'", TextView.class);
    // The cancel id binds to btnCancel, the start/stop button whose label the fragment switches.
    target.btnCancel = Utils.findRequiredViewAsType(source, com.work.attendance.oseven.R.id.cancel, "field 'btnCancel'", Button.class);
  }

  @Override
  public void unbind() {
    Tab4Frament target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.tomatoView = null;
    target.btnCancel = null;
  }
}
