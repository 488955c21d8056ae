/*
 * Counts down and writes the time left into a TextView as minutes and seconds, ending on 00:00.
 */
package com.work.attendance.oseven.view;

import android.os.CountDownTimer;
import android.widget.TextView;

public class TimeDownCount extends CountDownTimer {

    public TimeDownCount(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    private TextView ClockShow;

    public TextView getClockShow() {
        return ClockShow;
    }
    /**
     * Must be set before start(), because onTick and onFinish write to this view without a null
     * check.
     */
    public void setClockShow(TextView ClockShow) {
        this.ClockShow = ClockShow;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        ClockShow.setText(formatTime(millisUntilFinished));

    }

    @Override
    public void onFinish() {
        ClockShow.setText(formatTime(0));
    }

    /**
     * Seconds are truncated, minutes are not capped at 60, and each part is zero-padded to two
     * digits. For example, 125900 ms gives 125 s, which is 2 min 5 s, or "02:05"; 3600000 ms gives
     * "60:00".
     */
    public static String formatTime(long millisecond){
        long seconds = millisecond / 1000;

        int min = (int) (seconds / 60);
        int sec = (int) (seconds % 60);
        if(min < 10){
            if(sec < 10){
                return "0"+min + ":0" + sec;
            }
            return "0"+min + ":" + sec;
        }else{
            if(sec < 10){
                return min + ":0" + sec;
            }
            return min + ":" + sec;
        }
    }

}
