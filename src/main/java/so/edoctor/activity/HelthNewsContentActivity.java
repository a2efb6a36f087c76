/*
 * Shows one health news article in the base web view and lets the user share its title and page
 * URL. initData puts a share icon in the title bar, keeps the "title" extra, and passes the
 * launching intent to WXShareUtil with a handler that reports the share outcome. The share icon
 * opens a ShareDialog: its WeChat choice calls wxshare.share with the title and getUrl(), and its
 * message choice opens the SMS composer with the title as the body.
 */
package so.edoctor.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.lanbelia.android.utils.ToastAlone;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import so.edoctor.R;
import so.edoctor.utils.WXShareUtil;
import so.edoctor.view.ShareDialog;

/*
 * 健康资讯详情
 */
public class HelthNewsContentActivity extends BaseWebviewActivity {
	private String titleName;
	private WXShareUtil wxshare;
	@Override
	protected void initData() {
		super.initData();
		titleBar.setTitleName(getResources().getString(R.string.title_helthnews_content));
		titleBar.setRightResource(R.drawable.btn_share);
		titleName = getIntent().getStringExtra("title");
		wxshare=new WXShareUtil(this);
		wxshare.handleIntent(getIntent(), new IWXAPIEventHandler() {
			@Override
			public void onResp(BaseResp resp) {
				// errCode 0 is success in the WeChat SDK; every other code, a cancel included, is
				// reported as a failure.
				if(resp.errCode==0){
					ToastAlone.show(mContext, "分享成功");
				}else{
					ToastAlone.show(mContext, "分享失败");
				}
			}
			@Override
			public void onReq(BaseReq req) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_dtitlebar_back:
			finish();
			break;
		case R.id.iv_dtitlebar_func:
			showShareDialog();
			break;

		default:
			break;
		}
	}

	/**
	 * 分享对话框
	 */
	private void showShareDialog() {
		ShareDialog dialog = new ShareDialog(mContext);
		dialog.setOnItemClickListener(new ShareDialog.OnItemClickListener() {
			@Override
			public void onWeixinClick() {
				// A missing or empty title blocks both ways of sharing.
				if (TextUtils.isEmpty(titleName)) {
					Toast.makeText(mContext, "分享内容不能为空", Toast.LENGTH_SHORT).show();
				} else {
					wxshare.share(titleName, getUrl());
				}

			}

			@Override
			public void onMsgClick() {
				if (TextUtils.isEmpty(titleName)) {
					Toast.makeText(mContext, "分享内容不能为空", Toast.LENGTH_SHORT).show();
				} else {
					Uri smsToUri = Uri.parse("smsto:");
					Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
					sendIntent.putExtra("sms_body", titleName);
					sendIntent.setType("vnd.android-dir/mms-sms");
					startActivity(sendIntent);
				}

			}
		});
		dialog.show();
	}

}
