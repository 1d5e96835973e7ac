/*
 * Builds the SDK's login dialog in code and sends the player's choice to the login endpoints. The
 * dialog offers phone-plus-SMS-code login, account-and-password login and a guest login, plus
 * buttons for registration and customer support. The constructor builds the view tree, then
 * initData wires every listener and restores the last-used phone number or account from shared
 * preferences. Each login path validates its input, disables its button, shows a progress dialog
 * and posts through HttpUtils. A successful response goes to onLoginSuccDispose, which stores the
 * user, saves auto-login data, reports the result to the SDK and closes the dialog.
 */
package com.talvirio.gamesdk.plugin.xydefault;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvirio.gamesdk.XhhdFuseSDK;
import com.talvirio.gamesdk.bean.InitalizeBean;
import com.talvirio.gamesdk.bean.UConfigs;
import com.talvirio.gamesdk.facilitators.HttpBackAdapter;
import com.talvirio.gamesdk.plugin.DataCenter;
import com.talvirio.gamesdk.utils.HttpUtils;
import com.talvirio.gamesdk.utils.ValidateUtils;
import com.talvirio.gamesdk.utils.XHHDLogger;
import com.talvirio.gamesdk.utils.sp.XHHDSharedPreferencess;
import com.talvirio.gamesdk.view.BaseDialog;
import com.talvirio.gamesdk.view.BaseFunction;
import com.talvirio.gamesdk.view.GameToastDialog;
import com.talvirio.gamesdk.view.WebViewDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Every widget is built and styled in code, with no layout resources. The fields below hold the
 * views that the listeners and HTTP callbacks read or toggle after construction.
 */
public class MainView extends BaseDialog {

    /**
     * The two tab buttons swap between the phone and account panels. The rest trigger a request,
     * open another dialog or dismiss this one.
     */
    private Button but_phone_login, but_account_login, but_code, but_register;
    private Button but_click_login_phone, but_click_login_account, but_tourist, but_close, but_customer_service;
    /**
     * The phone and code fields feed obtainCode and phoneLogin. The account and password fields
     * feed accountlogin. Each has the space-blocking filter attached.
     */
    private UnderLineEditText codeEdit, phoneEdit, editAccount, editPass;
    /**
     * Created only when the SMS request starts. Every end path cancels it and sets it back to
     * null, so a non-null value means a countdown is running.
     */
    private CountDownTimer timer;
    private LinearLayout phonelayout, accountlayout;
    private BaseFunction baseFunction;

    /**
     * phone keeps the number that phoneLogin sent so onLoginSuccDispose can save it. login_type is
     * "2" only after phoneLogin and null after the other two logins.
     */
    private String phone, login_type;

