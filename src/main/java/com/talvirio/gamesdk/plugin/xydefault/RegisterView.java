/*
 * Builds the account registration dialog with account, password and confirm-password fields, plus
 * return, close and register buttons. The constructor creates the views, wires the click handlers,
 * and then creates the BaseFunction those handlers use later. Tapping register validates the three
 * fields in order and posts account and password to the general endpoint from DataCenter. The
 * returned user data becomes the current UserDataBean in DataCenter. The account name and a
 * uid/token JSON are saved to shared preferences, the same JSON is handed to
 * XhhdFuseSDK.onLoginResult, and the dialog closes. The return button swaps this dialog for
 * MainView.
 */
package com.talvirio.gamesdk.plugin.xydefault;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvirio.gamesdk.XhhdFuseSDK;
import com.talvirio.gamesdk.bean.UConfigs;
import com.talvirio.gamesdk.facilitators.HttpBackAdapter;
import com.talvirio.gamesdk.plugin.DataCenter;
import com.talvirio.gamesdk.utils.HttpUtils;
import com.talvirio.gamesdk.utils.ValidateUtils;
import com.talvirio.gamesdk.utils.XHHDLogger;
import com.talvirio.gamesdk.utils.sp.XHHDSharedPreferencess;
import com.talvirio.gamesdk.view.BaseDialog;
import com.talvirio.gamesdk.view.BaseFunction;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RegisterView extends BaseDialog {

    private Button but_return,but_close,but_click_login;  //注册弹框中   返回  关闭  注册
    private UnderLineEditText accountEdit,passEdit,confirmpassEdit; //账号和密码输入框
    /**
     * This is set in the register click handler and read again in onLoginSuccDispose to build the
     * saved account string. The doRegister parameter with the same name shadows it, but it holds
     * the same value.
     */
    private String accountname;
    private BaseFunction baseFunction;

    public RegisterView(Context context) {
        super(context, false);

        ViewGroup.LayoutParams layoutParams=new ViewGroup.LayoutParams(dip2px(context, 300),  dip2px(context,250));
        setContentView(createContentViews(context),layoutParams);
        initData();
        // Creating this after initData is enough, because only the register handler uses it, and
        // that runs on a later tap.
        baseFunction = new BaseFunction();
    }

    private View createContentViews(Context context) {

        LinearLayout LLayout = new LinearLayout(context);
        LinearLayout.LayoutParams linLayout = new LinearLayout.LayoutParams(-1,-1);
        linLayout.gravity= Gravity.CENTER;
        LLayout.setLayoutParams(linLayout);
        LLayout.setOrientation(LinearLayout.VERTICAL);
        LLayout.setBackgroundDrawable(getFilletDrawable("#ffffff"));

        FrameLayout re_title=new FrameLayout(context);
        LinearLayout.LayoutParams reTitleParams=new LinearLayout.LayoutParams(-1,dip2px(context,35));
        re_title.setLayoutParams(reTitleParams);
        re_title.setBackgroundDrawable(getFilletDrawable("#fed72a"));

        but_return=new Button(context);
        FrameLayout.LayoutParams re_return=new FrameLayout.LayoutParams(dip2px(context,50),-1);
        // Return sits on the left, the title in the center and close on the right, all inside one
        // FrameLayout bar.
        re_return.gravity=Gravity.LEFT;
        but_return.setLayoutParams(re_return);
        but_return.setBackgroundColor(Color.parseColor("#00ffffff"));
        but_return.setText("返回");
        but_return.setTextSize(12);
        but_return.setGravity(Gravity.CENTER);
        but_return.setTextColor(Color.parseColor("#fb1414"));

        TextView title = new TextView(context);
        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(-2,-2);
        textParams.gravity=Gravity.CENTER;
        title.setText("注册主页面");
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.parseColor("#3c3c3c"));
        title.setTextSize(18);
        title.setLayoutParams(textParams);

        but_close=new Button(context);
        FrameLayout.LayoutParams re_close=new FrameLayout.LayoutParams(dip2px(context,50),-1);
        re_close.gravity=Gravity.RIGHT;
        but_close.setLayoutParams(re_close);
        but_close.setBackgroundColor(Color.parseColor("#00ffffff"));
        but_close.setText("关闭");
        but_close.setTextSize(12);
        but_close.setGravity(Gravity.CENTER);
        but_close.setTextColor(Color.parseColor("#fb1414"));

        re_title.addView(but_return);
        re_title.addView(title);
        re_title.addView(but_close);

        LLayout.addView(re_title);

        //账号
        accountEdit = new UnderLineEditText(context,null);
        LinearLayout.LayoutParams accountEditParams = new LinearLayout.LayoutParams(-1,dip2px(context,35));
        accountEditParams.setMargins(dip2px(context,30),dip2px(context,10),dip2px(context,30),0);
        accountEdit.setLayoutParams(accountEditParams);
        accountEdit.setHint("请输入您的账号！");
        accountEdit.setTextColor(Color.parseColor("#666666"));
        accountEdit.setTextSize(14);
        accountEdit.setBackgroundColor(Color.parseColor("#00ffffff"));
        accountEdit.setHintTextColor(Color.parseColor("#BBBBBB"));
        accountEdit.setPadding(10, 0, 0, 0);
        accountEdit.setFilters(new InputFilter[]{filter});
        

        //密码
        passEdit = new UnderLineEditText(context,null);
        LinearLayout.LayoutParams passEditParams = new LinearLayout.LayoutParams(-1,dip2px(context,35));
        passEditParams.setMargins(dip2px(context,30),dip2px(context,10),dip2px(context,30),0);
        passEdit.setLayoutParams(passEditParams);
        passEdit.setHint("请输入您的密码！");
        passEdit.setTextColor(Color.parseColor("#666666"));
        passEdit.setTextSize(14);
        passEdit.setBackgroundColor(Color.parseColor("#00ffffff"));
        passEdit.setHintTextColor(Color.parseColor("#BBBBBB"));
        passEdit.setPadding(10, 0, 0, 0);
        passEdit.setFilters(new InputFilter[]{filter});
        passEdit.setInputType(129);

        //确认密码
        confirmpassEdit = new UnderLineEditText(context,null);
        LinearLayout.LayoutParams confirmpassEditParams = new LinearLayout.LayoutParams(-1,dip2px(context,35));
        confirmpassEditParams.setMargins(dip2px(context,30),dip2px(context,10),dip2px(context,30),0);
        confirmpassEdit.setLayoutParams(confirmpassEditParams);
        confirmpassEdit.setHint("请再次确认您的密码！");
        confirmpassEdit.setTextColor(Color.parseColor("#666666"));
        confirmpassEdit.setTextSize(14);
        confirmpassEdit.setBackgroundColor(Color.parseColor("#00ffffff"));
        confirmpassEdit.setHintTextColor(Color.parseColor("#BBBBBB"));
        confirmpassEdit.setPadding(10, 0, 0, 0);
        confirmpassEdit.setFilters(new InputFilter[]{filter});
        confirmpassEdit.setInputType(129);

        //注册
        but_click_login = new Button(context);
        LinearLayout.LayoutParams butLogin = new LinearLayout.LayoutParams(dip2px(context,100),dip2px(context,35));
        butLogin.gravity = Gravity.CENTER_HORIZONTAL;
        butLogin.setMargins(0,dip2px(context,20),0,0);
        but_click_login.setLayoutParams(butLogin);
        but_click_login.setText("点击注册");
        but_click_login.setTextSize(12);
        but_click_login.setBackgroundDrawable(getFilletDrawable("#6BABF7"));
        
        LLayout.addView(accountEdit);
        LLayout.addView(passEdit);
        LLayout.addView(confirmpassEdit);
        LLayout.addView(but_click_login);
        return LLayout;
        
    }

    /**
     * Only an insertion that is exactly one space is dropped, so a typed space never reaches the
     * fields. A pasted string with spaces among other characters passes unchanged.
     */
    private InputFilter filter=new InputFilter() {
        // 重写过滤方法，返回一个CharSequence来替换source对应的字符。返回null表示不进行任何替换。
        public CharSequence filter(CharSequence source,int start,int end,Spanned dest,int dstart,int dend) {
            if (" ".equals(source.toString())) { // 过滤空格
                return "";
            }
            return null;
        }
    };


    private void initData(){
        //弹框关闭
        but_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        //返回  弹出登录弹框
        but_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The login dialog is shown before this one is dismissed, so the user always sees
                // one of the two dialogs.
                new MainView(XhhdFuseSDK.getInstance().getContext()).show();
                dismiss();
            }
        });

        but_click_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Account, password and confirmation are checked in that order. The first failing
                // check shows its toast and stops, so no request is sent.
                accountname = accountEdit.getText().toString();
                // The actual rule lives in ValidateUtils. The toast text only describes it to the
                // user.
                if(!ValidateUtils.checkUserName(accountname)){
                    showToast("请输入6-16位由英文字母数字或英文符号（_.@）组成的用户名");
                    return;
                }
                String password = passEdit.getText().toString();
                if(!ValidateUtils.checkPassword(password)){
                    showToast("请输入6-30位由英文字母数字或英文符号（~!@#$%^*?）组成的密码");
                    return;
                }
                // TextUtils.equals compares the text content. For example, "abc123" against
                // "abc124" is rejected here even though both pass checkPassword.
                if(!TextUtils.equals(password,confirmpassEdit.getText().toString())){
                    showToast("两次输入的密码不一致！");
                    return;
                }
                doRegister(accountname,password);

            }
        });
    }


    private void doRegister(final String accountname, String password) {
        // The button stays disabled through success, because the dialog is dismissed then. Only
        // the failure callback enables it again.
        but_click_login.setEnabled(false);
        //弹出进度框
        baseFunction.showProgressDialog(XhhdFuseSDK.getInstance().getContext(),"正在注册中，请稍等...");
        Map<String,String> params=new HashMap<>();
        params.put("account",accountname);
        params.put("password", password);
        // The same endpoint value is both the post target and, through UConfigs.getMethodName, the
        // method parameter.
        params.put("method", UConfigs.getMethodName(DataCenter.getInstance().getGeneral()));
        HttpUtils.post(DataCenter.getInstance().getGeneral(), params, new HttpBackAdapter() {
            @Override
            public void onHttpSuccess(JSONObject j) {
                try{
                    // optJSONObject returns null when "data" is missing. The resulting exception
                    // is then caught inside onLoginSuccDispose, leaving the dialog open with the
                    // button still disabled and no toast.
                    JSONObject data = j.optJSONObject("data");
                    onLoginSuccDispose(data);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onHttpFailure(String e, String msg) {
                showToast(msg);
                but_click_login.setEnabled(true);
            }

            @Override
            public void onHttpFinish() {
                baseFunction.hideProgressDialog(XhhdFuseSDK.getInstance().getContext());
            }
        });
    }

    /**
     * The order matters: the user bean goes into DataCenter before onLoginResult runs, so code
     * reacting to the result finds the new user. The dialog is dismissed only if every step before
     * it succeeds.
     */
    private void onLoginSuccDispose(JSONObject data) {
        try {
            // optString returns an empty string for a missing key rather than throwing, so a
            // partial response still builds a UserDataBean with blank fields.
            String xyid = data.optString("xyid");
            String token = data.optString("token");
            String userName = data.optString("userName");
            String bindMobile = data.optString("bindMobile");
            String verified = data.optString("verified");
            String bindEmail = data.optString("bindEmail");
            String mobile = data.optString("mobile");
            String original = data.optString("account");
            String pass_wd = data.optString("password");
            String regSource = data.optString("regSource");


            UserDataBean userDataBean=new UserDataBean(xyid,token,userName,bindMobile,verified,bindEmail,mobile,original,pass_wd,regSource);

            DataCenter.getInstance().setUserDataBean(userDataBean);

            // Stores the locally typed name, not the server's "account" value. For the name
            // "player01" the saved string is "account&player01".
            String accountCurve= "account&"+accountname;
            XHHDSharedPreferencess.saveSharedPreferences(XhhdFuseSDK.getInstance().getContext(),"login_account_curve",accountCurve);
            // The result is {"uid": xyid, "token": token}. The same string is saved under
            // automatic_login_UserJson and passed to onLoginResult, and TokenverifyTask writes and
            // clears that same key.
            JSONObject json=new JSONObject();
            json.put("uid",xyid);
            json.put("token",token);
            XHHDLogger.getInstance().setTesting(0,1,"Login success."+"uid : "+xyid);

            XHHDSharedPreferencess.saveSharedPreferences(XhhdFuseSDK.getInstance().getContext(),"automatic_login_UserJson",json.toString());
            XhhdFuseSDK.getInstance().onLoginResult(json.toString());
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



}
