/*
 * Shows the health news list in the base web view and opens an article when the page's script
 * calls get_health_info through the object registered as "yh_web". The execute flag lets one such
 * call through and ignores the rest until onStart clears it, so repeated taps while an article
 * opens start it only once. The article URL is built from the id the script passes, and the title
 * goes along for sharing.
 */
package so.edoctor.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

import so.edoctor.R;
import so.edoctor.net.LoadingResponseHandler;
import so.edoctor.utils.Constants;

/*
 * 健康资讯列表
 */
public class HelthNewsListActivity extends BaseWebviewActivity {
    private boolean execute = false;
    @Override
    protected void initData() {
        super.initData();
        titleBar.setTitleName(getResources().getString(R.string.title_helthnews_list));
        super.addJSInterface(new JsInterface(), "yh_web");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each return to this screen allows one more article to be opened.
        execute = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_dtitlebar_back:
            finish();
            break;

        default:
            break;
        }
    }

    class JsInterface {
        // 每次回到页面前只响应一次点击
        @JavascriptInterface
        public void get_health_info(final String id,final String title) {
        	// The flag is set right after posting, not inside run, so a second call that arrives
        	// before the post runs is already blocked. Example: two quick taps start one article,
        	// and coming back to this screen resets the flag.
        	if (!execute) {
        		// Script calls arrive on the WebView's bridge thread; posting hands the start of
        		// the article screen to mHandler instead of running it there.
        		mHandler.post(new Runnable() {
        			
        			@Override
        			public void run() {
        				Intent intent = new Intent(HelthNewsListActivity.this, HelthNewsContentActivity.class);
        				intent.putExtra(Constants.KEY_URL, "https://api.service.example:9009/index.php?m=health&c=api&a=health_info&id=" + id);
        				intent.putExtra("title", title);
                        startActivity(intent);
        				
        			}
        		});
                execute = true;
			}
        }
    }
    
    private void getWxInfo(final String id){
    	AsyncHttpClient client = new AsyncHttpClient();
    	RequestParams params = new RequestParams();
    	params.put("id", id);
    	client.post("https://api.service.example:9009/index.php?m=member&c=api&a=wx_share_data", params, new LoadingResponseHandler(this,true) {
			@Override
    		public void onSuccess(String result) {
    			try {
    				JSONObject jsonObject = new JSONObject(result);
    				if (jsonObject.getInt("result")==1) {
    					JSONObject object = jsonObject.getJSONObject("data");
    					String name = object.getString("name");
    					object.getString("pic");
    					
    					Intent intent = new Intent(mContext, HelthNewsContentActivity.class);
                        intent.putExtra(Constants.KEY_URL, "https://api.service.example:9009/index.php?m=health&c=api&a=health_info&id=" + id);
                        intent.putExtra("title", name);
                        startActivity(intent);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
    		}
    		@Override
    		public void onFailure() {
    		}
    	});
    }
}
