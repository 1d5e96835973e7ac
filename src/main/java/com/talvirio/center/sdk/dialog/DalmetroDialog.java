/*
 * Builds a confirm dialog from the "xianyugame_dialog" layout that shows a message, a confirm
 * button and an icon chosen by DialogType. Only WARN also shows a cancel button and a divider.
 * Each button click first calls the optional DalmetroDialogCallback and then dismisses. An
 * optional close icon in the layout dismisses the dialog without calling the callback.
 */
package com.talvirio.center.sdk.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvirio.center.sdk.utils.ResourceUtils;

public class DalmetroDialog extends BaseDialog {
	
	private View mDivideView;
	private Button mExecuteButton;
	private Button mCancelButton;
	private ImageView mIvState;
	
	/**
	 * Read by setStateIcon to choose both the icon and whether the cancel button and divider
	 * appear.
	 */
	private DialogType mDialogType;
	private String mMessage;
	private String mComfirmText;
	/**
	 * May be null; both button handlers check it before calling it.
	 */
	private DalmetroDialogCallback mCallback;
	
	public static enum DialogType {
		WARN, FAIL, SUCCESS
	}

	/**
	 * 提示框构造函数
	 * 
	 * @param context
	 * @param type
	 *            提示类型
	 * @param messageTip
	 *            显示信息
	 * @param executeTip
	 *            执行文字
	 * @param listener
	 *            回调接口
	 */
	public DalmetroDialog(Context context, DialogType type, String messageTip, String executeTip,
			DalmetroDialogCallback listener) {
		super(context, "xianyugame_dialog");
		mDialogType = type;
		mMessage = messageTip;
		mComfirmText = executeTip;
		mCallback = listener;
		// Must run after the fields above are assigned, because initView and the methods it calls
		// read mMessage, mComfirmText and mDialogType.
		initView();
	}
	
	private void initView(){
		mExecuteButton = (Button) getView("xianyugame_id_button_confirm");
		mCancelButton = (Button) getView("xianyugame_id_button_cancel");
		mDivideView = getView("xianyugame_id_divide");
		mIvState = (ImageView) getView("xianyugame_id_iv_state");
		((TextView)getView("xianyugame_id_tv_message")).setText(mMessage);
		mExecuteButton.setText(mComfirmText);
		clickEvents();
		setStateIcon();
		// This view is looked up by id and may be missing from the layout, so the null check below
		// decides whether a close action exists.
		ImageView comm_close = (ImageView) getView("iv_comm_cloe");
		if(comm_close != null){
			comm_close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Closes without reaching mCallback, so neither onComfirm nor onCancel fires
					// on this path.
					dismiss();
				}
			});
		}
		
	}
	
	/**
	 * 点击事件初始化
	 */
	private void clickEvents(){
		mExecuteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCallback != null) {
					mCallback.onComfirm();
				}
				// The dialog is dismissed whether or not a callback was supplied.
				dismiss();
			}
		});
		mCancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCallback != null) {
					mCallback.onCancel();
				}
				dismiss();
			}
		});
	}
	
	/**
	 * 设置状态显示
	 */
	private void setStateIcon(){
		// The divider and cancel button appear only for WARN, so FAIL and SUCCESS show just the
		// confirm button; for example, a FAIL dialog hides both views.
		mDivideView.setVisibility(mDialogType == DialogType.WARN ? View.VISIBLE : View.GONE);
		mCancelButton.setVisibility(mDialogType == DialogType.WARN ? View.VISIBLE : View.GONE);
		
		// Each constant maps to its own drawable name, which ResourceUtils resolves to a resource
		// id from mContext at run time.
		switch (mDialogType) {
			case WARN:
				mIvState.setImageResource(ResourceUtils.getDrawableId(mContext, "xianyugame_icon_warn"));
				break;
			case FAIL:
				mIvState.setImageResource(ResourceUtils.getDrawableId(mContext, "xianyugame_icon_fail"));
				break;
			case SUCCESS:
				mIvState.setImageResource(ResourceUtils.getDrawableId(mContext, "xianyugame_icon_success"));
				break;
			default:
				mIvState.setImageResource(ResourceUtils.getDrawableId(mContext, "xianyugame_icon_warn"));
				break;
		}
	}
	
	
	/**
	 * dialog回调接口
	 */
	public static interface DalmetroDialogCallback{
		/**
		 * 确定按钮回调
		 */
		public void onComfirm();
		/**
		 * 取消按钮回调
		 */
		public void onCancel();
		
	}

}
