/*
 * Compares the installed app version name with a newer version name and shows an update dialog
 * when the newer one is higher. The constructor stores the activity and context in static fields,
 * then calls getCurrentVersion before check, because check reads the versionname that
 * getCurrentVersion sets. All state is static, so each new instance overwrites what the previous
 * one stored.
 */
package com.lanbelia.android.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lanbelia.android.R;

public class VersionUpdateUtil {
	private static Activity act;
	private static Context mContext;

	private static String versionname = null;
	private static String newversionName = null;
	private static boolean isNeedUpdate = false;


	public VersionUpdateUtil(Activity act, Context mcontext) {
		VersionUpdateUtil.act = act;
		VersionUpdateUtil.mContext = mcontext;
		getCurrentVersion();
		check();
	}

	/**
	 * On NameNotFoundException the stack trace is printed and versionname keeps its previous
	 * value.
	 */
	public void getCurrentVersion() {

		PackageManager pm = mContext.getPackageManager();
		PackageInfo pi;
		try {
			pi = pm.getPackageInfo(mContext.getPackageName(), 0);
			versionname = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

	}

	public void check() {

		isNeedUpdate = needUpdate(newversionName, versionname);

		if (isNeedUpdate) {
			showUpdateDialog();
		}
	}

	/**
	 * Compares dot-separated numeric segments from left to right, and the first segment that
	 * differs decides. A null or empty new version means no update, and a non-numeric segment
	 * makes Integer.parseInt throw NumberFormatException.
	 */
	private static boolean needUpdate(String newVersionName, String versionName) {

		if (newVersionName == null || "".equals(newVersionName)) {
			return false;
		}

		int newVersionCode;
		int versionCode;
		String[] newCode = newVersionName.split("\\.");
		String[] code = versionName.split("\\.");

		if (newCode.length == code.length) {
			for (int i = 0; i < newCode.length; i++) {

				newVersionCode = Integer.parseInt(newCode[i]);
				versionCode = Integer.parseInt(code[i]);

				if (newVersionCode > versionCode) {
					return true;
				} else if (newVersionCode < versionCode) {
					return false;
				}
			}

			return false;
		} else if (newCode.length > code.length) {
			for (int i = 0; i < code.length; i++) {

				newVersionCode = Integer.parseInt(newCode[i]);
				versionCode = Integer.parseInt(code[i]);

				if (newVersionCode > versionCode) {
					return true;
				} else if (newVersionCode < versionCode) {
					return false;
				} else if (i == code.length - 1
						&& newVersionCode == versionCode) {
					return true;
				}
			}

			return false;
		} else if (newCode.length < code.length) {
			for (int i = 0; i < newCode.length; i++) {

				newVersionCode = Integer.parseInt(newCode[i]);
				versionCode = Integer.parseInt(code[i]);

				if (newVersionCode > versionCode) {
					return true;
				} else if (newVersionCode < versionCode) {
					return false;
				}
			}
			return false;
		}

		return false;
	}

	/**
	 * The dialog is built on mContext, so that context must be able to show a dialog; the negative
	 * button only cancels it.
	 */
	public void showUpdateDialog(){
		new AlertDialog.Builder(mContext)
			    .setTitle("版本更新")
			    .setIcon(mContext.getResources().getDrawable(R.drawable.ic_launcher))
			    .setMessage("检测到新版本，是否更新？")
			    .setPositiveButton("确定",
			        new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
						}

			        }).setNegativeButton("稍后再说",
			        new android.content.DialogInterface.OnClickListener() {
			          public void onClick(DialogInterface dialog, int which) {
			            dialog.cancel();
			          }
			        }).show();
	}
}
