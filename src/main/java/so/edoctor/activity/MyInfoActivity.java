/*
 * Shows the signed-in user's profile screen and lets them replace the avatar. onCreate first
 * paints the name, avatar and VIP badge from the user cached in SPUserUtil. postGetInfo then asks
 * the server for fresh data and writes it back to that cache. Tapping the tx view opens a bottom
 * dialog, and the camera or gallery result comes back through onActivityResult, where it is shown
 * at once and handed to postPic for upload. The upload reply stores the new avatar URL in the
 * cache, and the other tap targets only open further screens.
 */
package so.edoctor.activity;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanbelia.android.utils.LogUtil;
import com.lanbelia.android.utils.ToastAlone;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.io.FileNotFoundException;

import so.edoctor.R;
import so.edoctor.bean.BaseBean;
import so.edoctor.bean.PickBean;
import so.edoctor.bean.UserInfo;
import so.edoctor.net.LoadingResponseHandler;
import so.edoctor.utils.Constants;
import so.edoctor.utils.GetVideoPath;
import so.edoctor.utils.SPUserUtil;
import so.edoctor.view.BottomDialog;

/**
 * 个人资料界面
 */
public class MyInfoActivity extends LanbeliaBaseNetActivity {

	/**
	 * Request code for the profile-edit screen; onActivityResult matches it with the literal case
	 * 1, so the two values must stay equal.
	 */
	private int INFO_REQUEST = 1;//个人信息修改返回
	private SPUserUtil spUser;
	
	private TextView username;
	private ImageView touXiang,tx_bg,vip;
	/**
	 * Fixed file in the app's external DCIM folder that the camera writes into; the same path is
	 * later shown and uploaded, so each new photo overwrites the previous one.
	 */
	private File imagePath;
	/**
	 * Built in onCreate only when a cached user is found; every later displayImage call passes
	 * whatever this field holds.
	 */
	private DisplayImageOptions options;
	
	private UserInfo user;
	private String userBgFilePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate because the views and spUser read below are only
		// assigned in initView and initData, which must therefore have run by the time the cached
		// user is read.
		setContentView(R.layout.activity_info);
		super.onCreate(savedInstanceState);
		
		this.user = spUser.getUserBean();
		
