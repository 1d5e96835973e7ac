/*
 * Builds a small dialog where the logged-in user enters a real name and an ID card number, then
 * sends them to the ID-verify endpoint configured in DataCenter. The constructor builds the views
 * first and then wires the click handlers, which read the fields built before them. Tapping the
 * verify button runs local checks, disables the button, shows a progress dialog and posts the two
 * values along with the current user's xyid and token from DataCenter's user bean. A successful
 * response shows a toast, notifies the optional listener and closes the dialog. A failed one shows
 * the server message and enables the button again.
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
import com.talvirio.gamesdk.view.BaseDialog;
import com.talvirio.gamesdk.view.BaseFunction;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RealVerifyView extends BaseDialog {
    private UnderLineEditText nameEdit,cardEdit;//实名认证
    private Button but_real,but_close;
    private BaseFunction baseFunction;
    /**
     * May be null, since the success path checks it first. It is only read when the request
     * returns, so assigning it after initData in the constructor is early enough.
     */
    private IRealVerifyListener listener;

    public RealVerifyView(Context context, IRealVerifyListener listener) {
        super(context);

        // The content gets a fixed square size of dip2px(context, 220) for both width and height,
        // whatever the screen size.
        ViewGroup.LayoutParams layoutParams=new ViewGroup.LayoutParams(dip2px(context, 220),  dip2px(context,220));
        setContentView(createContentViews(context),layoutParams);

        // This must follow createContentViews because it attaches listeners to but_close and
        // but_real, which stay null until the views are built.
        initData();

        this.listener = listener;
    }


    private View createContentViews(final Context context) {
        LinearLayout LLayout = new LinearLayout(context);
        LinearLayout.LayoutParams linLayout = new LinearLayout.LayoutParams(-1,-1);
        linLayout.gravity= Gravity.CENTER;
        LLayout.setLayoutParams(linLayout);
        LLayout.setOrientation(LinearLayout.VERTICAL);
        LLayout.setBackground(getFilletDrawable("#ffffff"));

        FrameLayout re_title=new FrameLayout(context);
        LinearLayout.LayoutParams reTitleParams=new LinearLayout.LayoutParams(-1,dip2px(context,35));
        re_title.setLayoutParams(reTitleParams);
        re_title.setBackground(getFilletDrawable("#fed72a"));

        TextView title = new TextView(context);
        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(-2,-2);
        textParams.gravity=Gravity.CENTER;
        title.setText("实名认证");
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.parseColor("#3c3c3c"));
        title.setTextSize(15);
        title.setLayoutParams(textParams);

        but_close=new Button(context);
        FrameLayout.LayoutParams re_return=new FrameLayout.LayoutParams(dip2px(context,50),-1);
        // The close button sits on the right of the same FrameLayout as the centered title, so the
        // two overlap in one bar without affecting each other's position.
        re_return.gravity=Gravity.RIGHT;
        but_close.setLayoutParams(re_return);
        // The zero alpha in "#00ffffff" makes the button background fully transparent, so only the
        // red text shows.
        but_close.setBackgroundColor(Color.parseColor("#00ffffff"));
        but_close.setText("关闭");
        but_close.setTextSize(12);
        but_close.setPadding(0,0,0,0);
        but_close.setGravity(Gravity.CENTER);
        but_close.setTextColor(Color.parseColor("#fb1414"));

        re_title.addView(title);
        re_title.addView(but_close);
        LLayout.addView(re_title);


        //名称
        nameEdit = new UnderLineEditText(context,null);
        LinearLayout.LayoutParams accountEditParams = new LinearLayout.LayoutParams(-1,dip2px(context,35));
        nameEdit.setLayoutParams(accountEditParams);
        // Setting the margins after setLayoutParams still takes effect, because the view keeps
        // this same params object and no layout pass has run yet.
        accountEditParams.setMargins(dip2px(context,25),dip2px(context,15),dip2px(context,25),0);
        nameEdit.setHint("请输入您的姓名！");
        nameEdit.setTextColor(Color.parseColor("#666666"));
        nameEdit.setTextSize(14);
        nameEdit.setBackgroundColor(Color.parseColor("#00ffffff"));
        nameEdit.setHintTextColor(Color.parseColor("#BBBBBB"));
        nameEdit.setPadding(10, 0, 0, 0);
        // Both input fields share the same filter instance, which keeps no state of its own.
        nameEdit.setFilters(new InputFilter[]{filter});

        //身份证号
        cardEdit = new UnderLineEditText(context,null);
        LinearLayout.LayoutParams passEditParams = new LinearLayout.LayoutParams(-1,dip2px(context,35));
        cardEdit.setLayoutParams(passEditParams);
        passEditParams.setMargins(dip2px(context,25),dip2px(context,15),dip2px(context,25),0);
        cardEdit.setHint("请输入您的身份证号！");
        cardEdit.setTextColor(Color.parseColor("#666666"));
        cardEdit.setTextSize(14);
        cardEdit.setBackgroundColor(Color.parseColor("#00ffffff"));
        cardEdit.setHintTextColor(Color.parseColor("#BBBBBB"));
        cardEdit.setPadding(10, 0, 0, 0);
        cardEdit.setFilters(new InputFilter[]{filter});



        LLayout.addView(nameEdit);
        LLayout.addView(cardEdit);

        //实名
        but_real = new Button(context);
        LinearLayout.LayoutParams butLogin = new LinearLayout.LayoutParams(-2,dip2px(context,35));
        butLogin.gravity = Gravity.CENTER_HORIZONTAL;
        butLogin.setMargins(0,dip2px(context,15),0,0);
        but_real.setLayoutParams(butLogin);
        but_real.setText("点击实名");
        but_real.setTextSize(12);
        but_real.setBackgroundDrawable(getFilletDrawable("#6BABF7"));
        LLayout.addView(but_real);



        return LLayout;
    }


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
        baseFunction = new BaseFunction();

        but_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        but_real.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onReal();
            }
        });

    }


    /**
     * Checks run in order, name first and then card, and the first failure shows its toast and
     * stops. No request is sent until both pass.
     */
    private void onReal(){
        String name = nameEdit.getText().toString();
        if(TextUtils.isEmpty(name)){
            showToast("请输入您的姓名！");
            return;
        }
        String card = cardEdit.getText().toString();
        // Only the length is checked here. A 15-character entry is rejected and any entry of 16 or
        // more characters goes on to the server.
        if(TextUtils.isEmpty(card)||card.length()<16){
            showToast("请输入您的身份证号!");
            return;
        }

        // Disabling the button before posting stops repeated taps from sending duplicate requests.
        // Only the failure callback enables it again, because success closes the dialog.
        but_real.setEnabled(false);
        //弹出进度框
        baseFunction.showProgressDialog(XhhdFuseSDK.getInstance().getContext(),"正在实名中，请稍等...");

        // This needs a user bean already stored in DataCenter, as RegisterView and TokenverifyTask
        // do after login, because its xyid and token identify the user to the server.
        UserDataBean userDataBean= DataCenter.getInstance().getUserDataBean();
        Map<String,String> params=new HashMap<>();
        params.put("idCard",card);
        params.put("realName",name);
        params.put("userId",userDataBean.xyid);
        params.put("token",userDataBean.token);
        // The same endpoint value from getIdVerify is both the post target and, through
        // UConfigs.getMethodName, the source of the method parameter.
        params.put("method", UConfigs.getMethodName(DataCenter.getInstance().getIdVerify()));
        HttpUtils.post(DataCenter.getInstance().getIdVerify(), params, new HttpBackAdapter() {
            @Override
            public void onHttpSuccess(JSONObject j) {
                try{
                    showToast("实名成功");
                    if(listener!=null){
                        listener.onSuccess();
                    }
                    dismiss();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onHttpFailure(String e, String msg) {
                showToast(msg);
                but_real.setEnabled(true);
            }

            @Override
            public void onHttpFinish() {
                // This pairs with the showProgressDialog call made before the post, using the same
                // SDK context.
                baseFunction.hideProgressDialog(XhhdFuseSDK.getInstance().getContext());
            }
        });
    }

    public interface IRealVerifyListener{
        void onSuccess();
    }
}
