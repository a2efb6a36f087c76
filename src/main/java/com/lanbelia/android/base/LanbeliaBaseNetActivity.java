/*
 * Base activity for screens that send POST requests; it creates its own HTTP client and takes the
 * shared image loader in onCreate. The isPost flag lets only one request through at a time; this
 * class sets it but never clears it, so later posts only show a toast until isPost is set back to
 * false.
 */
package com.lanbelia.android.base;

import android.os.Bundle;
import android.widget.Toast;

import com.lanbelia.android.network.LoadingResponseHandler;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

public abstract class LanbeliaBaseNetActivity extends LanbeliaBaseActivity {
    protected AsyncHttpClient asyncHttpClient;
    protected ImageLoader imageLoader = null;
    public boolean isPost = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.asyncHttpClient = new AsyncHttpClient();
        this.imageLoader = ImageLoader.getInstance();
    }

    protected void post(String url, RequestParams params, LoadingResponseHandler handler) {
        // While a request is marked in flight, a second call shows a short wait message and sends
        // nothing.
        if (this.isPost) {
            Toast.makeText(this.mContext, "正在请求数据，请稍后", Toast.LENGTH_SHORT).show();
            return;
        }
        // A null parameter set becomes an empty one, so the two-argument post sends a request with
        // no parameters.
        if (params == null) {
            params = new RequestParams();
        }
        this.isPost = true;
        this.asyncHttpClient.post(this.mContext, url, params, handler);
    }

    protected void post(String url, LoadingResponseHandler handler) {
        post(url, null, handler);
    }
}
