/*
 * Manages one shared indeterminate progress dialog and builds exit-confirmation alert dialogs.
 * loadingDialog is the state shared by the progress methods. showProgressDialog creates or reuses
 * it, and the two hideProgressDialog overloads close it but keep the instance.
 * isShowingHideProgressDialog closes it and drops the reference, so the next show builds a new
 * one. Every progress method catches exceptions and logs them rather than throwing.
 */
package com.talvirio.gamesdk.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.talvirio.gamesdk.utils.XHHDLogger;

public class BaseFunction {
	public BaseFunction baseFunction;

	/**
	 * Null until the first showProgressDialog. At most one instance is held at a time.
	 */
	private ProgressDialog loadingDialog = null;

	public void showProgressDialog(final Activity activity, String message) {
		if (activity == null) {
			return;
		}
		try {
			Activity _activity = activity;
			// Climbs to the top parent, so a child activity embedded in another still gets a
			// dialog owned by the outermost activity.
			while (_activity.getParent() != null) {
				_activity = _activity.getParent();
			}
			if (loadingDialog == null || (!loadingDialog.isShowing() && loadingDialog.getOwnerActivity() != _activity)) {
				// A dialog that is not showing is made again for a new activity, so it never
				// stays bound to a finished one.
				loadingDialog = new ProgressDialog(_activity);
				loadingDialog.setOwnerActivity(_activity);
			}
			// A dialog already showing is left as it is, so a second call with a new message does
			// not change the text.
			if (!loadingDialog.isShowing()) {
				loadingDialog.setIndeterminate(true);
				//是否可以用back取消
				loadingDialog.setCancelable(true);
				//进度条上的文字
				loadingDialog.setMessage(message);
				// Replaces any listener set earlier. A back-key cancel only closes the dialog.
				loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
					}
				});
				loadingDialog.show();
			}
		} catch (Exception e) {
			XHHDLogger.getInstance().e("Dialog error:" + e.toString());
		}
	}
	public void hideProgressDialog(final Activity activity) {
		try {
			if (loadingDialog == null) {
				XHHDLogger.getInstance().e("hideProgressDialog loadingDialog is null");
				return;
			}
			if (loadingDialog.isShowing()) {
				// cancel runs the cancel listener and dismisses the dialog. The reference is kept
				// for reuse by the next show.
				loadingDialog.cancel();
				loadingDialog.dismiss();

			} else {
				XHHDLogger.getInstance().e("hideProgressDialog loadingDialog is null");
			}
		} catch (Exception e) {
			XHHDLogger.getInstance().e("Dialog error:" + e.toString());
		}

	}
	public void hideProgressDialog(final Context context) {
		try {
			if (loadingDialog == null) {
				return;
			}
			if (loadingDialog.isShowing()) {
				loadingDialog.cancel();
				// Same closing steps as the Activity overload, but nothing is logged when there is
				// no dialog or it is not showing.
				loadingDialog.dismiss();
			}

		} catch (Exception e) {
			XHHDLogger.getInstance().e("Dialog error:" + e.toString());
		}

	}
	public void isShowingHideProgressDialog() {
		try {
			if (loadingDialog == null) {
				return;
			}
			if (loadingDialog.isShowing()) {
				// Clearing the field means the next showProgressDialog always builds a fresh
				// dialog. When the dialog is not showing, the reference is kept.
				loadingDialog.dismiss();
				loadingDialog = null;
			}
		} catch (Exception e) {
			XHHDLogger.getInstance().e("Dialog error:" + e.toString());
		}

	}
	public void showAlertDialog(Activity activity, DialogInterface.OnClickListener positiveButtonClick, DialogInterface.OnClickListener neutralButtonClick) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("退出确认");
		builder.setMessage("主公，现在还早，要不要再玩一会？");
		// Back or an outside tap closes the dialog without calling either listener.
		builder.setCancelable(true);
		builder.setPositiveButton("好吧，再玩一会", positiveButtonClick);
		builder.setNeutralButton("不要，我要退出", neutralButtonClick);
		builder.show();
	}



	public void showAlertDialog(Activity activity, DialogInterface.OnClickListener neutralButtonClick) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("退出确认");
		builder.setMessage("主公，现在还早，要不要再玩一会？");
		builder.setCancelable(true);
		// This empty listener still closes the dialog, because AlertDialog buttons dismiss it
		// after their listener runs.
		builder.setPositiveButton("好吧，再玩一会", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		builder.setNeutralButton("不要，我要退出", neutralButtonClick);
		builder.show();
	}
}
