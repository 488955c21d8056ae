/*
 * Runs a focus countdown whose length in minutes (25 until changed) the user sets by tapping the
 * time display. The settings button and the start/stop button each record which one was pressed in
 * clickPos and show a video ad. fragmentAdClose then acts on that value: it opens settings, starts
 * the clock, or asks whether to end a running one. The button's own text is the running flag:
 * startClock sets it to 放弃 and stopClick restores it. A TimeDownCount drives the countdown, and
 * stopClick, also run from onStop, cancels it together with the Timer.
 */
package com.work.attendance.oseven.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.work.attendance.oseven.R;
import com.work.attendance.oseven.activity.SettingActivity;
import com.work.attendance.oseven.ad.AdFragment;
import com.work.attendance.oseven.view.TimeDownCount;

import java.util.Timer;
import java.util.TimerTask;

public class Tab4Frament extends AdFragment {
    @BindView(com.word.attendance.oseven.R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.tomatoView)
    TextView tomatoView;
    @BindView(R.id.cancel)
    Button btnCancel;
    private boolean isTomato = false;
    private Timer timer = new Timer();
    private Handler handler;
    private TimerTask task;
    private TimeDownCount timeDownCount;
    private static final long PUNISHMENT_TIME =16000L ;
    /**
     * Pending action for the next ad close: -1 none, 10 settings, 1 start or stop; fragmentAdClose
     * resets it to -1.
     */
    private int clickPos=-1;

    /**
     * Sets both the idle display and the countdown length; changed only by the edit dialog.
     */
    private int minutes = 25;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab4;
    }

    @Override
    protected void init() {
        topBar.setTitle("番茄钟");
        tomatoView.setText(String.valueOf(minutes)+":00");
        tomatoView.setOnClickListener(view -> showEditTextDialog());
        topBar.addLeftImageButton(R.mipmap.ic_mine, R.id.top_bar_right_image).setOnClickListener(view -> {
            clickPos=10;
            showVideoAd();
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickPos=1;
                showVideoAd();
            }
        });
    }

    @Override
    protected void fragmentAdClose() {
        super.fragmentAdClose();
        // View.post runs the action on the UI thread through the top bar's message queue.
        topBar.post(new Runnable() {
            @Override
            public void run() {
                if(clickPos!=-1) {
                    switch (clickPos) {
                        case 10:
                            startActivity(new Intent(getContext(), SettingActivity.class));
                            break;
                        case 1:
                            // startClock sets this label and stopClick replaces it, so the text
                            // tells whether a countdown is running.
                            if(btnCancel.getText().toString().equals("放弃")) {
                                new QMUIDialog.MessageDialogBuilder(getContext())
                                        .setMessage("提示")
                                        .setTitle("结束关注吗?")
                                        .addAction("结束", new QMUIDialogAction.ActionListener() {
                                            @Override
                                            public void onClick(QMUIDialog dialog, int index) {
                                                stopClick();
                                                dialog.dismiss();
                                            }
                                        }).addAction("继续计时", new QMUIDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(QMUIDialog dialog, int index) {
                                        dialog.dismiss();
                                    }
                                }).show();
                            }else{
                                startClock();
                            }
                            break;
                    }
                }
                // Cleared after every ad close, so a later ad with no button pressed, such as the
                // one after setting a duration, triggers nothing.
                clickPos=-1;
            }
        });
    }

    /**
     * Can run when nothing has started, since the null checks skip a missing countdown or timer;
     * the first call cancels the Timer created with the field.
     */
    private void stopClick() {
        if(timeDownCount!=null)
            timeDownCount.cancel();
        if(timer!=null) {
            timer.cancel();
            timer=null;
        }
        tomatoView.setText(String.valueOf(minutes) + ":00");
        btnCancel.setText("开始关注");
    }
    private void startClock(){
        btnCancel.setText("放弃");

        // A cancelled Timer cannot accept new tasks, so each start needs a fresh one.
        timer = new Timer();
        // The duration is the set minutes in milliseconds with a 1 s tick; for example, 25 minutes
        // give 1,500,000 ms.
        timeDownCount=new TimeDownCount(minutes*60000,1000L){
            @Override
            public void onFinish() {
                // The dialog cannot be cancelled by the back key or an outside tap; its confirm
                // button leads to stopClick.
                new QMUIDialog.MessageDialogBuilder(getContext())
                        .setMessage("提示")
                        .setTitle("恭喜您，专注成功")
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .addAction("确认", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                                stopClick();
                            }
                        }).show();
            }
        };
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };

        // Every tick posts a message with what=1 to the handler created above, which binds to the
        // looper of the thread calling startClock.
        task = new TimerTask() {
            @Override
            public void run() {//run方法会在子线程中执行
                Message message = new Message();
                message.what = 1;      //消息的标识
                handler.sendMessage(message);
            }
        };
        timeDownCount.setClockShow(tomatoView);
        timeDownCount.start();
        timer.schedule(task, 2000L, 1000L); // 2s后执行task，之后每1s重复执行
    }
    private void showEditTextDialog() {

        final QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(getContext());
        // The input type is plain text, so non-digits can be typed and the parse below must handle
        // them.
        builder.setTitle("请设置时间")
                .setPlaceholder("输入时长(分钟)")
                .setInputType(InputType.TYPE_CLASS_TEXT)
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        String text = builder.getEditText().getText().toString();
                        if (!TextUtils.isEmpty(text)) {
                            try{
                                // parseInt also accepts a sign, so an entry such as -5 is stored
                                // as is.
                                minutes=Integer.parseInt(text);
                                tomatoView.setText(String.valueOf(minutes)+":00");
                                Log.d("TAG", "onClick: "+ minutes);
                                // This ad closes with clickPos still -1, so fragmentAdClose only
                                // resets it.
                                showVideoAd();
                            }catch (NumberFormatException e){
                                e.printStackTrace();
                                Toast.makeText(getContext(), "请输入数字", Toast.LENGTH_SHORT).show();
                                // Returning before dismiss keeps the dialog open after a
                                // non-numeric entry so the user can retry; an empty entry shows
                                // the same toast but closes the dialog.
                                return;
                            }
                        } else {
                            Toast.makeText(getContext(), "请输入数字", Toast.LENGTH_SHORT).show();
                        }
                        dialog.dismiss();
                    }
                })
                .create( ).show();
    }
    @Override
    public void onStop() {
        super.onStop();
        // Leaving the page always ends the countdown and resets the display to the set minutes.
        stopClick();
    }
}
