/*
 * ButterKnife binder for MainActivity: it fills the pager, tab strip and banner container fields
 * from a view tree and clears them on unbind.
 */
package com.work.attendance.oseven;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    public MainActivity_ViewBinding(MainActivity target) {
        // With no explicit source, views are looked up in the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        // Throws if the view id is absent or not of the given type; the quoted string names the
        // field in that error.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", QMUIViewPager.class);
        target.tabSegment = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabSegment'", QMUITabSegment.class);
        target.bannerView = Utils.findRequiredViewAsType(source, com.word.attendance.oseven.R.id.bannerView, "field 'bannerView'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // A second unbind fails fast instead of silently clearing fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.tabSegment = null;
        target.bannerView = null;
    }
}
