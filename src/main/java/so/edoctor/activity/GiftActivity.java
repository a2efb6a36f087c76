/*
 * Loads the whole gift list of one kind in a single request, shows it in a grid and sends the
 * chosen gift to an expert after a payment confirmation. postData fills giftBeans and a matching
 * selects array together. Grid taps flip flags in selects, and the send button counts the flags
 * and opens PayDialog only when exactly one is set. Confirming dismisses the dialog and calls
 * postGift, which posts the chosen gift's id with the intent's "expertid". Until a successful list
 * response arrives, selects is null, so taps do nothing and the button reports that nothing is
 * selected.
 */
package so.edoctor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanbelia.android.utils.LogUtil;
import com.lanbelia.android.utils.ToastAlone;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import so.edoctor.R;
import so.edoctor.adapter.GifttAdapter;
import so.edoctor.bean.BaseArrayBean;
import so.edoctor.bean.GiftBean;
import so.edoctor.net.LoadingResponseHandler;
import so.edoctor.utils.Constants;
import so.edoctor.view.DTitleBar;
import so.edoctor.view.PayDialog;

/**
 * Lets the user pick one flower or banner gift from a grid; "type" selects which kind, "expertid" the
 * expert it goes to.
 */
public class GiftActivity extends LanbeliaBaseNetActivity {

	private DTitleBar titleBar;
	private GridView gridView;
	private boolean isClick;
	private GifttAdapter adapter;
	/**
	 * One flag per gift, at the same index as giftBeans; replaced by an all-false array on each
	 * successful list load.
	 */
	private boolean[] selects;
	private BaseArrayBean<GiftBean> bean;
	private List<GiftBean> giftBeans;
	private boolean isHua;
	private PayDialog dialog;
	public static final int TYPE_FLOWER = 0;
	public static final int TYPE_FLAG = 1;
	/**
	 * Overwritten in initData from the intent's "type" extra; any value other than TYPE_FLOWER is
	 * treated as a banner, both for the title and for the request.
	 */
	private int type = TYPE_FLOWER;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_gift);
		super.onCreate(savedInstanceState);
		postData();

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void initView() {
		titleBar = (DTitleBar) findViewById(R.id.titleBar);
		gridView = (GridView) findViewById(R.id.gridView);
	}

	@Override
	protected void initData() {
		adapter = new GifttAdapter(mContext);
		gridView.setAdapter(adapter);
		type = getIntent().getIntExtra("type", TYPE_FLOWER);
		if (type == TYPE_FLOWER) {
			titleBar.setTitleName("送鲜花");
			isHua = true;
		} else {
			titleBar.setTitleName("送锦旗");
			isHua = false;
		}
	}

	@Override
	protected void setListener() {
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (selects != null) {
					// A second tap on the same cell clears its flag again.
					selects[position] = !selects[position];
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_dtitlebar_back:
			finish();
			break;
		case R.id.btn://检查所选礼物数量
			// Counts the set flags. Example: flags false, true, true give 2, so the toast asks for
			// a single gift.
			int k = 0;
			if (selects != null) {
				for (int i = 0; i < selects.length; i++) {
					if (selects[i]) {
						k++;
					}
				}
			}
			if (k == 0) {
				ToastAlone.showToast(GiftActivity.this, "请选择要赠送的礼物", Toast.LENGTH_SHORT);
			} else if (k > 1) {
				ToastAlone.showToast(GiftActivity.this, "只能选择一个礼物", Toast.LENGTH_SHORT);
			} else {
				// A new dialog is made on each press, and the gift is posted only from its confirm
				// button.
				dialog = new PayDialog(GiftActivity.this);
				dialog.setOnMakeSureListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.dismiss();
						postGift();
					}
				});
				dialog.show();
			}

			break;
		default:
			break;
		}
	}

	/**
	 * 赠送所选的礼物
	 */
	private void postGift() {
		// The button check lets this run only with exactly one flag set, so the scan stops on that
		// flag. Example: flags false, false, true give index 2.
		int chosen = 0;
		while (!selects[chosen]) {
			chosen++;
		}
		RequestParams params = new RequestParams();
		params.put("id", giftBeans.get(chosen).getId());
		params.put("expertid", getIntent().getStringExtra("expertid"));
		post(Constants.GIFT_SURE, params, new LoadingResponseHandler(GiftActivity.this) {
			@Override
			public void onSuccess(String result) {
				LogUtil.e(TAG, result);
				try {
					JSONObject object = new JSONObject(result);
					if (object.getInt("result") == 1) {
						ToastAlone.showToast(GiftActivity.this, object.getString("message"), Toast.LENGTH_SHORT);
					} else {
						ToastAlone.showToast(GiftActivity.this, object.getString("error_msg"), Toast.LENGTH_SHORT);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure() {
				ToastAlone.show(mContext, R.string.error_net_failed);
			}
		});
	}

	/**
	 * 获取礼物列表
	 */
	private void postData() {
		RequestParams params = new RequestParams();
		// Asks for up to 99 gifts from the start in one request; there is no paging here.
		params.put("start", "0");
		params.put("limit", "99");
		if(type==TYPE_FLOWER){
			params.put("type", Constants.HUA);
		}else{
			params.put("type", Constants.QI);
		}
		post("https://api.service.example:9009/index.php?m=member&c=api&a=gift", params, new LoadingResponseHandler(GiftActivity.this) {
			@Override
			public void onSuccess(String result) {
				LogUtil.e(TAG, result);
				bean = new Gson().fromJson(result, new TypeToken<BaseArrayBean<GiftBean>>() {
				}.getType());
				// On any other result, the previous list and selections are kept.
				if (1 == bean.getResult()) {
					adapter.setDatas(bean.getData());
					giftBeans = bean.getData();
					selects = new boolean[bean.getData().size()];
				}

			}

			@Override
			public void onFailure() {
			}
		});
	}

}
