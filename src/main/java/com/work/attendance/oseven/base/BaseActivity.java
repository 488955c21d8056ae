/*
 * Besides its fixed setup order in onCreate, the class keeps at most one loading dialog in
 * loadingDialog and shows success tips that close themselves.
 */
package com.work.attendance.oseven.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * Base of every screen: sets the content view from getContentViewId(), binds the _ViewBinding
 * class of the subclass, then calls init().
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Activity mActivity;
    private QMUITipDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // The layout must exist before ButterKnife binds views and before init, which reads them.
        setContentView(getContentViewId());
        ButterKnife.bind(this);
        init();
    }

    protected abstract int getContentViewId();

    protected abstract void init();

    public void showLoading(String msg) {
        // Closing any dialog still open keeps at most one on screen and leaves hideLoading able to
        // reach it.
        hideLoading();
        loadingDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(msg)
                .create();
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void showSuccessTip(View view, String msg) {
        QMUITipDialog tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                .setTipWord(msg)
                .create();
        tipDialog.show();
        // The tip closes itself 1500 ms later through the given view's message queue.
        view.postDelayed(tipDialog::dismiss, 1500);
    }
}
