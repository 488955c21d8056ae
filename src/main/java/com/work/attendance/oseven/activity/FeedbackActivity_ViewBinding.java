/*
 * Butter Knife binding for FeedbackActivity. The constructor looks up the text field, the banner
 * container and the submit and back buttons in a root view, and sends both buttons' clicks to
 * onViewClick through debouncing listeners. unbind drops the fields and listeners again and may
 * run only once.
 */
package com.work.attendance.oseven.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.work.attendance.oseven.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  private View btnSubmitView;

  private View backView;

  /**
   * Uses the window's decor view as the root, so the activity's content must already be set when
   * this runs.
   */
  public FeedbackActivity_ViewBinding(FeedbackActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  /**
   * The findRequired helpers throw when an id is missing or its view has the wrong type. The
   * description strings name the field or method in that error.
   */
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    target.etContent = Utils.findRequiredViewAsType(source, R.id.etContent, "field 'etContent'", EditText.class);
    target.bannerView = Utils.findRequiredViewAsType(source, com.word.attendance.oseven.R.id.bannerView, "field 'bannerView'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.btnSubmit, "method 'onViewClick'");
    btnSubmitView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a fast double tap on submit
    // reaches onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FeedbackActivity target = this.target;
    // A second unbind fails fast with IllegalStateException instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etContent = null;
    target.bannerView = null;

    // Removing the listeners drops their captured reference to the activity along with the view
    // references.
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
