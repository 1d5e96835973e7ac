/*
 * Lists the accounts linked to one mobile number and lets the user pick one to log in with. The
 * constructor reorders the incoming JSON array into phoneList, then builds a ListView whose
 * adapter shares that list, so a tapped position maps directly to the same index in phoneList.
 * Tapping an item records its xyid. The submit button passes the mobile, xyid, extension and
 * login-result listener to PhoneLinkListener.phoneLinkLogin.
 */
package com.talvirio.center.sdk.dialog.usercenter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.talvirio.center.sdk.bean.DalmetroType;
import com.talvirio.center.sdk.dialog.adapter.PhoneListAdapter;
import com.talvirio.center.sdk.http.HttpListener;
import com.talvirio.center.sdk.listener.PhoneLinkListener;
import com.talvirio.center.sdk.utils.ResourceUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhoneListDialog extends BaseUCDialog implements View.OnClickListener {
    private PhoneLinkListener phoneLinkListener;
    private String xyid;
    private String mobile;
    private String phoneLinkLoginUrl;
    private JSONObject extension;
    /**
     * Ordered entries, filled once by sortPhoneList and read by both the adapter and the item
     * click handler.
     */
    private ArrayList<JSONObject> phoneList = new ArrayList<JSONObject>();
    private Button mBt_submit;
    private HttpListener loginReslistener;

    public PhoneListDialog(Context context, JSONArray phoneArray, String mobile, String phoneLinkLoginUrl, JSONObject extension, PhoneLinkListener phoneLinkListener, HttpListener loginResListener) {
        super(context, "xianyugame_login_phone_list");
        this.phoneLinkListener = phoneLinkListener;
        this.loginReslistener = loginResListener;
        this.mobile = mobile;
        this.phoneLinkLoginUrl = phoneLinkLoginUrl;
        this.extension = extension;
        sortPhoneList(phoneArray);
        initView();
    }

    /**
     * 对手机列表排序，让手机号注册的账号优先展示
     */
    private void sortPhoneList(JSONArray phoneArray) {
        // Phone-registered entries are inserted at index 0, so they come first but in reverse of
        // their input order, while other entries keep their order at the end. Example: the input
        // [A other, B phone, C phone] gives [A], then [B, A], then [C, B, A]. A null array leaves
        // the list empty, and a parse error stops the loop with the entries added so far.
        if (phoneArray != null) {
            try {
                for (int i = 0; i < phoneArray.length(); i++) {
                    JSONObject data = phoneArray.getJSONObject(i);
                    String regSource = data.optString("regSource");
                    DalmetroType.RegSourceMode mode = DalmetroType.RegSourceMode.obtain(regSource);
                    if(DalmetroType.RegSourceMode.PHONE_REGISTER_MODE.equals(mode)) {
                        phoneList.add(0, data);
                    } else {
                        phoneList.add(data);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    private void initView() {
        super.initTitleView(ResourceUtils.getValueStringByResId(mContext, "xianyugame_uc_phone_list_tile"));
        mBt_submit = (Button) findViewById(
                ResourceUtils.getId(mContext, "xianyugame_id_button_submit"));
        mBt_submit.setOnClickListener(this);
        ListView lv = (ListView) findViewById(ResourceUtils.getId(mContext, "xianyugame_id_phone_list"));
        final PhoneListAdapter phoneListAdapter = new PhoneListAdapter(phoneList);
        lv.setAdapter(phoneListAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                // The adapter shows the selection, and only the xyid is kept here; optString
                // yields an empty string when the key is missing.
                phoneListAdapter.changeSelected(position);
                JSONObject phoneInfo = phoneList.get(position);
                if (phoneInfo != null) {
                    xyid = phoneInfo.optString("xyid");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == mBt_submit.getId()) {
            // xyid stays null until an item has been tapped, and it is passed on as it is.
            phoneLinkListener.phoneLinkLogin(phoneLinkLoginUrl, mobile, xyid, extension, loginReslistener);
        }
    }
}
