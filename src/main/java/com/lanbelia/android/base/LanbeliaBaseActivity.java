package com.lanbelia.android.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * Activity base: the subclass sets its layout before calling super.onCreate, which then runs
 * initView, initData and setListener in that order. Views declared with android:onClick="onClick"
 * reach the subclass's onClick.
 */
public abstract class LanbeliaBaseActivity extends FragmentActivity {
    /**
     * The activity itself, set in onCreate; it is null until super.onCreate has run.
     */
    protected Context mContext;
    /** Log tag: the simple name of the running activity class. */
    protected String TAG;

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void setListener();

    /**
     * Public with a single View parameter, because android:onClick in a layout looks up exactly
     * this signature by name.
     */
    public abstract void onClick(View view);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The subclass must call setContentView before this, because initView runs next and looks
        // up views in that layout.
        super.onCreate(savedInstanceState);
        this.mContext = this;
        // This uses the runtime class, so each subclass logs under its own name.
        this.TAG = getClass().getSimpleName();
        initView();
        initData();
        setListener();
    }
}
