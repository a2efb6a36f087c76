/*
 * Pages through the image URLs passed in the data extra, starting at the position extra, and keeps
 * the title as current/total. When deletion is enabled, the title-bar button asks the server to
 * delete the current index. On success it removes that index from data and from the parallel pics
 * list. Leaving by back arrow or back key finishes with result code 1 and the trimmed lists, so
 * the caller can sync.
 */
package so.edoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lanbelia.android.utils.LogUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import so.edoctor.R;
import so.edoctor.adapter.VipAdapter;
import so.edoctor.net.LoadingResponseHandler;
import so.edoctor.view.DTitleBar;
import so.edoctor.view.PointDialog;

public class BingLiPicActivity extends LanbeliaBaseNetActivity{
	private DTitleBar titleBar;
	private TextView delete;
	private ViewPager vip;
	private ArrayList<String> data;
	private ArrayList<String> pics;
	private VipAdapter adapter;
	private int position;
	private PointDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, and the adapter is built after it, because vip,
		// data and position are read here and are only assigned in initView and initData.
		setContentView(R.layout.activity_binglipic);
		super.onCreate(savedInstanceState);
		adapter = new VipAdapter(this, data, imageLoader);
		vip.setAdapter(adapter);
		LogUtil.e("position"+position);
		vip.setCurrentItem(position, true);
		LogUtil.e("当前是"+position);
	}

	@Override
	protected void initView() {
		titleBar=(DTitleBar) findViewById(R.id.pic_bar);
		delete=(TextView) findViewById(R.id.tv_dtitlebar_func);
		// Callers that pass a tag extra, such as the read-only case view, get no delete button.
		if(!getIntent().hasExtra("tag")){
			delete.setVisibility(View.VISIBLE);	
		}
		vip=(ViewPager) findViewById(R.id.pic_vip);
	}

	@Override
	protected void initData() {
		dialog=new PointDialog(this);
		dialog.setTv("已删除");
		data=getIntent().getStringArrayListExtra("data");
		if(getIntent().hasExtra("pics")){
			pics=getIntent().getStringArrayListExtra("pics");
		}
		position=getIntent().getIntExtra("position", 0);
		// The data extra is required, since size() is read unchecked; for example, position 2 in a
		// list of 5 gives the title 3/5.
		titleBar.setTitleName(new StringBuilder().append((position+1)).append("/").append(data.size()).toString());
	}

	@Override
	protected void setListener() {
		vip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageSelected(int page) {
				LogUtil.e("切换到"+page);
				// Tracking the selected page here is what makes postDelete remove the picture on
				// screen.
				position=page;
				titleBar.setTitleName(new StringBuilder().append((page+1)).append("/").append(data.size()).toString());
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_dtitlebar_back:
			setData();
			break;
		case R.id.tv_dtitlebar_func:
			postDelete();
			break;

		default:
			break;
		}
		
	}


	private void postDelete() {
		RequestParams params=new RequestParams();
		params.put("num", position);
		post("https://api.clinic.example:9009/index.php?m=member&c=api&a=delete_cases_img", params, new LoadingResponseHandler(this,true) {
			
			@Override
			public void onSuccess(String result) {
				LogUtil.e(TAG, result);
				try {
					JSONObject object=new JSONObject(result);
					if(object.getInt("result")==1){
						dialog.show();
						LogUtil.e(position +"被删除了");
						// pics is trimmed at the same index so the two lists stay parallel. The
						// pager then jumps to page 0: with 3 pictures, deleting index 1 leaves the
						// title 1/2.
						data.remove(position);
						if(pics!=null){
							pics.remove(position);
						}
						adapter.setData(data);
						if(data.size()!=0){
						titleBar.setTitleName("1/"+data.size());
						vip.setCurrentItem(0);
						}else{
							// When the last picture is gone, the dialog is dismissed and the
							// screen closes with the now empty lists.
							dialog.dismiss();
							setData();
						}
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
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			setData();
		}
		
		return super.onKeyDown(keyCode, event);
		
	}
	
	private void setData() {
		Intent intent=new Intent();
		intent.putStringArrayListExtra("data", data);
		if(pics!=null){
			intent.putStringArrayListExtra("pics", pics);
		}
		// Result code 1, not RESULT_OK, is what the caller has to check for.
		setResult(1, intent);
		finish();
	}
}
