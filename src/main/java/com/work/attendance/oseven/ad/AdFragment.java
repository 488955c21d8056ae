/*
 * Fragment version of AdActivity. It is registered with EventBus from onCreate to onDestroy and
 * requests a video through AdManager on the host activity. It shares AdActivity.curVideoClass, so
 * activity and fragment requests use one owner slot. On ADCloseEvent, a fragment whose class
 * matches clears the slot and runs fragmentAdClose, which subclasses override.
 */
package com.work.attendance.oseven.ad;

import android.os.Bundle;

import com.work.attendance.oseven.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AdFragment extends BaseFragment {

    /** 是否正在展示全屏插屏 */
    private boolean isShowDialog = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /** 展示视频广告 */
    public void showVideoAd() {
        if (AdConfig.adDisable) {
            //调用广告播放完的回调
            fragmentAdClose();
            return;
        }
        // Writing the shared slot replaces any pending owner, so the last caller gets the
        // callback.
        AdActivity.curVideoClass = getClass().getName();
        if (AdConfig.vacation == AdConfig.VACATION_HOLIDAY) {
            // requireActivity throws IllegalStateException if the fragment is not attached.
            AdManager.getInstance().setActivity(requireActivity()).showVideoAdOnce();
        } else {
            //调用广告播放完的回调
            fragmentAdClose();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(ADCloseEvent event) {
        if (getClass().getName().equals(AdActivity.curVideoClass)) {
            AdActivity.curVideoClass = null;
            fragmentAdClose();
        }
    }

    /** 全屏插屏关闭监听 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adDialogClose(ADDialogCloseEvent event) {
        if (isShowDialog) isShowDialog = false;
    }

    protected void fragmentAdClose() {
    }
}
