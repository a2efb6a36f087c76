/*
 * Shows a payment page in the inherited web view and reports the outcome to the caller. After each
 * page loads, the page text is pushed into the local_obj bridge. Once that text contains the
 * success marker, a flag is set that hides later pages and makes back close the screen at once.
 * The text is then read as JSON: result 1 gives RESULT_OK, anything else gives RESULT_CANCELED
 * with error_msg, and a handler message closes the activity.
 */
package so.edoctor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

import so.edoctor.R;

public class AliPayActivity extends BaseWebviewActivity{
	private boolean isSuccess=false;
	
	/**
	 * Message 0 finishes the activity on the thread that created this handler, so the bridge
	 * callback can close the screen without touching the UI itself.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				finish();
				break;

			default:
				break;
			}
		}
	};
	@Override
	protected void initData() {
		super.initData();
		titleBar.setTitleName(getResources().getString(R.string.title_aliplay));
		addJSInterface(new InJavaScriptLocalObj(), "local_obj");
		setWebViewClient(new WebViewClient(){
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if(isSuccess)view.setVisibility(View.GONE);
				super.onPageStarted(view, url, favicon);
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link stays in this same web view, and returning true stops the system from
				// handing it elsewhere.
				view.loadUrl(url);
				return true;
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				// Hand the page text to showSource to detect the payment result
				view.loadUrl("javascript:window.local_obj.showSource(document.documentElement.innerText);");
				super.onPageFinished(view, url);
			}
			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				handler.cancel();
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		if(R.id.iv_dtitlebar_back == v.getId()){
			if(isSuccess){
				finish();
			}else{
				if(canGoBack()){
					goBack();
				}else{
					handler.sendEmptyMessage(0);
				}
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here, so the default back handling never runs. After success it closes;
		// otherwise it walks back through web history and closes only at the first page.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(isSuccess){
				finish();
			}else{
				if(canGoBack()){
					goBack();
				}else{
					handler.sendEmptyMessage(0);
				}
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	final class InJavaScriptLocalObj{
        public void showSource(String html) {
        	if(html.contains("成功付款")){
        		isSuccess = true;
        	}
	        if (isSuccess) {
				try {
					// If the page text is not valid JSON, the exception is swallowed and the
					// activity stays open with no result set.
					JSONObject resultObject = new JSONObject(html);
					int result_code = resultObject.optInt("result");
					if (result_code == 1) {
						setResult(RESULT_OK);
					} else {
						Intent intent=new Intent();
						intent.putExtra("error_msg", resultObject.optString("error_msg"));
						setResult(RESULT_CANCELED,intent);
					}
					handler.sendEmptyMessage(0);
				} catch (JSONException e) {
				}
			}
        }
	}
}
