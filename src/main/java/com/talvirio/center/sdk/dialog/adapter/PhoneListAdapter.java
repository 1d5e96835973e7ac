/*
 * Lists account entries given as JSON objects, each showing its "account" string and, when
 * "regSource" maps to phone registration, a type tag, plus a selected or unselected check icon.
 * changeSelected moves the single highlighted row and redraws. Every row is rebuilt from its JSON
 * on each bind.
 */
package com.talvirio.center.sdk.dialog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvirio.center.sdk.bean.DalmetroType;
import com.talvirio.center.sdk.utils.Logger;
import com.talvirio.center.sdk.utils.ResourceUtils;
import com.talvirio.center.sdk.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class PhoneListAdapter extends BaseAdapter {
    ArrayList<JSONObject> phoneList = new ArrayList<>();
    /**
     * Index of the highlighted row; the start value of -1 matches no row, so every icon starts out
     * unselected.
     */
    int mSelectPosition = -1;

    public PhoneListAdapter(ArrayList<JSONObject> phoneList) {

        // Keeps the caller's list object itself, so later changes to that list show after the next
        // notifyDataSetChanged; a null list gives a count of 0.
        this.phoneList = phoneList;
    }

    @Override
    public int getCount() {
        return phoneList != null ? phoneList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return phoneList != null ? phoneList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(ResourceUtils.getLayoutId(parent.getContext(), "xianyugame_login_phone_list_item"), null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.updateView(position);
        return convertView;
    }

    public void changeSelected(int position) {
        // Choosing the row that is already selected skips the redraw; tapping row 2 twice, for
        // example, redraws only once.
        if (position != mSelectPosition) {
            mSelectPosition = position;
            notifyDataSetChanged();
        }
    }

    class ViewHolder {
        TextView tv_phone;
        TextView tv_phone_type;
        ImageView iv_selected;
        Context context;

        public ViewHolder(View view) {
            this.context = view.getContext();
            iv_selected = (ImageView) view.findViewById(ResourceUtils.getId(context, "xianyugame_id_iv_selected"));
            tv_phone = (TextView) view.findViewById(ResourceUtils.getId(context, "xianyugame_id_tv_phone"));
            tv_phone_type = (TextView) view.findViewById(ResourceUtils.getId(context, "xianyugame_id_tv_phone_type"));
        }

        public void updateView(int position) {
            // Any exception while binding, such as an index beyond the list, is printed and
            // swallowed so that one bad entry does not stop the list from drawing.
            try {
                JSONObject jsonObject = phoneList.get(position);
                if (jsonObject != null) {
                    String phoneNumber = jsonObject.optString("account");
                    String regSource = jsonObject.optString("regSource");
                    // An entry with an empty account clears the number and tag a recycled view
                    // showed before.
                    if (!StringUtils.isEmpty(phoneNumber)) {
                        tv_phone.setText(phoneNumber);
                        // regSource goes through RegSourceMode.obtain, and only the
                        // phone-registration mode shows the type tag.
                        if (DalmetroType.RegSourceMode.PHONE_REGISTER_MODE.equals(DalmetroType.RegSourceMode.obtain(regSource))) {
                            tv_phone_type.setVisibility(View.VISIBLE);
                        } else {
                            tv_phone_type.setVisibility(View.GONE);
                        }
                        if (mSelectPosition == position) {
                            iv_selected.setImageResource(ResourceUtils.getDrawableId(context, "xianyugame_icon_selected"));
                        } else {
                            iv_selected.setImageResource(ResourceUtils.getDrawableId(context, "xianyugame_icon_unselected"));

                        }
                    } else {
                        tv_phone.setText("");
                        tv_phone_type.setVisibility(View.GONE);
                        Logger.e("PhoneListAdapter json参数异常");
                    }
                } else {
                    // A null entry changes nothing in the row, so a recycled view keeps the
                    // previous row's content.
                    Logger.e("PhoneListAdapter phoneObject is null. ");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }
}
