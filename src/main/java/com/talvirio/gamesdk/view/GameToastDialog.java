package com.talvirio.gamesdk.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * This wraps an AlertDialog.Builder; the setters change only the builder, and each shows() call
 * creates a new dialog.
 */
public class GameToastDialog {

	AlertDialog.Builder builder;

	/**
	 * Can be defined into different elements.
	 * 
	 * @param context
	 */
	public GameToastDialog(Activity context) {

		 // These are default warning texts with no buttons; the user can still close the dialog
		 // because it is cancelable.
		 builder = new AlertDialog.Builder(context);
		 builder.setTitle("警告提示");
		 builder.setMessage("服务器地址异常，记得联系技术大大");
		 builder.setCancelable(true);

	}

	/**
	 * Can be defined into different elements.
	 * 
	 * @param context
	 * @param title
	 * @param message
	 * @param FRSetBtn
	 * @param FRIDelBtn
	 */
	public GameToastDialog(Activity context, String title, String message,
			String FRSetBtn, DialogInterface.OnClickListener FRIDelBtn) {

		builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setCancelable(true);
		// FRIDelBtn is called when the positive button labelled FRSetBtn is pressed.
		builder.setPositiveButton(FRSetBtn, FRIDelBtn);

	}

	/**
	 * 设置确定按钮
	 * @param FRISetButton
	 */
	public GameToastDialog setPositiveButtons(DialogInterface.OnClickListener FRISetButton) {

		// If a positive button was already set, this replaces both its label and its listener.
		builder.setPositiveButton("我理解了", FRISetButton);
		return GameToastDialog.this;
	}

	/**
	 * 设置标题和内容文本
	 * @param title
	 * @param messages
	 * @return
	 */
	public GameToastDialog setText(String title,String messages) {

		builder.setTitle(title);
		builder.setMessage(messages);
		return GameToastDialog.this;
	}

	/**
	 * 设置内容文本
	 * @param messages
	 * @return
	 */
	public GameToastDialog setMsg(String messages) {
		builder.setMessage(messages);
		return GameToastDialog.this;
	}
	
	
	/**
	 * 显示一个对话框
	 * @return
	 */
	public GameToastDialog shows(){
		
		// This builds and shows a new dialog every time; the dialog instance is not kept, so it
		// cannot be dismissed from here.
		builder.show();
		
		return GameToastDialog.this;
	}


}
