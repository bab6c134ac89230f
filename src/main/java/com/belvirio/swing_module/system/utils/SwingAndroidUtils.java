/*
 * Holds a shared full-height dialog helper, with variants built on the general showSwingDialog,
 * plus a DownloadManager wrapper. The last dialog shown is remembered in a static field so
 * dismissSwingDialog can close it from elsewhere.
 */
package com.belvirio.swing_module.system.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belvirio.swing_module.R;
import com.belvirio.swing_module.system.network.CommonClientResponseHandler;

/**
 * Android 화면 공통 기능 (dialog_simple 대화상자, 다운로드)
 */
public class SwingAndroidUtils {

	/**
	 * This holds only the most recent dialog. Showing another replaces the reference without
	 * dismissing the earlier one.
	 */
	private static Dialog swingDialog;

	/**
	 * 확인 버튼 하나인 대화상자
	 */
	public static void showSwingDialog(String message, Context context) {
		// Passing a null cancel text hides the cancel button, and the base handler makes confirm
		// only close the dialog.
		showSwingDialog(message, context.getString(R.string.confirm), null, context, new CommonClientResponseHandler());
	}

	/**
	 * 확인을 누르면 화면(Activity)을 닫는 대화상자
	 */
	public static void showFinishSwingDialog(String message, final Context context) {
		// The context must be an Activity, or the cast in onSuccess throws.
		showSwingDialog(message, context.getString(R.string.confirm), null, context, new CommonClientResponseHandler() {
			@Override
			public void onSuccess() {
				((Activity) context).finish();
			}
		});
	}

	/**
	 * 확인/취소 대화상자. 확인은 onSuccess, 취소는 onFailure를 부른다. cancelText가 null이면 취소 버튼이 없다.
	 */
	public static void showSwingDialog(String message, String confirmText, String cancelText, Context context, final CommonClientResponseHandler handler) {
		final Dialog dialog = new Dialog(context, R.style.FullHeightDialog);
		dialog.setContentView(R.layout.dialog_simple);
		// The dialog is not cancelable, so Back cannot close it and only the buttons can.
		dialog.setCancelable(false);
		((TextView) dialog.findViewById(R.id.dialog_content_textview)).setText(message);

		Button confirmButton = (Button) dialog.findViewById(R.id.dialog_confirm_button);
		confirmButton.setText(confirmText);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the handler runs, so a handler that shows a new
				// dialog does not stack on this one.
				dialog.dismiss();
				handler.onSuccess();
			}
		});

		Button cancelButton = (Button) dialog.findViewById(R.id.dialog_cancel_button);
		if (cancelText == null) {
			cancelButton.setVisibility(View.GONE);
		} else {
			cancelButton.setText(cancelText);
			cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// Cancel reports failure with a null message.
					handler.onFailure(null);
				}
			});
		}
		swingDialog = dialog;
		dialog.show();
	}

	/**
	 * 떠 있는 대화상자를 닫는다.
	 */
	public static void dismissSwingDialog() {
		if (swingDialog != null && swingDialog.isShowing()) {
			swingDialog.dismiss();
		}
		// The reference is cleared even when the dialog was already closed.
		swingDialog = null;
	}

	/**
	 * url을 시스템 DownloadManager로 다운로드 폴더에 받는다.
	 * @param isApk APK 파일이면 설치 파일 형식으로 받는다
	 */
	public static void downloadUrl(boolean isApk, String url, String fileName, Context context) {
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		if (isApk) {
			// Setting the APK MIME type makes the finished download open as an installable
			// package.
			request.setMimeType("application/vnd.android.package-archive");
		}
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
		// The notification stays visible while downloading and remains after completion.
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
	}
}