		// Painting from the cache first fills the screen before the network reply arrives; with no
		// cached user, only postGetInfo fills it.
		if(null != user)
		{
			this.username.setText(user.getNickname());
			options = new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(200))
					.showImageOnLoading(R.drawable.defaultpic)
					.showImageOnFail(R.drawable.defaultpic)
					.showImageForEmptyUri(R.drawable.defaultpic).build();
			imageLoader.displayImage(user.getHeadpic(), touXiang,options);
			// The level is compared as a string, so only the exact value "3" shows the badge, and
			// a null level simply leaves it hidden.
			if("3".equals(user.getLevel()))
			{
				vip.setVisibility(View.VISIBLE);
			}
		}
		postGetInfo();
	}

	@Override
	protected void initView() {
		this.username = (TextView)findViewById(R.id.username);
		this.touXiang = (ImageView)findViewById(R.id.info_tx);
		this.tx_bg = (ImageView)findViewById(R.id.tx_bg);
		this.vip = (ImageView)findViewById(R.id.vip);
	}

	@Override
	protected void initData() {
		this.spUser = new SPUserUtil();
		imagePath = new File(getExternalFilesDir(Environment.DIRECTORY_DCIM), "usertx.png");
	}

	@Override
	protected void setListener() {
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch(v.getId())
		{
			case R.id.tx:
				showSelect();
				break;
			case R.id.mine1:
				intent = new Intent(MyInfoActivity.this, ZhInfoActivity.class);
				startActivity(intent);
				break;
			case R.id.mine2:
				intent = new Intent(MyInfoActivity.this, PayActivity.class);
				startActivity(intent);
				break;
			case R.id.mine3:
				intent = new Intent(MyInfoActivity.this, PersonalSettingActivity.class);
				// Started for a result so the edited name can be shown on return (see case 1 in
				// onActivityResult).
				startActivityForResult(intent, INFO_REQUEST);
				break;
			case R.id.info_gz:
				intent = new Intent(MyInfoActivity.this, MyGzActivity.class);
				startActivity(intent);
				break;
			case R.id.info_bl:
				intent = new Intent(MyInfoActivity.this, BingListActivity.class);
				startActivity(intent);
				break;
			case R.id.info_yy:
				intent = new Intent(MyInfoActivity.this, MyYuYueActivity.class);
				startActivity(intent);
				break;
			case R.id.iv_dtitlebar_back:
				finish();
				break;
			case R.id.iv_dtitlebar_func:
				intent = new Intent(MyInfoActivity.this, SettingActivity.class);
				startActivityForResult(intent, 6);
				break;
			default:
				break;
		}
	}
	
	private void showSelect()
	{
		BottomDialog dialog = new BottomDialog(this,R.array.dialog_list);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setOnDialogItemClickListener(dialogListener);
		dialog.show();
	}
	
	private BottomDialog.DialogItemClickListener dialogListener = new BottomDialog.DialogItemClickListener() {
		
		@Override
		public void onItemClick(Dialog dialog, String content, int position) {
			// Position 0 starts the camera and 1 the gallery picker; any other position only
			// closes the dialog.
			Intent intent =  new Intent();
			dialog.cancel();
			switch (position) {
			case 0:
				intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes the full picture to imagePath instead of returning it in the
				// result Intent, which is why the FROM_CAMERA case reads the file rather than
				// data.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imagePath));
				startActivityForResult(intent, Constants.FROM_CAMERA);
				break;
			case 1:
				//访问相册选择照片
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(intent, Constants.FROM_ALBUM_PIC);
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// The edit screen returns the new nickname under the "username" extra; any returned Intent
		// is used, whatever the result code.
		case 1:
			if(data!=null)
			{
				this.username.setText(data.getStringExtra("username"));
			}
			break;
		case Constants.FROM_CAMERA:
			// A cancelled capture leaves the old file in place, so nothing is shown or sent.
			if (resultCode != RESULT_OK) break;
			imageLoader.displayImage("file:///"+imagePath.getPath(), touXiang,options);
			postPic(imagePath);
			LogUtil.e("相机", imagePath.getPath());
			break;

		case Constants.FROM_ALBUM_PIC:
			if(null!= data)
			{
				imageLoader.displayImage(data.getDataString(), touXiang, options);
				// The gallery content URI is displayed directly, but the upload needs a real file,
				// so GetVideoPath first resolves the URI to a filesystem path.
				postPic(new File(GetVideoPath.getPath(this, data.getData())));
				LogUtil.e("选择", data.getDataString());
			}
			break;
		
		default:
			break;
		}
	}
	
	/**
	 * Uploads the file as headpic together with the client tag. The image is already on screen, so
	 * a result of 1 only replaces the cached user's headpic with the server URL, and a failed
	 * request does nothing.
	 */
	private void postPic(File file)
	{
		try {
			RequestParams params = new RequestParams();
			params.put("client", Constants.USER_CLIENT_TAG);
			params.put("headpic", file);
			post("https://backend.example:9009/index.php?m=reg&c=api&a=edit_headface", params, new LoadingResponseHandler(this, true) {
				
				@Override
				public void onFailure() {
				}
				
				@Override
				public void onSuccess(String string) {
					LogUtil.e("picresult", string);
					BaseBean<PickBean> baseBean = new Gson().fromJson(string, new TypeToken<BaseBean<PickBean>>() {}.getType());
					if(baseBean.getResult() == 1)
					{
						ToastAlone.showToast(MyInfoActivity.this.mContext, "修改成功", Toast.LENGTH_SHORT);
						String picUrl = baseBean.getData().getHeadpic();
						UserInfo user = spUser.getUserBean();
						user.setHeadpic(picUrl);
						spUser.save(user);
					}
				}
			});
		} catch (FileNotFoundException e) {
			// RequestParams.put with a File throws FileNotFoundException when the file does not
			// exist, before any request is sent.
			e.printStackTrace();
			ToastAlone.showToast(MyInfoActivity.this.mContext, "图片不存在", Toast.LENGTH_SHORT);
		}
	}
	
	/**
	 * 根据URI获得文件路径
	 */
	public String getRealPathFromURI(Uri contentUri) {
		// Reads the MediaStore DATA column of the first row the query returns; managedQuery ties
		// the cursor to this activity's lifecycle.
		String[] proj = {MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(contentUri, proj, null, null, null);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}
	
	/**
	 * Refreshes the profile from the server. On success only the avatar is redrawn and the whole
	 * user is saved to the cache, so the name and badge pick up new values the next time onCreate
	 * runs. Any result other than 1 shows the server's error_msg.
	 */
	private void postGetInfo()
	{
		RequestParams params = new RequestParams();
		params.put("param", 1);
		params.put("client", Constants.USER_CLIENT_TAG);
		post("https://backend.example:9009/index.php?m=member&c=api&a=personal_setup", params, new LoadingResponseHandler(this,true) {
			
			@Override
			public void onSuccess(String string) {
				LogUtil.e(TAG, string);
				Gson gson = new Gson();
				BaseBean<UserInfo> baseBean = gson.fromJson(string, new TypeToken<BaseBean<UserInfo>>(){}.getType());
				if(1 == baseBean.getResult())
				{
					final UserInfo info = baseBean.getData();
					imageLoader.displayImage(info.getHeadpic(), touXiang, options);
					
					spUser.save(info);
				}
				else
				{
					ToastAlone.showToast(MyInfoActivity.this, baseBean.getError_msg(), Toast.LENGTH_SHORT);
				}
			}
			
			@Override
			public void onFailure() {
				
			}
		});
	}
}
