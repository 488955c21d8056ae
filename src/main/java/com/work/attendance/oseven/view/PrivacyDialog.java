/*
 * Shows a one-time consent dialog whose message links to the user agreement and the privacy
 * policy, and records agreement in the "LuckyPrivacy" preferences file. showPrivacy checks the
 * "first" flag and only builds and shows the dialog while that flag is still true. The agree
 * button clears the flag, so later calls return false without showing anything. onCreate binds the
 * views, builds the linked text and wires the buttons in that order, and show() rebuilds the text
 * on every display. Declining, by button or by cancelling, leaves the flag set and reports
 * onNegtiveClick, so the dialog appears again on the next call.
 */
package com.work.attendance.oseven.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.work.attendance.oseven.R;
import com.work.attendance.oseven.activity.PrivacyActivity;

/**
 * Setters return this so calls can be chained before show(). The listener field is read only when
 * a button is pressed, so it can also be set after the dialog is built.
 */
public class PrivacyDialog extends Dialog {

    private String title;
    private String message;
    private String positive;
    private String negtive;
    private TextView titleTv;
    private TextView messageTv;
    private QMUIAlphaImageButton positiveBn;
    private QMUIAlphaImageButton negtiveBn;
    private View columnLineView;
    private int imageResId = -1;
    /**
     * When true, refreshView hides the decline button so only the agree button remains.
     */
    private boolean isSingle = false;

    public PrivacyDialog(Context context) {
        super(context, R.style.CustomDialog);
    }


    /**
     * Returns true when the dialog was shown, meaning the user has not agreed yet. On a fresh
     * install the key is absent, so getBoolean falls back to true, the dialog opens and true is
     * returned. Once a positive click has stored false, nothing is shown and false is returned.
     */
    public static boolean showPrivacy(Context context, OnClickBottomListener onClickBottomListener) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("LuckyPrivacy", Activity.MODE_PRIVATE);
        boolean firstPrivacy = sharedPreferences.getBoolean("first", true);//true代表第一次
        if (firstPrivacy) {
            PrivacyDialog privacyDialog = new PrivacyDialog(context);
            privacyDialog.setOnClickBottomListener(onClickBottomListener).show();
        }
        return firstPrivacy;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy);
        setCanceledOnTouchOutside(false);//点击空白的时候，不隐藏dialog
        // The back key closes the dialog as the decline button does, so the caller still hears.
        setOnCancelListener(dialog -> {
            if (onClickBottomListener != null) {
                onClickBottomListener.onNegtiveClick();
            }
        });
        // initView must run first, because refreshView and initEvent dereference messageTv,
        // negtiveBn and positiveBn, and these stay null until findViewById fills them.
        initView();
        refreshView();
        initEvent();

    }

    private void initEvent() {
        positiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the flag is saved and the listener runs, so a listener
                // that opens another screen finds the dialog already gone.
                dismiss();
                // The same private mode is used when reading this file in showPrivacy; file name and
                // key must match there or the flag is never seen.
                getContext().getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE)
                        .edit()
                        .putBoolean("first", false)
                        .apply();

                if (onClickBottomListener != null) {
                    onClickBottomListener.onPositiveClick();
                }
            }
        });
        // Declining writes nothing, so "first" stays true and showPrivacy shows the dialog again
        // on its next call.
        negtiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();


                if (onClickBottomListener != null) {
                    onClickBottomListener.onNegtiveClick();
                }
            }
        });
    }

    /**
     * Rebuilds the same linked text as initView and applies isSingle. It runs again from show(),
     * so a setSingle call made after creation takes effect on the next display.
     */
    private void refreshView() {
        messageTv.setText(message);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("请您先阅读并了解《用户协议》和《隐私政策》我们将严格按照上述协议为您提供服务，保护您的信息安全，点击“同意”即表示您已阅读并同意全部条款，可以继续使用我们的产品和服务。");

        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyActivity.showRule(getContext(), PrivacyActivity.ShowUserAgreement);
            }
        };

        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyActivity.showRule(getContext(), PrivacyActivity.ShowPolicy);
            }
        };
        // Offsets count characters in the string above. Index 8 is the first opening bracket, so 9
        // to 13 covers the four characters of the user agreement title and 16 to 20 covers the
        // four of the privacy policy title, end exclusive. Editing the text shifts these ranges.
        builder.setSpan(clickableSpan1, 9, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(clickableSpan2, 16, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        messageTv.setText(builder);


        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#0000FF"));

        // The same ranges are colored blue so the tappable titles stand out. setText is called
        // again afterwards so that the shown text carries these spans.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#0000FF")), 9, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(foregroundColorSpan, 16, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        // Without LinkMovementMethod the TextView does not pass taps to ClickableSpans, so neither
        // title would open PrivacyActivity.
        messageTv.setMovementMethod(LinkMovementMethod.getInstance());
        messageTv.setText(builder);
        if (isSingle) {
            negtiveBn.setVisibility(View.GONE);
        } else {
            negtiveBn.setVisibility(View.VISIBLE);
        }

    }

    /**
     * super.show() must come first: on the first display it runs onCreate, which binds the views
     * that refreshView uses.
     */
    @Override
    public void show() {
        super.show();

        refreshView();
    }

    private void initView() {
        negtiveBn = findViewById(R.id.negtive);
        positiveBn = findViewById(R.id.positive);
        titleTv = findViewById(com.necer.R.id.title);
        messageTv = findViewById(R.id.message);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("请您先阅读并了解《用户协议》和《隐私政策》我们将严格按照上述协议为您提供服务，保护您的信息安全，点击“同意”即表示您已阅读并同意全部条款，可以继续使用我们的产品和服务。");

        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyActivity.showRule(getContext(), PrivacyActivity.ShowUserAgreement);
            }
        };

        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyActivity.showRule(getContext(), PrivacyActivity.ShowPolicy);
            }
        };
        builder.setSpan(clickableSpan1, 9, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(clickableSpan2, 16, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        messageTv.setText(builder);


        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#0000FF"));
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#0000FF")), 9, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(foregroundColorSpan, 16, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        messageTv.setMovementMethod(LinkMovementMethod.getInstance());
        messageTv.setText(builder);
    }

    public PrivacyDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;

        return this;
    }

    /**
     * Runs after the dialog has dismissed. onNegtiveClick fires for the decline button and also
     * when the dialog is cancelled. onPositiveClick fires only after the flag has been saved.
     */
    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }

    public String getMessage() {
        return message;
    }

    public PrivacyDialog setMessage(String message) {
        this.message = message;

        return this;
    }

    public String getTitle() {
        return title;
    }

    public PrivacyDialog setTitle(String title) {
        this.title = title;

        return this;
    }

    public String getPositive() {
        return positive;
    }

    public PrivacyDialog setPositive(String positive) {
        this.positive = positive;

        return this;
    }

    public String getNegtive() {
        return negtive;
    }

    public PrivacyDialog setNegtive(String negtive) {
        this.negtive = negtive;

        return this;
    }


    public int getImageResId() {
        return imageResId;
    }

    public boolean isSingle() {
        return isSingle;
    }

    public PrivacyDialog setSingle(boolean single) {
        isSingle = single;

        return this;
    }

    public PrivacyDialog setImageResId(int imageResId) {
        this.imageResId = imageResId;

        return this;
    }

    /**
     * May stay null, since every call site checks for null and the dialog still works without a
     * listener.
     */
    public OnClickBottomListener onClickBottomListener;
}
