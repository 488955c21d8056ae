/*
 * Settings screen with a title bar and back button, a toggle icon for personalized
 * recommendations, and rows for salary setup, user agreement, privacy policy and feedback. The
 * layout comes from getContentViewId and init fills it in. Clicks on four of the views reach
 * viewClick through the generated binding. The salary row gets its listener directly in init. The
 * toggle reads and writes its state through TTAdManagerHolder.
 */
package com.work.attendance.oseven.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.work.attendance.oseven.R;
import com.work.attendance.oseven.ad.AdActivity;
import com.work.attendance.oseven.ad.TTAdManagerHolder;

public class SettingActivity extends AdActivity {
    @BindView(com.word.attendance.oseven.R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.qib_user_notice)
    ImageView qib_user_notice;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_setting_ui;
    }

    @Override
    protected void init() {
        topBar.setTitle("我的");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        // The icon shows the stored state when the screen opens, so it matches what the first tap
        // in viewClick will flip.
        if (TTAdManagerHolder.getNoticeState()) {
            qib_user_notice.setImageResource(R.mipmap.icon_set_notice_open);
        } else {
            qib_user_notice.setImageResource(R.mipmap.icon_set_notice_close);
        }
        // Only the "vivo" channel string shows the toggle; any other channel uses GONE so the icon
        // takes no layout space.
        if ("vivo".equals(getString(R.string.channel))) {
            qib_user_notice.setVisibility(View.VISIBLE);
        } else {
            qib_user_notice.setVisibility(View.GONE);
        }
        // The salary row is not in the @OnClick list, so it is wired here and opens
        // SalarySetActivity with canBack set to true.
        findViewById(R.id.salary).setOnClickListener(v -> startActivity(new Intent(mActivity, SalarySetActivity.class).putExtra("canBack", true)));
    }

    @OnClick({R.id.qib_user_notice, R.id.policy, R.id.layoutPrivacy, R.id.feedback})
    public void viewClick(View v) {
        switch (v.getId()) {
            case R.id.qib_user_notice:
                // Reads the current state and writes its opposite, changing icon, stored flag and
                // toast together: when the state is open, the close icon is set,
                // updateNotice(false) runs and the "closed" toast shows.
                if (TTAdManagerHolder.getNoticeState()) {
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_close);
                    TTAdManagerHolder.updateNotice(false);
                    Toast.makeText(mActivity, "个性化推荐已关闭", Toast.LENGTH_SHORT).show();
                } else {
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_open);
                    TTAdManagerHolder.updateNotice(true);
                    Toast.makeText(mActivity, "个性化推荐已开启", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.policy:
                // The policy row opens the user agreement, while layoutPrivacy below opens the
                // privacy policy.
                PrivacyActivity.showRule(mActivity, PrivacyActivity.ShowUserAgreement);
                break;
            case R.id.layoutPrivacy:
                PrivacyActivity.showRule(mActivity, PrivacyActivity.ShowPolicy);
                break;
            case R.id.feedback:
                startActivity(new Intent(mActivity, FeedbackActivity.class));
                break;
        }
    }
}
