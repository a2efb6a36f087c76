/*
 * My-follows screen: one ListView switches between followed experts and followed hospitals, each
 * fetched from Constants.GZ_LIST_URL with a type parameter. shownType records which list last
 * loaded successfully, and onRestart reloads that list. Each adapter reports an unfollow tap
 * through its callback, which posts to Constants.GZ_URL and, on success, removes that row from the
 * adapter's own list. The tab colours change only when a list reply arrives.
 */
package so.edoctor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanbelia.android.utils.ToastAlone;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import so.edoctor.R;
import so.edoctor.adapter.GzExpertListAdapter;
import so.edoctor.bean.BaseArrayBean;
import so.edoctor.bean.ExpertBean;
import so.edoctor.bean.HospitalInfoBean;
import so.edoctor.net.LoadingResponseHandler;
import so.edoctor.utils.Constants;

/**
 * 我的关注：关注的专家与医院，可取消关注
 */
public class MyGzActivity extends LanbeliaBaseNetActivity {

	private ListView listView;
	private TextView tabExpert, tabHospital;
	private GzExpertListAdapter expertAdapter;
	private GzHospitalListAdapter hospitalAdapter;
	/** 所显示的列表：专家或医院 */
	private int shownType = Constants.GZ_EXPERT;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_mygz);
		super.onCreate(savedInstanceState);
		// The expert list loads first; the hospital list is fetched only when its tab is tapped.
		postList(Constants.GZ_EXPERT);
	}

	/**
	 * 回到本页时重新加载所显示的列表：在专家或医院的页面上取消的关注不再显示
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		postList(shownType);
	}

	@Override
	protected void initView() {
		listView = (ListView) findViewById(R.id.gz_list);
		tabExpert = (TextView) findViewById(R.id.gz_expert);
		tabHospital = (TextView) findViewById(R.id.gz_hospital);
	}

	@Override
	protected void initData() {
		// Both adapters start with null data and are filled by postList. Their callbacks hand over
		// the adapter's own list and the tapped row's position, so postQuxiao can remove that row
		// in place.
		expertAdapter = new GzExpertListAdapter(this, null, ImageLoader.getInstance());
		expertAdapter.setCallBack(new GzExpertListAdapter.AdapterCallBack() {

			@Override
			public void quxiaoGzExpertCallBack(ExpertBean bean, List<ExpertBean> datas, int position) {
				postQuxiao(bean.getId(), Constants.GZ_EXPERT, datas, position);
			}
		});
		hospitalAdapter = new GzHospitalListAdapter(this, null, ImageLoader.getInstance());
		hospitalAdapter.setCallback(new GzHospitalListAdapter.AdapterCallback() {

			@Override
			public void callBack(HospitalInfoBean bean, List<HospitalInfoBean> list, int position) {
				postQuxiao(bean.getHospitalid(), Constants.GZ_HOSPITAL, list, position);
			}
		});
	}

	@Override
	protected void setListener() {

	}

	private void postList(final int type) {
		RequestParams params = new RequestParams();
		params.put("type", type);
		post(Constants.GZ_LIST_URL, params, new LoadingResponseHandler(this) {

			@Override
			public void onSuccess(String result) {
				// shownType and the tab colours change only after a successful reply. If a switch
				// fails, the previous tab stays highlighted and its list stays shown.
				shownType = type;
				showTab(type == Constants.GZ_EXPERT);
				if (type == Constants.GZ_EXPERT) {
					BaseArrayBean<ExpertBean> bean = new Gson().fromJson(result,
							new TypeToken<BaseArrayBean<ExpertBean>>() {
							}.getType());
					// A result other than 1 keeps the adapter's old rows, but the adapter is still
					// attached below.
					if (bean.getResult() == 1) {
						expertAdapter.setDatas(bean.getData());
					}
					// Attaching an adapter on every reply is how the ListView swaps lists. For
					// example, a GZ_HOSPITAL reply ends by attaching hospitalAdapter.
					listView.setAdapter(expertAdapter);
				} else {
					BaseArrayBean<HospitalInfoBean> bean = new Gson().fromJson(result,
							new TypeToken<BaseArrayBean<HospitalInfoBean>>() {
							}.getType());
					if (bean.getResult() == 1) {
						hospitalAdapter.setDatas(bean.getData());
					}
					listView.setAdapter(hospitalAdapter);
				}
			}

			@Override
			public void onFailure() {
				ToastAlone.show(mContext, R.string.error_net_failed);
			}
		});
	}

	/**
	 * 标出所显示的列表的标签
	 */
	private void showTab(boolean expert) {
		// The selected tab gets a blue background with white text; the other tab gets the bg_week
		// background with grayText1 text.
		tabExpert.setBackgroundResource(expert ? R.color.blue : R.color.bg_week);
		tabExpert.setTextColor(getResources().getColor(expert ? R.color.white : R.color.grayText1));
		tabHospital.setBackgroundResource(expert ? R.color.bg_week : R.color.blue);
		tabHospital.setTextColor(getResources().getColor(expert ? R.color.grayText1 : R.color.white));
	}

	/**
	 * 取消关注，成功后从列表中移除
	 */
	private void postQuxiao(String id, int type, final List<?> datas, final int position) {
		RequestParams params = new RequestParams();
		// id is the expert's id or the hospital's hospitalid, and type tells the server which of
		// the two it is.
		params.put("id", id);
		params.put("type", type);
		// 1：取消关注
		params.put("param", 1);
		post(Constants.GZ_URL, params, new LoadingResponseHandler(this) {

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject object = new JSONObject(result);
					if (object.getInt("result") == 1) {
						// datas is the adapter's own list, so removing by position changes what
						// that adapter shows. Both adapters are notified because this handler does
						// not know which list the tap came from.
						datas.remove(position);
						expertAdapter.notifyDataSetChanged();
						hospitalAdapter.notifyDataSetChanged();
						// On success the toast shows the server's "message"; otherwise it shows
						// "error_msg". A reply missing either field throws JSONException and shows
						// the network-error toast instead.
						ToastAlone.showToast(mContext, object.getString("message"), Toast.LENGTH_SHORT);
					} else {
						ToastAlone.showToast(mContext, object.getString("error_msg"), Toast.LENGTH_SHORT);
					}
				} catch (JSONException e) {
					ToastAlone.show(mContext, R.string.error_net_failed);
				}
			}

			@Override
			public void onFailure() {
				ToastAlone.show(mContext, R.string.error_net_failed);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// A tab tap refetches the chosen list even when that list is already shown.
		switch (v.getId()) {
		case R.id.iv_dtitlebar_back:
			finish();
			break;
		case R.id.gz_expert:
			postList(Constants.GZ_EXPERT);
			break;
		case R.id.gz_hospital:
			postList(Constants.GZ_HOSPITAL);
			break;
		default:
			break;
		}
	}
}
