/*
 * Collects a record form and posts it: four text fields, patient name, age, card, phone and gender
 * from the launching intent, and the grid's pictures as file uploads. When the intent carries
 * "isGai", the form edits an existing record: fields and pictures are filled from the passed bean,
 * and the request adds param. Pictures are kept in two parallel lists: data holds URI strings for
 * the grid adapter, and pics holds the files to upload. prePics carries pics as path strings to
 * and from the picture preview screen.
 */
package so.edoctor.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanbelia.android.utils.LogUtil;
import com.lanbelia.android.utils.ToastAlone;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import so.edoctor.R;
import so.edoctor.adapter.BlGvAdapter;
import so.edoctor.bean.BaseArrayBean;
import so.edoctor.bean.BingliBean;
import so.edoctor.bean.PicBean;
import so.edoctor.net.LoadingResponseHandler;
import so.edoctor.utils.Constants;
import so.edoctor.utils.GetVideoPath;
import so.edoctor.view.BottomDialog;

public class InputBlActivity extends LanbeliaBaseNetActivity {

	private EditText oldHospital;
	private EditText keshi;
	private EditText yaoshi;
	private EditText bingshi;
	private GridView gv;

	private String oldHospitalText;
	private String keshiText;
	private String yaoshiText;
	private String bingshiText;

	private BlGvAdapter adapter;
	private BlGvAdapter.AdapterCallback callback;
	private List<String> datas;
	private List<String> data;
	private File imagePath;
	private ArrayList<String> prePics;
	private List<File> pics;
	private List<PicBean> picBeans;
	/**
	 * Set to 1 in edit mode and 0 otherwise. It decides prefilling, the extra param in the request
	 * and the result sent back.
	 */
	private int isGai;
	BingliBean bean;

