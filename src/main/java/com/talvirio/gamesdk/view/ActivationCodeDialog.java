/*
 * Shows a modal form for entering an activation code, built in code as a vertical LinearLayout: a
 * title, a divider, a tip line, an input field with an underline, and a row holding a
 * switch-account button and a confirm button. The constructor builds the views first and only then
 * wires the two buttons, because the listeners need the button fields to be set. Confirming a
 * non-empty code shows a progress dialog and starts an ActivationCodeTask. That task reports back
 * through the listenter callback, which clears the field, hides the progress dialog, and then
 * either notifies the game and closes or shows the returned message. Switching account calls
 * DalmetroUser, closes the dialog and tells the SDK's activation-dialog listener.
 */
package com.talvirio.gamesdk.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvirio.gamesdk.XhhdFuseSDK;
import com.talvirio.gamesdk.inter.IActivationCodeCallback;
import com.talvirio.gamesdk.inter.IActivationDialogListener;
import com.talvirio.gamesdk.inter.IDalmeTroFuseListener;
import com.talvirio.gamesdk.plugin.DataCenter;
import com.talvirio.gamesdk.plugin.DalmetroUser;
import com.talvirio.gamesdk.utils.StringUtil;
import com.talvirio.gamesdk.utils.XHHDLogger;
import com.talvirio.gamesdk.verify.ActivationCodeTask;

import java.util.concurrent.Executors;

/**
 * 激活码弹窗
 */
public class ActivationCodeDialog extends BaseDialog {

    /**
     * Created in createContentViews, read when the confirm button is clicked, and cleared at the
     * start of every auth result.
     */
    private EditText editTextCode;
    private Button butActivation;
    private Button changeBtn;
    /**
     * Created in initData. It owns the progress dialog that is shown while a code is being checked
     * and hidden again in onAuthResult.
     */
    private BaseFunction baseFunction;

