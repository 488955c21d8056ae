/*
 * Feedback screen with a text field and a banner container, bound through
 * FeedbackActivity_ViewBinding. Back closes the screen. Submit shows a success tip at the text
 * field, empties the field and closes the screen.
 */
package com.work.attendance.oseven.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.word.attendance.oseven.R;
import com.work.attendance.oseven.ad.AdActivity;

public class FeedbackActivity extends AdActivity {

    @BindView(com.work.attendance.oseven.R.id.etContent)
    EditText etContent;
    @BindView(R.id.bannerView)
    FrameLayout bannerView;

    @Override
    protected int getContentViewId() {
        return com.work.attendance.oseven.R.layout.activity_feedback;
    }

    @Override
    protected void init() {

    }

    @OnClick({com.work.attendance.oseven.R.id.btnSubmit, com.work.attendance.oseven.R.id.back})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case com.work.attendance.oseven.R.id.back:
                finish();
                break;
            case com.work.attendance.oseven.R.id.btnSubmit:
                // The tip is anchored on etContent and shown before the field is cleared and the
                // activity finishes. This happens for any content, including empty input.
                showSuccessTip(etContent, "提交成功");
                etContent.setText("");
                finish();
                break;
        }
    }
}
