/*
 * Shows one expert's profile and appointment schedule, and lets the user book a slot or follow the
 * expert. The expert id comes from the launching intent, either inside a parcelled expert or as a
 * plain id. postData fetches the homepage data, which feeds both the schedule view and the profile
 * fields through setExpertContent. Tapping an open slot opens a booking dialog that postDialogInfo
 * fills from the server. Confirming it calls postMakeOrder, whose reply appears in the shared
 * PointDialog. paramsWeek and isGz are shared state, read by the next request of each kind.
 */
package so.edoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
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
import so.edoctor.bean.BaseBean;
import so.edoctor.bean.ExpertBean;
import so.edoctor.bean.PointBean;
import so.edoctor.bean.YuyueInfoBean;
import so.edoctor.net.LoadingResponseHandler;
import so.edoctor.utils.Constants;
import so.edoctor.view.DTitleBar;
import so.edoctor.view.PointDialog;
import so.edoctor.view.PointDoctorView;
import so.edoctor.view.YuyueDialog;

public class DoctorAppointActivity extends LanbeliaBaseNetActivity implements
		View.OnClickListener {
	private ExpertBean expertBean;
	private DTitleBar titleBar;
	private ImageView ivExpert;
	private TextView tvName, tvPosition, tvHospital, tvKeshi;
	private Button btnAttention;
	private RelativeLayout rlIntroduction;
	private PointDoctorView pointView;
	private LinearLayout llPointOther;
	private ImageButton pre, next;
	/**
	 * Sent as the "param" of the schedule request; 0 selects the first schedule page and 2 the
	 * page after the next button, the only two values ever assigned.
	 */
	private int paramsWeek = 0;
	private String expertId;
	/**
	 * Whether the user currently follows this expert; set from the profile in setExpertContent,
	 * sent back by postGz to pick the request, and updated from its reply.
	 */
	private boolean isGz;
	/**
	 * One dialog reused for every notice; showOkDialog replaces its text and button listener
	 * before each show.
	 */
	private PointDialog ppDialog;
	private YuyueDialog yyDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_doctor_appoint);
		super.onCreate(savedInstanceState);
		// expertId is only set in initData, so this first request relies on that having run inside
		// super.onCreate; with no id, postData sends nothing.
		postData(expertId);
	}

	@Override
	protected void initView() {
		titleBar = (DTitleBar) findViewById(R.id.titleBar);
		ivExpert = (ImageView) findViewById(R.id.iv);
		tvName = (TextView) findViewById(R.id.tvDoctorName);
		tvPosition = (TextView) findViewById(R.id.tvPositionName);
		tvHospital = (TextView) findViewById(R.id.tvHospital);
		tvKeshi = (TextView) findViewById(R.id.tvKeshi);
		btnAttention = (Button) findViewById(R.id.btnAttention);
		pointView = (PointDoctorView) findViewById(R.id.pointView);
		rlIntroduction = (RelativeLayout) findViewById(R.id.rlExpertIntroduction);
		llPointOther = (LinearLayout) findViewById(R.id.llPointOther);
		pre = (ImageButton) pointView.findViewById(R.id.btnPrevious);
		next = (ImageButton) pointView.findViewById(R.id.btnNext);
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		ppDialog = new PointDialog(this);
		// A parcelled expert gives the profile data at once; with only an id, expertBean stays
		// null until the first homepage reply arrives.
		if (intent.hasExtra("expert")) {
			expertBean = intent.getParcelableExtra("expert");
			expertId = expertBean.getId();
		} else {
			expertId = intent.getStringExtra("id");
		}
	}

	@Override
	protected void setListener() {
		rlIntroduction.setOnClickListener(this);
		llPointOther.setOnClickListener(this);
		pointView.setOnBtnClickListener(new PointDoctorView.OnBtnClickListener() {

			@Override
			public void onPreClick() {
				// The two buttons hide each other, so only one page switch is offered at a time;
				// each switch refetches the whole homepage with the new paramsWeek.
				paramsWeek = 0;
				pre.setVisibility(View.INVISIBLE);
				next.setVisibility(View.VISIBLE);
				postData(expertId);
			}

			@Override
			public void onNextClick() {
				paramsWeek = 2;
				pre.setVisibility(View.VISIBLE);
				next.setVisibility(View.INVISIBLE);
				postData(expertId);

			}
		});

		pointView.setOnItemClickListener(new PointDoctorView.OnItemClickListener() {

			@Override
			public void onItemClick(int day, int period, int state, PointBean bean) {
				// Only open and full slots react, and any other state is ignored; the tapped
				// period becomes a morning flag for the booking.
				if (PointDoctorView.STATE_HAVE == state) {
					showYyDialog(bean.getId(), period == PointDoctorView.DAY_AM, bean.getPtime());
				} else if (PointDoctorView.STATE_FULL == state) {
					showOkDialog("已约满，请改天再约", false);
				}
			}
		});
	}

	private void showOkDialog(String info, boolean toMyYuYue) {
		ppDialog.setTv(info);
		// After a successful booking the OK button leads to the user's appointment list; otherwise
		// it just closes the dialog.
		if (toMyYuYue) {
			ppDialog.setListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					ppDialog.cancel();
					Intent intent = new Intent(mContext, MyYuYueActivity.class);
					startActivity(intent);
				}
			});
		} else {
			ppDialog.setListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					ppDialog.cancel();
				}
			});
		}
		ppDialog.show();
	}

	private void showYyDialog(int id, final boolean isAm,
			final String time) {
		// A new booking dialog is built on each tap and shown before its details arrive, so it
		// stays empty until postDialogInfo's reply fills it.
		yyDialog = new YuyueDialog(this);
		yyDialog.setOnYyListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The period and time come from the tapped slot, captured when the dialog was
				// built.
				postMakeOrder(isAm, time);
				yyDialog.cancel();
			}
		});
		yyDialog.show();
		postDialogInfo(isAm, id);
	}

	private void postDialogInfo(boolean isAm, int id) {
		RequestParams params = new RequestParams();
		params.put("id", id + "");
		params.put("expertid", expertId);
		if (isAm) {
			params.put("day", "am");
		} else {
			params.put("day", "pm");
		}
		post("https://api.clinic.example:9009/index.php?" + "m=reserve&c=api&a=reserve_info", params,
				new LoadingResponseHandler(this, true) {

					@Override
					public void onSuccess(String result) {
						LogUtil.e("dialog", result);
						BaseBean<YuyueInfoBean> bean = new Gson().fromJson(
								result,
								new TypeToken<BaseBean<YuyueInfoBean>>() {
								}.getType());
						// Details are applied only when result is 1; any other result, or a failed
						// request, leaves the dialog as first shown.
						if (bean.getResult() == 1) {
							yyDialog.setData(bean.getData());
						}
					}

					@Override
					public void onFailure() {
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_dtitlebar_back:
			finish();
			break;
		case R.id.rlExpertIntroduction:
			Intent intent = new Intent(mContext,
					ExpertIntroductionActivity.class);
			intent.putExtra(Constants.KEY_URL, "https://api.clinic.example:9009/index.php?" + "m=findexperts&c=api&a=experts_introduce&id=" + expertId);
			startActivity(intent);
			break;
		case R.id.llFlower:
			Intent intent1 = new Intent(mContext, GiftActivity.class);
			intent1.putExtra("type", 0);
			intent1.putExtra("expertid", expertId);
			startActivity(intent1);
			break;
		case R.id.llFlag:
			Intent intent2 = new Intent(mContext, GiftActivity.class);
			intent2.putExtra("type", 1);
			intent2.putExtra("expertid", expertId);
			startActivity(intent2);
			break;
		case R.id.btnAttention:
			postGz();
			break;
		case R.id.llPointOther:
			// Unless launched with the "find" extra, this opens the expert list for the same
			// hospital and department; the department id must parse as an integer or parseInt
			// throws. The activity finishes in either case.
			if (!getIntent().hasExtra("find")) {
				Intent intent3 = new Intent(this, ExpertsListActivity.class);
				intent3.putExtra("hospitalId", expertBean.getHospitalid());
				intent3.putExtra("keshiId",
						Integer.parseInt(expertBean.getDepartid()));
				intent3.putExtra("finish", 1);
				startActivity(intent3);
			}
			finish();
			break;
		default:
			break;
		}
	}

	private void setExpertContent() {
		if (expertBean != null) {
			titleBar.setTitleName(expertBean.getNickname());
			String pic = expertBean.getHeadpic();
			if (!TextUtils.isEmpty(pic)) {
				imageLoader.displayImage(pic, ivExpert);
			}
			tvName.setText(expertBean.getNickname());
			tvPosition.setText(expertBean.getTitle());
			tvHospital.setText(expertBean.getHospital());
			tvKeshi.setText(expertBean.getDepartment());
			// The follow button's look and isGz are both taken from is_collect, so they stay in
			// step.
			if (Constants.YI_GUAN_ZHU == expertBean.getIs_collect()) {
				btnAttention.setBackgroundResource(R.drawable.btn_attention_yi);
				isGz = true;
			} else {
				btnAttention.setBackgroundResource(R.drawable.btn_attention);
				isGz = false;
			}
		}

	}

	private void postData(String id) {
		// An empty or null id skips the request entirely.
		if(!TextUtils.isEmpty(id)){
			RequestParams params = new RequestParams();
			params.put("id", id);
			params.put("param", paramsWeek);
			
			post("https://api.clinic.example:9009/index.php?" + "m=findexperts&c=api&a=experts_homepage", params, new LoadingResponseHandler(this, true) {
	
				@Override
				public void onSuccess(String result) {
					LogUtil.e(TAG, result);
					try {
						BaseBean<ExpertBean> bean = new Gson().fromJson(
								result,
								new TypeToken<BaseBean<ExpertBean>>() {
								}.getType());
	
						// The schedule is pushed to the view before the profile is replaced; any
						// exception while parsing or binding is caught and only logged, so the
						// steps after it are skipped.
						List<PointBean> pointList = bean.getData().getSchedule();
						pointView.setData(pointList);
						expertBean = bean.getData();
						setExpertContent();
					} catch (Exception e) {
						LogUtil.e(TAG, "异常");
					}
				}
	
				@Override
				public void onFailure() {
	
				}
			});
		}
	
	}

	private void postGz() {
		RequestParams params = new RequestParams();
		params.put("id", expertBean.getId());
		params.put("type", Constants.GZ_EXPERT);
		// Sends the current follow state: 1 when already followed, 0 when not.
		if (isGz) {
			params.put("param", 1);
		} else {
			params.put("param", 0);
		}

		post("https://api.clinic.example:9009/index.php?" + "m=member&c=api&a=collect", params, new LoadingResponseHandler(this, true) {

			@Override
			public void onSuccess(String result) {
				LogUtil.e(TAG + ".expertlist", result);
				try {
					JSONObject object = new JSONObject(result);
					if (object.getInt("result") == 1) {
						// With result 1, the message text decides the new state: the saved-success
						// message means followed, and any other means not. Result code 1 or 2
						// passes this back to the calling activity.
						if (object.getString("message").equals("保存成功")) {
							btnAttention
									.setBackgroundResource(R.drawable.btn_attention_yi);
							setResult(1);
							isGz = true;
						} else {
							btnAttention
									.setBackgroundResource(R.drawable.btn_attention);
							setResult(2);
							isGz = false;
						}
					} else {
						ToastAlone.showToast(DoctorAppointActivity.this, object.getString("error_msg"), Toast.LENGTH_SHORT);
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

	private void postMakeOrder(boolean isAm, String time) {
		RequestParams params = new RequestParams();
		params.put("expertid", expertBean.getId());
		params.put("reservetime", time);
		// Only one of amstatus or pmstatus is sent, set to "1", to mark the half-day of the chosen
		// time.
		if (isAm) {
			params.put("amstatus", "1");
		} else {
			params.put("pmstatus", "1");
		}
		post("https://api.clinic.example:9009/index.php?" + "m=reserve&c=api&a=user_reserve", params, new LoadingResponseHandler(this) {

			@Override
			public void onSuccess(String result) {
				LogUtil.e(TAG, result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.getInt("result") == 1) {
						// Success shows the server message with a button to the appointment list;
						// a refusal shows error_msg with a plain close.
						showOkDialog(jsonObject.getString("message"), true);
					} else {
						showOkDialog(jsonObject.getString("error_msg"), false);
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
}
