/*
 * Base fragment that creates a fresh HTTP client and takes the shared image loader in onCreate,
 * then runs initView, initData and setListener once the host activity has been created.
 */
package com.lanbelia.android.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.ImageLoader;

public abstract class LanbeliaBaseFragment extends Fragment {
    protected AsyncHttpClient asyncHttpClient;
    protected ImageLoader imageLoader = null;
    protected Activity mActivity;

    protected abstract void initData();

    protected abstract void initView();

    public abstract void onClick(View view);

    protected abstract void setListener();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreate, so the client, the image loader and mActivity are already set when
        // the hooks run.
        initView();
        initData();
        setListener();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mActivity = getActivity();
        this.asyncHttpClient = new AsyncHttpClient();
        this.imageLoader = ImageLoader.getInstance();
    }
}