    /**
     * Shared by all four input fields.
     */
    private InputFilter filter = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // Rejects an insert only when it is exactly one space. Returning null accepts the
            // source unchanged. Typing "a b" key by key gives "ab", but pasting "a b" in one go
            // keeps the space, because the source is then the whole string.
            if (" ".equals(source.toString())) return "";
            return null;
        }
    };

    /**
     * The second super argument is passed through to BaseDialog as it stands.
     */
    public MainView(Context context) {
        super(context, true);
        // Must come before initData, because initData attaches listeners to the button and panel
        // fields that createContentViews assigns.
        setContentView(createContentViews(context));
        initData();
        // Assigned after initData. This still works, because baseFunction is used only inside
        // click and HTTP callbacks, which run after the constructor returns.
        baseFunction = new BaseFunction();
    }

    /**
     * Stacks these parts top to bottom: a title bar with a version label, title text and close
     * button; a two-tab selector; a divider; the phone panel and the account panel; another
     * divider; and a bottom row of support, register and guest buttons. It assigns the widget
     * fields that initData later relies on.
     */
    private View createContentViews(Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams linearLayoutparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(linearLayoutparams);
        linearLayout.setBackgroundDrawable(getFilletDrawable("#ffffff"));

        /*主布局*/
        FrameLayout FrameLayout = new FrameLayout(context);
        // Height is fixed at 35 dp, so the close button's MATCH_PARENT height fills the whole
        // title bar.
        LinearLayout.LayoutParams FrameLayoutparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dip2px(context, 35));
        FrameLayout.setLayoutParams(FrameLayoutparams);
        FrameLayout.setBackgroundDrawable(getFilletDrawable("#fed72a"));

        TextView textView_sdkv = new TextView(context);
        FrameLayout.LayoutParams textParams_v = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams_v.gravity = Gravity.LEFT | Gravity.TOP;
        textView_sdkv.setLayoutParams(textParams_v);
        textView_sdkv.setPadding(3, 3, 0, 0);
        textView_sdkv.setText("sdkv:1.1.5");
        textView_sdkv.setTextSize(7);

        /*中间文字*/
        TextView textView2 = new TextView(context);
        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.CENTER;
        textView2.setText("登录主页面");
        textView2.setGravity(Gravity.CENTER);
        textView2.setTextColor(Color.parseColor("#3c3c3c"));
        textView2.setTextSize(18);
        textView2.setLayoutParams(textParams);

        /*关闭按钮*/
        but_close = new Button(context);
        // Its background is fully transparent ("#00" alpha), so only the red text shows.
        FrameLayout.LayoutParams butClose_param = new FrameLayout.LayoutParams(dip2px(context, 50), LayoutParams.MATCH_PARENT);
        butClose_param.gravity = Gravity.RIGHT;
        but_close.setLayoutParams(butClose_param);
        but_close.setBackgroundColor(Color.parseColor("#00ffffff"));
        but_close.setText("关闭");
        but_close.setTextSize(12);
        but_close.setGravity(Gravity.CENTER);
        but_close.setTextColor(Color.parseColor("#fb1414"));

        FrameLayout.addView(textView_sdkv);
        FrameLayout.addView(textView2);
        FrameLayout.addView(but_close);

        linearLayout.addView(FrameLayout);

        /*选择登录类型布局*/
        LinearLayout linearLayout_choose = new LinearLayout(context);
        LinearLayout.LayoutParams linearParams2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dip2px(context, 38));
        linearLayout_choose.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout_choose.setLayoutParams(linearParams2);

        /*手机登录按钮*/
        but_phone_login = new Button(context);
        // Width 0 with weight 1 makes the two tabs split the row equally around the 1-pixel
        // divider. The same params object is reused for the account tab on purpose.
        LinearLayout.LayoutParams phonelogin_param = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        phonelogin_param.weight = 1;
        but_phone_login.setText("手机登录");
        but_phone_login.setTextColor(Color.parseColor("#4a4848"));
        but_phone_login.setGravity(Gravity.CENTER);
        but_phone_login.setTextSize(14);
        but_phone_login.setBackgroundColor(Color.parseColor("#00ffffff"));
        but_phone_login.setLayoutParams(phonelogin_param);

        View view  = new View(context);
        LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(1, dip2px(context, 30));
        viewParams.gravity = Gravity.CENTER_VERTICAL;
        view.setBackgroundColor(Color.parseColor("#3c3c3c"));
        view.setLayoutParams(viewParams);

        /*账号登录按钮*/
        but_account_login = new Button(context);
        but_account_login.setText("账号登录");
        but_account_login.setTextColor(Color.parseColor("#4a4848"));
        but_account_login.setGravity(Gravity.CENTER);
        but_account_login.setTextSize(14);
        but_account_login.setBackgroundColor(Color.parseColor("#00ffffff"));
        but_account_login.setLayoutParams(phonelogin_param);

        linearLayout_choose.addView(but_phone_login);
        linearLayout_choose.addView(view);
        linearLayout_choose.addView(but_account_login);

        linearLayout.addView(linearLayout_choose);

        View view_top  = new View(context);
        // -1 is LayoutParams.MATCH_PARENT, so the rule spans the full width at 1 pixel high.
        LinearLayout.LayoutParams viewParams_top = new LinearLayout.LayoutParams(-1, 1);
        view_top.setBackgroundColor(Color.parseColor("#3c3c3c"));
        view_top.setLayoutParams(viewParams_top);
        linearLayout.addView(view_top);

        /*手机登录布局*/
        linearLayout.addView(phoneLoginView(context));
        /*账号登录布局*/
        linearLayout.addView(accountLoginView(context));

        View view_bottom  = new View(context);
        LinearLayout.LayoutParams viewParamsbottom = new LinearLayout.LayoutParams(-1, 1);
        view_bottom.setBackgroundColor(Color.parseColor("#3c3c3c"));
        view_bottom.setLayoutParams(viewParamsbottom);
        linearLayout.addView(view_bottom);


        /*游客登录、注册、客服按钮*/
        FrameLayout FrameLayout_bottom = new FrameLayout(context);
        LinearLayout.LayoutParams FrameLayoutparams_bottom = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The 30 dp side margins match the phone panel's margins, so the three round buttons line
        // up with the input fields.
        FrameLayoutparams_bottom.setMargins(dip2px(context, 30), dip2px(context, 7), dip2px(context, 30), 0);
        FrameLayout_bottom.setLayoutParams(FrameLayoutparams_bottom);

        /*客服按钮*/
        but_customer_service = new Button(context);
        // Customer service, register and guest each get a 50 by 50 dp square. Gravity LEFT, CENTER
        // and RIGHT spread them across the shared FrameLayout without overlapping.
        FrameLayout.LayoutParams params_customer = new FrameLayout.LayoutParams(dip2px(context, 50), dip2px(context, 50));
        params_customer.gravity = Gravity.LEFT;
        but_customer_service.setLayoutParams(params_customer);
        but_customer_service.setText("客服");
        but_customer_service.setTextSize(12);

        but_customer_service.setBackgroundDrawable(circular(true, "#660f8de4"));

        /*注册按钮*/
        but_register = new Button(context);
        FrameLayout.LayoutParams params_register = new FrameLayout.LayoutParams(dip2px(context, 50), dip2px(context, 50));
        params_register.gravity = Gravity.CENTER;
        but_register.setLayoutParams(params_register);
        but_register.setText("注册");
        but_register.setTextSize(12);

        but_register.setBackgroundDrawable(circular(true, "#660f8de4"));

        /*游客按钮*/
        but_tourist = new Button(context);
        FrameLayout.LayoutParams butTouristParams = new FrameLayout.LayoutParams(dip2px(context, 50), dip2px(context, 50));
        butTouristParams.gravity = Gravity.RIGHT;
        but_tourist.setLayoutParams(butTouristParams);
        but_tourist.setText("游客");
        but_tourist.setTextSize(12);

        but_tourist.setBackgroundDrawable(circular(true, "#660f8de4"));

        FrameLayout_bottom.addView(but_customer_service);
        FrameLayout_bottom.addView(but_register);
        FrameLayout_bottom.addView(but_tourist);

        linearLayout.addView(FrameLayout_bottom);

        return linearLayout;
    }

    /*手机登录布局*/
    private View phoneLoginView(Context context) {
        // Visible by default, so phone login is the tab first shown unless initData restores an
        // account login.
        phonelayout = new LinearLayout(context);
        LinearLayout.LayoutParams phone_login_layout_param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        phone_login_layout_param.setMargins(dip2px(context, 30), dip2px(context, 10), dip2px(context, 30), 0);
        phonelayout.setOrientation(LinearLayout.VERTICAL);
        phonelayout.setLayoutParams(phone_login_layout_param);

        phoneEdit = new UnderLineEditText(context,null);
        LinearLayout.LayoutParams edit_phone_param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,dip2px(context,35));
        phoneEdit.setHint("请输入您的手机号码！");
        phoneEdit.setTextColor(Color.parseColor("#666666"));
        phoneEdit.setTextSize(14);
        phoneEdit.setBackgroundColor(Color.parseColor("#00ffffff"));
        phoneEdit.setHintTextColor(Color.parseColor("#BBBBBB"));
        phoneEdit.setPadding(10,0,0,0);
        // Blocks typed spaces in the phone number so the value sent to validation does not pick up
        // stray spaces.
        phoneEdit.setFilters(new InputFilter[]{filter});
        phoneEdit.setLayoutParams(edit_phone_param);

        phonelayout.addView(phoneEdit);

        LinearLayout layout_max_min = new LinearLayout(context);
        LinearLayout.LayoutParams layout_param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,dip2px(context,35));
        layout_param.setMargins(0,dip2px(context, 15),0,0);
        layout_max_min.setLayoutParams(layout_param);
        layout_max_min.setOrientation(LinearLayout.HORIZONTAL);

        // Width is fixed at 150 dp, with the 100 dp code button placed beside it in the horizontal
        // row.
        codeEdit = new UnderLineEditText(context,null);
        LinearLayout.LayoutParams edit_code_param = new LinearLayout.LayoutParams(dip2px(context, 150),LayoutParams.MATCH_PARENT);
        codeEdit.setLayoutParams(edit_code_param);
        codeEdit.setHint("请输入您的验证码");
        codeEdit.setTextColor(Color.parseColor("#666666"));
        codeEdit.setTextSize(14);
        codeEdit.setBackgroundColor(Color.parseColor("#00ffffff"));
        codeEdit.setHintTextColor(Color.parseColor("#BBBBBB"));
        codeEdit.setPadding(10,0,0,0);
        codeEdit.setFilters(new InputFilter[]{filter});

        // Disabled and turned into a countdown by obtainCode. It is re-enabled when the countdown
        // finishes or the request fails.
        but_code = new Button(context);
        LinearLayout.LayoutParams but_code_param = new LinearLayout.LayoutParams(dip2px(context, 100),dip2px(context, 35));
        but_code_param.setMargins(dip2px(context, 10),0,0,0);
        but_code.setLayoutParams(but_code_param);
        but_code.setTextSize(12);
        but_code.setGravity(Gravity.CENTER);
        but_code.setText("获取验证码");

        but_code.setBackgroundDrawable(getFilletDrawable("#6BABF7"));


        layout_max_min.addView(codeEdit);
        layout_max_min.addView(but_code);

        phonelayout.addView(layout_max_min);

        // Triggers phoneLogin. It stays disabled from the request until a failure re-enables it,
        // or until success closes the dialog.
        but_click_login_phone = new Button(context);
        LinearLayout.LayoutParams but_phone_login_param = new LinearLayout.LayoutParams(dip2px(context, 100),dip2px(context, 35));
        but_phone_login_param.gravity = Gravity.CENTER_HORIZONTAL;
        but_phone_login_param.setMargins(0,dip2px(context, 20),0,dip2px(context, 10));
        but_click_login_phone.setLayoutParams(but_phone_login_param);
        but_click_login_phone.setText("点击登录");
        but_click_login_phone.setTextSize(12);

        but_click_login_phone.setBackgroundDrawable(getFilletDrawable("#6BABF7"));
        phonelayout.addView(but_click_login_phone);

        return phonelayout;
    }

    /*账号登录布局*/
    private View accountLoginView(Context context) {
        // Starts GONE. The tab listeners and the saved-login restore in initData switch it with
        // phonelayout, so at most one panel is visible at a time.
        accountlayout = new LinearLayout(context);
        LinearLayout.LayoutParams phone_login_layout_param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        phone_login_layout_param.setMargins(0, dip2px(context, 10), 0, 0);
        accountlayout.setBackgroundColor(Color.parseColor("#ffffff"));
        accountlayout.setOrientation(LinearLayout.VERTICAL);
        accountlayout.setLayoutParams(phone_login_layout_param);
        accountlayout.setVisibility(View.GONE);

        editAccount = new UnderLineEditText(context,null);
        LinearLayout.LayoutParams edit_acc_param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,dip2px(context,35));
        // This panel has no side margins of its own, so each child sets the 30 dp side margins
        // itself.
        edit_acc_param.setMargins(dip2px(context, 30),0, dip2px(context, 30),0);
        editAccount.setHint("请输入您的账号！");
        editAccount.setTextColor(Color.parseColor("#666666"));
        editAccount.setTextSize(14);
        editAccount.setBackgroundColor(Color.parseColor("#00ffffff"));
        editAccount.setHintTextColor(Color.parseColor("#BBBBBB"));
        editAccount.setPadding(10,0,0,0);
        editAccount.setFilters(new InputFilter[]{filter});
        editAccount.setLayoutParams(edit_acc_param);
        accountlayout.addView(editAccount);

        editPass = new UnderLineEditText(context,null);
        LinearLayout.LayoutParams edit_pass_param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,dip2px(context,35));
        edit_pass_param.setMargins(dip2px(context, 30),dip2px(context, 15), dip2px(context, 30),0);
        editPass.setHint("请输入您的密码！");
        editPass.setTextColor(Color.parseColor("#666666"));
        editPass.setTextSize(14);
        editPass.setBackgroundColor(Color.parseColor("#00ffffff"));
        editPass.setHintTextColor(Color.parseColor("#BBBBBB"));
        editPass.setPadding(10,0,0,0);
        editPass.setFilters(new InputFilter[]{filter});
        editPass.setLayoutParams(edit_pass_param);
        // Adding the password variation to the text class masks the characters as they are typed.
        editPass.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        accountlayout.addView(editPass);

        but_click_login_account = new Button(context);
        LinearLayout.LayoutParams but_account_login_param = new LinearLayout.LayoutParams(dip2px(context, 100),dip2px(context, 35));
        but_account_login_param.gravity = Gravity.CENTER_HORIZONTAL;
        but_account_login_param.setMargins(0,dip2px(context, 20),0,dip2px(context, 10));
        but_click_login_account.setLayoutParams(but_account_login_param);
        but_click_login_account.setText("点击登录");
        but_click_login_account.setTextSize(12);

        but_click_login_account.setBackgroundDrawable(getFilletDrawable("#6BABF7"));
        accountlayout.addView(but_click_login_account);

        return accountlayout;
    }


    /**
     * Attaches every click listener, marks the phone tab as active and then pre-fills from the
     * saved login. Because the restore runs last, an account restore overrides the default phone
     * tab styling set at the start.
     */
    private void initData() {
        // Red text marks the active tab, and grey "#4a4848" marks the inactive one. Both tab
        // listeners keep to this pair of colors.
        but_phone_login.setTextColor(Color.parseColor("#fb1414"));

        but_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        //手机登录按钮
        but_phone_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hiding one panel and showing the other keeps exactly one login form visible. The
                // color swap shows which tab is active.
                accountlayout.setVisibility(View.GONE);
                phonelayout.setVisibility(View.VISIBLE);
                but_account_login.setTextColor(Color.parseColor("#4a4848"));
                but_phone_login.setTextColor(Color.parseColor("#fb1414"));
            }
        });

        //账号登录按钮
        but_account_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                phonelayout.setVisibility(View.GONE);
                accountlayout.setVisibility(View.VISIBLE);
                but_phone_login.setTextColor(Color.parseColor("#4a4848"));
                but_account_login.setTextColor(Color.parseColor("#fb1414"));
            }
        });

        //账号登录--登录按钮
        but_click_login_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                accountlogin();
            }
        });

        //手机登录--获取短信验证码按钮
        but_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                obtainCode();
            }
        });

        //手机登录--登录按钮
        but_click_login_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                phoneLogin();
            }
        });

        //游客登录
        but_tourist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                touristlogin();
            }
        });

        //注册按钮
        but_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The registration dialog is created with the SDK's context rather than this
                // dialog's context, and this dialog closes as soon as it is shown.
                new RegisterView(XhhdFuseSDK.getInstance().getContext()).show();
                dismiss();
            }
        });

        //客服按钮
        but_customer_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the customer URL from the SDK's initialize data when that data exists and
                // holds a non-empty URL.
                InitalizeBean initalizeBean = XhhdFuseSDK.getInstance().getInitalizeBean();
                String urlCustomerService = "";
                if (initalizeBean != null){
                    urlCustomerService = initalizeBean.getCustomerUrl();
                }
                // This covers both a null InitalizeBean and an empty URL, and falls back to a
                // fixed support address.
                if (TextUtils.isEmpty(urlCustomerService)){
                    urlCustomerService = "https://support.example/im_client/?web_plugin_id=YOUR_PLUGIN_ID&group_id=YOUR_GROUP_ID";
                }
                // Opens the support page in an in-SDK web view titled with the customer service
                // label. The last argument is passed through as it stands.
                new WebViewDialog(XhhdFuseSDK.getInstance().getContext(), urlCustomerService,"客服", 10002).show();
            }
        });

        //回填上次登录使用的手机号或账号
        String login_account_curve = XHHDSharedPreferencess.getSharedPreferences(XhhdFuseSDK.getInstance().getContext(), "login_account_curve", "");
        // The saved value has the form "phone&<number>" or "account&<name>", as written by
        // onLoginSuccDispose. An empty value means no earlier successful login, so the fields stay
        // blank.
        if (!TextUtils.isEmpty(login_account_curve)) {
            // For example, "account&player_01" splits into ["account", "player_01"], so the else
            // branch fills the account field and switches to the account tab.
            String[] split = login_account_curve.split("&");
            if (TextUtils.equals(split[0], "phone")) {
                phoneEdit.setText(split[1]);
            } else {
                editAccount.setText(split[1]);

                phonelayout.setVisibility(View.GONE);
                accountlayout.setVisibility(View.VISIBLE);
                but_phone_login.setTextColor(Color.parseColor("#4a4848"));
                but_account_login.setTextColor(Color.parseColor("#fb1414"));

            }
        }
    }


    /*account：账号   password：密码   method：接口名称*/
    private void accountlogin(){
        // Cleared so that a login_type of "2" left over from an earlier phone attempt does not
        // make onLoginSuccDispose save this login as a phone login.
        login_type = null;
        String account = editAccount.getText().toString();
        String password = editPass.getText().toString();

        // Validation runs before the button is disabled. A rejected input only shows a toast and
        // leaves the form ready for another try.
        if (!ValidateUtils.checkUserName(account)) {
            showToast("请输入6-16位由英文字母数字或英文符号（_.@）组成的用户名");
            return;
        }
        if (!ValidateUtils.checkPassword(password)) {
            showToast("请输入6-30位由英文字母数字或英文符号（~!@#$%^*?）组成的密码");
            return;
        }
        // Stops repeat submits while the request is in flight. Only onHttpFailure re-enables it,
        // since a successful login dismisses the dialog.
        but_click_login_account.setEnabled(false);
        baseFunction.showProgressDialog(XhhdFuseSDK.getInstance().getContext(),"正在登录中，请稍等...");

        Map<String, String> request = new HashMap<>();
        request.put("account",account);
        request.put("password",password);
        // The method parameter is derived from the same endpoint value that the post goes to, so
        // the two always refer to the same DataCenter entry.
        request.put("method", UConfigs.getMethodName(DataCenter.getInstance().getAccountLogin()));
        HttpUtils.post(DataCenter.getInstance().getAccountLogin(), request, new HttpBackAdapter() {
            @Override
            public void onHttpSuccess(JSONObject jsonObject) {
                try {
                    // optJSONObject yields null when "data" is missing or is not an object.
                    // onLoginSuccDispose then throws inside its own try, and the exception is only
                    // printed.
                    JSONObject data = jsonObject.optJSONObject("data");
                    onLoginSuccDispose(data);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onHttpFailure(String errorCode, String errorInfo) {
                // Shows the server's error text and re-enables the button so the player can try
                // again.
                showToast(errorInfo);
                but_click_login_account.setEnabled(true);
            }

            @Override
            public void onHttpFinish() {
                // Hides the progress dialog opened before the post. This callback is the only
                // place in this path that hides it.
                baseFunction.hideProgressDialog(XhhdFuseSDK.getInstance().getContext());
            }
        });
    }
    /*获取短信验证码:mobile：手机号码*/
    private void obtainCode(){
        // Only the mobile number is sent. This request includes no method parameter, unlike the
        // login requests.
        String mMobile = phoneEdit.getText().toString();
        if (!ValidateUtils.checkMobile(mMobile)) {
            showToast("请输入正确的手机号码！");
            return;
        }
        // Disabled right away so a second tap cannot send another SMS request before the countdown
        // starts.
        but_code.setEnabled(false);
        but_code.setTextColor(Color.parseColor("#fb1414"));

        Map<String, String> request = new HashMap<>();
        request.put("mobile",mMobile);
        // The countdown lives in onHttpStart rather than in the click handler, so it starts only
        // once the request actually begins.
        HttpUtils.post(DataCenter.getInstance().getPhoneSms(), request, new HttpBackAdapter() {
            @Override
            public void onHttpStart() {
                //请求开始后倒数60秒
                timer = new CountDownTimer(60000, 1000) {
                    @Override
                    public void onTick(long l) {
                        // Integer division drops the milliseconds. For example, 45800 ms remaining
                        // shows "45s".
                        but_code.setText(l / 1000 + "s");
                    }

                    @Override
                    public void onFinish() {
                        // Restores the button once the 60-second wait ends, so a new code can be
                        // requested. The timer reference is cleared so later paths see that no
                        // countdown is running.
                        but_code.setEnabled(true);
                        but_code.setText("重新获取");
                        but_close.setTextColor(Color.parseColor("#fb1414"));
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                    }
                };
                timer.start();
            }

            // On success the button stays disabled and the countdown simply runs to its end.
            @Override
            public void onHttpSuccess(JSONObject jsonObject) {

            }

            @Override
            public void onHttpFailure(String errorCode, String errorInfo) {
                showToast(errorInfo);
                but_code.setEnabled(true);
                but_code.setText("重新获取");
                but_close.setTextColor(Color.parseColor("#fb1414"));
                // Stops a countdown already started in onHttpStart, so it cannot overwrite the
                // "重新获取" label with a stale seconds value.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
            }


        });
    }
    /*mobile：手机号码 vcode：验证码 method：接口名称 */
    private void phoneLogin(){
        // Marks this as a phone login for onLoginSuccDispose; the account and guest logins clear
        // it again.
        login_type = "2";
        // Kept in the field rather than a local variable because onLoginSuccDispose builds the
        // saved "phone&" value from it after the response arrives.
        phone = phoneEdit.getText().toString();
        if (!ValidateUtils.checkMobile(phone)) {
            showToast("请输入正确的手机号码！");
            return;
        }
        String code = codeEdit.getText().toString();
        // Both the number and the code must pass ValidateUtils before any request is made.
        if (!ValidateUtils.checkCode(code)) {
            showToast("请输入正确的验证码！");
            return;
        }
        // Follows the same disable, show-progress, post pattern as accountlogin, and re-enables
        // only on failure.
        but_click_login_phone.setEnabled(false);
        baseFunction.showProgressDialog(XhhdFuseSDK.getInstance().getContext(),"正在登录中，请稍等...");

		Map<String, String> request = new HashMap<>();
		request.put("mobile",phone);
		request.put("vcode",code);
        request.put("method", UConfigs.getMethodName(DataCenter.getInstance().getPhone()));

        // The endpoint comes from DataCenter.getPhone, and the method name is derived from it.
        HttpUtils.post(DataCenter.getInstance().getPhone(), request, new HttpBackAdapter() {
            @Override
            public void onHttpSuccess(JSONObject jsonObject) {
                try {
                    JSONObject data = jsonObject.optJSONObject("data");
                    onLoginSuccDispose(data);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onHttpFailure(String errorCode, String errorInfo) {
                showToast(errorInfo);
                but_click_login_phone.setEnabled(true);
            }

            @Override
            public void onHttpFinish() {
                baseFunction.hideProgressDialog(XhhdFuseSDK.getInstance().getContext());
            }
        });
    }
    /*method：接口名称*/
    private void touristlogin(){
        // Cleared first so that the later success handling records this guest session under
        // "account&" plus the server's account name.
        login_type = null;
        // Nothing is sent until the player confirms the warning, which urges account login to
        // protect game data. Dismissing the prompt any other way never reaches the request.
        new GameToastDialog(XhhdFuseSDK.getInstance().getContext()).setPositiveButtons(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                but_tourist.setEnabled(false);
                baseFunction.showProgressDialog(XhhdFuseSDK.getInstance().getContext(),"正在登录中，请稍等...");
                Map<String, String> request = new HashMap<>();
                // The guest request carries only the method name, with no user input.
                request.put("method", UConfigs.getMethodName(DataCenter.getInstance().getRandom()));
                HttpUtils.post(DataCenter.getInstance().getRandom(), request, new HttpBackAdapter() {
                    @Override
                    public void onHttpSuccess(JSONObject jsonObject) {
                        try {
                            JSONObject data = jsonObject.optJSONObject("data");
                            onLoginSuccDispose(data);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onHttpFailure(String errorCode, String errorInfo) {
                        showToast(errorInfo);
                        but_tourist.setEnabled(true);
                    }
                    @Override
                    public void onHttpFinish() {
                        baseFunction.hideProgressDialog(XhhdFuseSDK.getInstance().getContext());
                    }
                });
            }
        }) .setMsg("为保障您的游戏数据安全，请使用账号登录！").shows();
    }

    /**
     * Handles success for all three login paths. It copies the response fields into a UserDataBean
     * in DataCenter, saves the last-login hint and the uid/token JSON to shared preferences, logs,
     * calls XhhdFuseSDK.onLoginResult and dismisses the dialog, in that order. Any exception along
     * the way is printed and skips the remaining steps, so the dialog stays open.
     */
    private void onLoginSuccDispose(JSONObject data) {
        try {
            // optString returns an empty string for a missing key, so absent fields reach
            // UserDataBean as "" rather than null.
            String xyid = data.optString("xyid");
            String token = data.optString("token");

            String u_userName = data.optString("userName");
            String u_bindMobile = data.optString("bindMobile");
            String u_verified = data.optString("verified");
            String u_bindEmail = data.optString("bindEmail");
            String u_mobile = data.optString("mobile");
            String u_account = data.optString("account");
            String u_password = data.optString("password");
            String u_regSource = data.optString("regSource");

            // The user bean is stored before anything is saved or reported, so code run from
            // onLoginResult can already read it from DataCenter.
            DataCenter.getInstance().setUserDataBean(new UserDataBean(xyid, token, u_userName, u_bindMobile, u_verified, u_bindEmail, u_mobile, u_account, u_password, u_regSource));
            String login_type_mobilephone;
            // login_type is "2" only after phoneLogin, so the account and guest paths both land in
            // the else branch and store the account name from the response.
            if (TextUtils.equals(login_type, "2")){//手机号登录
                login_type_mobilephone = "phone&"+phone;
            }else {
                login_type_mobilephone = "account&"+u_account;
            }

            // This is the value that initData reads on the next open to pre-fill the matching
            // field and tab.
            XHHDSharedPreferencess.saveSharedPreferences(XhhdFuseSDK.getInstance().getContext(), "login_account_curve", login_type_mobilephone);

            // Only uid and token go into the JSON. The same string is saved for automatic login
            // and also passed to the SDK's login callback.
            JSONObject jObj = new JSONObject();
            jObj.put("uid", xyid);
            jObj.put("token", token);
            // The arguments other than the message are passed to the logger as they stand.
            XHHDLogger.getInstance().setTesting(0, 1,"Login success. uid : " + xyid);
            //自动登录数据本地化保存！！！
            XHHDSharedPreferencess.saveSharedPreferences(XhhdFuseSDK.getInstance().getContext(), "automatic_login_UserJson", jObj.toString());
            // Runs before dismiss. If onLoginResult throws, the catch below skips dismiss and the
            // dialog stays visible.
            XhhdFuseSDK.getInstance().onLoginResult(jObj.toString());
            dismiss();
        } catch (Exception e) {
            // Exceptions are only printed. No toast is shown and no login button is re-enabled on
            // this path.
            e.printStackTrace();
        }
    }

}