	private String name;
	private String age;
	private String card;
	private String phone;
	private int gender;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_input_bl);
		super.onCreate(savedInstanceState);
		// This needs gv from initView, and callback, data and pics from initData, so both must
		// have run inside super.onCreate before this line.
		adapter = new BlGvAdapter(this, null,imageLoader);
		adapter.setCallback(callback);
		gv.setAdapter(adapter);
		if (isGai==1) {
			picBeans = bean.getCasepic();
			// Each existing picture URL goes into both lists, so indices in data and pics stay
			// aligned for the grid and the upload.
			if(picBeans != null) {
				for (int i = 0; i < picBeans.size(); i++) {
					String pic = picBeans.get(i).getUrl();
					data.add(pic);
					pics.add(new File(pic));
				}
				adapter.setDatas(data);
			}
		}
	}

	@Override
	protected void initView() {
		oldHospital = (EditText) findViewById(R.id.input_hospital_l);
		keshi = (EditText) findViewById(R.id.input_keshi);
		yaoshi = (EditText) findViewById(R.id.input_hospital_m);
		bingshi = (EditText) findViewById(R.id.input_bshi);
		gv = (GridView) findViewById(R.id.gv_inputbl);
	}

	@Override
	protected void initData() {
		data = new ArrayList<String>();
		pics = new ArrayList<File>();
		prePics = new ArrayList<String>();
		Intent intent = getIntent();
		if (intent!=null) {
			if (intent.hasExtra("isGai")) {
				isGai = 1;
				bean = (BingliBean) intent.getSerializableExtra("bean");
				oldHospital.setText(bean.getLasthospital());
				keshi.setText(bean.getDepart());
				yaoshi.setText(bean.getMedicine());
				bingshi.setText(bean.getHistory());
				
				name = bean.getName();
				age = bean.getAge();
				card = bean.getCard();
				phone = bean.getPhone();
				// The bean's sex must be a numeric string, because parseInt throws otherwise.
				gender = Integer.parseInt(bean.getSex());
			}else {
				name = intent.getStringExtra("name");
				age = intent.getStringExtra("age");
				card = intent.getStringExtra("card");
				phone = intent.getStringExtra("phone");
				gender = intent.getIntExtra("gender", Constants.NAN);
			}
			LogUtil.e("isgai_inputbl", isGai+"");
		}
		callback = new BlGvAdapter.AdapterCallback() {
			@Override
			public void callback(int position, View v, boolean button_showing) {
				ImageView imageview = (ImageView) v;
				// When button_showing is true, the add tile was tapped and the source chooser
				// opens. Otherwise a picture was tapped, and the preview opens at that position
				// with request code 1, which onActivityResult handles.
				if (button_showing) {
					if (datas == null) {
						datas = new ArrayList<String>();
					}
					showSelect();
				} else {
					// The extras carry string lists, so pics is first copied into prePics as paths
					// in the same order.
					picToPre();
					Intent picIntent = new Intent(InputBlActivity.this,BingLiPicActivity.class);
					picIntent.putStringArrayListExtra("data",
							(ArrayList<String>) data);
					picIntent.putStringArrayListExtra("pics",prePics);
					picIntent.putExtra("position", position);
					startActivityForResult(picIntent, 1);
				}
			}
		};
	}

	private void picToPre() {
		prePics.clear();
		for (int i = 0;i < pics.size();i ++) {
			prePics.add(pics.get(i).getPath());
		}
	}
	private void preToPic() {
		pics.clear();
		for (int i = 0;i < prePics.size();i ++) {
			pics.add(new File(prePics.get(i)));
		}
	}
	
	@Override
	protected void setListener() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_dtitlebar_back:
			finish();
			break;
		case R.id.input_bl_submit:
			setData();
			RequestParams params = new RequestParams();
			params.put("name", name);
			params.put("sex", gender);
			params.put("age", age);
			params.put("card", card);
			params.put("phone", phone);
			params.put("lasthospital", oldHospitalText);
			params.put("depart", keshiText);
			params.put("medicine", yaoshiText);
			params.put("history", bingshiText);
			if (isGai == 1) {
				params.put("param", isGai);
			}
			// Pictures are sent as pic1..picN, with their count in picnum. For example, two files
			// give picnum=2, pic1 and pic2. With no pictures, neither key is sent.
			if (pics.size()!= 0) {
				params.put("picnum", pics.size());
				for(int i = 0;i < pics.size();i ++) {
					try {
						params.put("pic"+(i+1), pics.get(i));
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}
			}
			post("https://api.clinic.example:9009/index.php?m=member&c=api&a=to_cases_info", params, new LoadingResponseHandler(this, true){
				@Override
				public void onSuccess(String arg0) {
					LogUtil.e(TAG+"inputbl", arg0);
					Gson gson = new Gson();
					BaseArrayBean<String> bean = gson.fromJson(arg0, new TypeToken<BaseArrayBean<String>>() {}.getType());
					// On result 1, both modes set result code 0, with an empty intent added when
					// editing, and then the page closes. Otherwise the server's error_msg is
					// shown.
					if (bean.getResult() ==1) {
						if (isGai == 1) {
							ToastAlone.showToast(mContext, "修改成功", Toast.LENGTH_SHORT);
							setResult(0,new Intent());
						}else {
							setResult(0);
						}
						ToastAlone.showToast(mContext, "保存成功", Toast.LENGTH_SHORT);
						finish();
					}else {
						ToastAlone.showToast(mContext, bean.getError_msg(), Toast.LENGTH_SHORT);
					}
				}
				
				@Override
				public void onFailure() {
					
				}
			});
			break;
		}

	}

	private void setData() {
		oldHospitalText = oldHospital.getText().toString();
		keshiText = keshi.getText().toString();
		yaoshiText = yaoshi.getText().toString();
		bingshiText = bingshi.getText().toString();
	}

	private void showSelect() {
		BottomDialog dialog = new BottomDialog(InputBlActivity.this,
				R.array.dialog_list);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setOnDialogItemClickListener(dialogListener);
		dialog.show();
	}

	private BottomDialog.DialogItemClickListener dialogListener = new BottomDialog.DialogItemClickListener() {

		@Override
		public void onItemClick(Dialog dialog, String name, int position) {
			Intent mIntent = new Intent();
			dialog.cancel();
			// Position 0 takes a photo and 1 picks from the gallery. Any other position only
			// closes the dialog.
			switch (position) {
			case 0:// 拍照
				// The photo path is kept in imagePath so the FROM_CAMERA branch can add it once
				// the camera returns. The name is "bl" plus the current millis, in the app's
				// external DCIM folder.
				imagePath = new File(getExternalFilesDir(Environment.DIRECTORY_DCIM),
						"bl" + System.currentTimeMillis() + ".png");
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imagePath));
				startActivityForResult(intent, Constants.FROM_CAMERA);
				break;
			case 1:// 相册
				mIntent.setType("image/*");
				mIntent.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(mIntent, Constants.FROM_ALBUM_PIC);
				break;
			default:
				break;
			}
		}
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent){   
        super.onActivityResult(requestCode, resultCode, intent);    

		switch (requestCode) {
		case Constants.FROM_ALBUM_PIC:
			if (intent != null) {
				// The grid gets the content URI string, while pics gets the file path that
				// GetVideoPath resolves from it, so both lists grow together.
				data.add(intent.getDataString());
				adapter.setDatas(data);
				pics.add(new File(GetVideoPath.getPath(this, intent.getData())));
				LogUtil.e("选择", intent.getDataString());
				break;
			}
			// Reached only when the picker returned no intent.
			ToastAlone.showToast(this, "intentkong", Toast.LENGTH_SHORT);
			break;
		case Constants.FROM_CAMERA:
			if (resultCode != RESULT_OK) break;
			data.add("file:///" + imagePath.getPath());
			adapter.setDatas(data);
			pics.add(imagePath);
			break;
		case 1:
			if (intent!=null) {
				// The preview returns both lists, which replace the current ones as a whole. pics
				// is rebuilt from the returned paths, so any change made there carries over.
				prePics = intent.getStringArrayListExtra("pics");
				preToPic();
				data = intent.getStringArrayListExtra("data");
				adapter.setDatas(data);
			}
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
