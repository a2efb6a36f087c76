/*
 * Screen with a title bar over a WebView that loads the address passed in the Intent under
 * Constants.KEY_URL, with JavaScript enabled. Subclasses reach the WebView only through the
 * protected helpers for JavaScript bridges, page clients, back navigation and the current address.
 */
package so.edoctor.activity;

import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import so.edoctor.R;
import so.edoctor.utils.Constants;
import so.edoctor.view.DTitleBar;

/**
 * 网页界面：标题栏加WebView，加载Intent中webview_url指定的页面
 */
public abstract class BaseWebviewActivity extends LanbeliaBaseNetActivity {

	protected DTitleBar titleBar;
	protected Handler mHandler = new Handler();
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before super.onCreate, because the base class runs initView from
		// inside it, and initView looks up the title bar and WebView.
		setContentView(R.layout.activity_webview);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		titleBar = (DTitleBar) findViewById(R.id.titleBar);
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		// With any WebViewClient set, links open inside this WebView rather than in another app;
		// setWebViewClient below replaces this default client.
		webView.setWebViewClient(new WebViewClient());
	}

	@Override
	protected void initData() {
		webView.loadUrl(getIntent().getStringExtra(Constants.KEY_URL));
	}

	@Override
	protected void setListener() {

	}

	/**
	 * Usable only after initView has run inside super.onCreate, since webView is null until then.
	 */
	protected void addJSInterface(Object object, String name) {
		webView.addJavascriptInterface(object, name);
	}

	protected void setWebViewClient(WebViewClient client) {
		webView.setWebViewClient(client);
	}

	protected boolean canGoBack() {
		return webView.canGoBack();
	}

	protected void goBack() {
		webView.goBack();
	}

	protected String getUrl() {
		return webView.getUrl();
	}
}
