/*
 * Butterknife view binding for HomeFragment: the constructor finds each view by id under source
 * and stores it, cast, in the matching fragment field, and unbind clears those fields again.
 */
package com.work.attendance.oseven.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.word.attendance.oseven.R;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as released.
   */
  private HomeFragment target;

  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view is absent or of another type; each id here comes
    // from the same R class as the field's @BindView.
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, com.work.attendance.oseven.R.id.main_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.title = Utils.findRequiredViewAsType(source, com.necer.R.id.title, "field 'title'", TextView.class);
    target.day = Utils.findRequiredViewAsType(source, com.work.attendance.oseven.R.id.day, "field 'day'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, com.work.attendance.oseven.R.id.date, "field 'date'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind call fails here rather than clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.mRecyclerView = null;
    target.title = null;
    target.day = null;
    target.date = null;
  }
}
