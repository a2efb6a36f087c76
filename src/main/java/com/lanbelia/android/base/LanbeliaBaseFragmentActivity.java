package com.lanbelia.android.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * Fragment-activity base: the subclass sets its layout before calling super.onCreate, which then
 * runs initView, initData and setListener in that order. Views declared with
 * android:onClick="onClick" reach the subclass's onClick.
 */
public abstract class LanbeliaBaseFragmentActivity extends FragmentActivity {

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void setListener();

    public abstract void onClick(View view);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        setListener();
    }
}
