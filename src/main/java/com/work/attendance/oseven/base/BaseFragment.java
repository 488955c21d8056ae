package com.work.attendance.oseven.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

/**
 * Base of every page: inflates getLayoutId(), binds the _ViewBinding class, calls init() for the
 * Java pages and, once the view exists, initKotlinWidget() for the Kotlin pages.
 */
public abstract class BaseFragment extends Fragment {
    protected Context mContext;
    protected Activity mActivity;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        // The host is cast to Activity, so attaching to a context that is not an Activity throws.
        mActivity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs only after onCreateView has returned, once getView() is set, which Kotlin synthetic
        // view lookups rely on.
        initKotlinWidget();
    }

    protected abstract int getLayoutId();

    protected void init() {
    }

    protected void initKotlinWidget() {
    }

    /** Safe from any thread: the host's loading dialog is closed on the main thread. */
    public void hideLoading() {
        // Does nothing when the host is not a BaseActivity, or when the fragment was never
        // attached and mActivity is null.
        if (mActivity instanceof BaseActivity) {
            mActivity.runOnUiThread(((BaseActivity) mActivity)::hideLoading);
        }
    }
}