    // 过滤器，过滤空格输入
    private InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (" ".equals(source.toString())) {
                return "";
            }
            return null;
        }
    };

    /**
     * 激活码监听
     */
    private IActivationCodeCallback listenter = new IActivationCodeCallback() {
        @Override
        public void onAuthResult(String code, String message) {
            // 清空输入内容
            editTextCode.setText("");
            baseFunction.hideProgressDialog(XhhdFuseSDK.getInstance().getContext());

            // Only "1" closes the dialog. "403" shows nothing, and every other code, including 401
            // and -1, shows message as a long toast and leaves the dialog open for another try.
            switch (code) {
                case "1": // 成功
                    // The game's fuse listener is null-checked before onVerifyResultCP is called;
                    // dismiss runs whether or not a listener is set.
                    IDalmeTroFuseListener listener = DataCenter.getInstance().getDalmeTroFuse();
                    if (listener != null) {
                        listener.onVerifyResultCP();
                    }
                    dismiss();
                    break;
                case "401":
                    Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                    break;
                case "403": // 不提示
                    break;
                case "-1":
                    Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                    break;
                default: // 提示message
                    Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    /**
     * The views must be built before initData runs, because initData attaches click listeners to
     * butActivation and changeBtn, which createContentViews assigns.
     */
    public ActivationCodeDialog(Context context, boolean flag) {
        super(context, flag);
        View contentViews = this.createContentViews(context);
        setContentView(contentViews);

        initData();
    }

    public View createContentViews(Context context) {
        LinearLayout main = new LinearLayout(context);
        main.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout
                .LayoutParams.MATCH_PARENT));
        main.setOrientation(LinearLayout.VERTICAL);

        Drawable drawable = this.getFilletDrawable("#ffffff");
        main.setBackground(drawable);

        TextView title = new TextView(context);
        // Heights go through dip2px so they scale with screen density: 50dp on a density 2.0
        // screen becomes 100px.
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dip2px(context, 50F));
        title.setText("激活码");
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.parseColor("#3c3c3c"));
        title.setTextSize(18);
        title.setLayoutParams(layout);
        main.addView(title);

        View view = new View(context);
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                .MATCH_PARENT, 1);
        view.setBackgroundColor(Color.parseColor("#666666"));
        view.setLayoutParams(lineParams);
        main.addView(view);

        TextView tips = new TextView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dip2px(context, 40F));
        // The tip text comes from DataCenter when it is set; an empty value falls back to the
        // built-in prompt.
        String tipsStr = DataCenter.getInstance().getActivationTips();
        tips.setText(StringUtil.isStringEmpty(tipsStr) ? "请输入激活码以激活游戏！！！" : tipsStr);
        tips.setTextSize(16);
        tips.setTextColor(Color.parseColor("#3c3c3c"));
        tips.setGravity(Gravity.CENTER);
        tips.setLayoutParams(layoutParams);
        main.addView(tips);

        editTextCode = new EditText(context);
        LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dip2px
                (context, 45F));
        // setMargins takes raw pixels, so these 40px side margins do not scale with density,
        // unlike the heights that go through dip2px.
        editParams.setMargins(40, 5, 40, 0);
        editTextCode.setHint("输入您的激活码");
        editTextCode.setTextColor(Color.parseColor("#666666"));
        editTextCode.setTextSize(14);
        editTextCode.setBackgroundColor(Color.parseColor("#00ffffff"));
        editTextCode.setHintTextColor(Color.parseColor("#BBBBBB"));
        editTextCode.setPadding(10, 0, 0, 0);
        editTextCode.setFilters(new InputFilter[]{filter});
        editTextCode.setLayoutParams(editParams);
        main.addView(editTextCode);

        View edit_Code_Line = new View(context);
        LinearLayout.LayoutParams editLineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, 3);
        // Uses the same 40px side margins as the field, so the underline sits exactly under it.
        editLineParams.setMargins(40, 0, 40, 0);
        edit_Code_Line.setBackgroundColor(Color.parseColor("#ff7915"));
        edit_Code_Line.setLayoutParams(editLineParams);
        main.addView(edit_Code_Line);

        LinearLayout but_linear = new LinearLayout(context);
        LinearLayout.LayoutParams linear = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                .MATCH_PARENT, dip2px(context, 40f));
        // The 20dp top and bottom margins space out the button row. Each button also adds a 10dp
        // margin on its inner side, so the centred pair sits 20dp apart.
        linear.topMargin = dip2px(context, 20f);
        linear.bottomMargin = dip2px(context, 20f);
        but_linear.setGravity(Gravity.CENTER);
        but_linear.setLayoutParams(linear);

        changeBtn = new Button(context);
        LinearLayout.LayoutParams changeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        changeParams.rightMargin = dip2px(context, 10f);
        changeBtn.setText("切换账号");
        changeBtn.setTextColor(Color.parseColor("#ffffff"));
        changeBtn.setBackground(getFilletDrawable("#996BABF0"));
        changeBtn.setLayoutParams(changeParams);
        but_linear.addView(changeBtn);

        butActivation = new Button(context);
        LinearLayout.LayoutParams butParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        butParams.leftMargin = dip2px(context, 10f);
        butActivation.setText("确认激活");
        butActivation.setTextColor(Color.parseColor("#ffffff"));
        butActivation.setBackground(getFilletDrawable("#6BABF7"));
        butActivation.setLayoutParams(butParams);
        but_linear.addView(butActivation);
        main.addView(but_linear);

        return main;
    }

    private void initData() {
        baseFunction = new BaseFunction();
        // 激活
        butActivation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is used exactly as read, with no trimming.
                String code = editTextCode.getText().toString();
                XHHDLogger.getInstance().d("激活码 : " + code);
                // An empty field only shows a toast; no task is started and no progress dialog
                // appears.
                if (TextUtils.isEmpty(code)) {
                    Toast.makeText(getContext(), "请输入激活码!", Toast.LENGTH_LONG).show();
                } else {
                    // The progress dialog is attached to the SDK's context and stays up until
                    // onAuthResult hides it.
                    baseFunction.showProgressDialog(XhhdFuseSDK.getInstance().getContext(), "正在登录中，请稍等...");
                    // Each click builds a new task with the current code and listenter as its
                    // result callback, and runs it on a newly created cached thread pool.
                    ActivationCodeTask activationCodeTask = new ActivationCodeTask(code, listenter);
                    activationCodeTask.executeOnExecutor(Executors.newCachedThreadPool());
                }
            }
        });

        // 切换账号
        changeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login switch is started before the dialog closes, and the activation-dialog
                // listener is told afterwards; a null listener is skipped.
                DalmetroUser.getInstance().switchLogin();
                dismiss();
                IActivationDialogListener listener = XhhdFuseSDK.getInstance().getActivationDialogListener();
                if (listener != null) {
                    listener.changeClose();
                }
            }
        });
    }

    /**
     * The inverse of dip2px, with the same rounding: 150px at density 3.0 gives 150 / 3 + 0.5 =
     * 50.5, which the cast turns into 50.
     */
    public int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * dip到像素的转换
     *
     * @param context  当前上下文
     * @param dipValue dip值
     * @return 像素值
     */
    @Override
    public int dip2px(Context context, float dipValue) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 45dp at
        // density 1.5 gives 67.5 + 0.5 = 68.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}
