/*
 * Adapter for the drop-down list of saved login names; each row shows one name next to a delete
 * icon, and taps are reported by position through OnItemClickListener. setData replaces the whole
 * list. A delete tap removes the row locally before the listener is told.
 */
package com.talvirio.center.sdk.dialog.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvirio.center.sdk.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉登入-列表适配器
 */
public class LoginListAdapter extends BaseAdapter {
    private List<String> loginList = new ArrayList<>();
    private OnItemClickListener itemClickListener;

    public LoginListAdapter(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getCount() {
        return loginList != null ? loginList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return loginList != null ? loginList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // The row is inflated with no parent, so layout params from the item layout's root are
            // not applied.
            convertView = LayoutInflater.from(parent.getContext()).inflate(ResourceUtils.getLayoutId(parent.getContext(), "xianyugame_login_drop_down_item"), null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.bindView(position);
        return convertView;
    }

    /**
     * Replaces the contents rather than appending; passing null throws from addAll.
     */
    public void setData(List<String> list) {
        loginList.clear();
        loginList.addAll(list);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        loginList.remove(position);
        notifyDataSetChanged();
    }

    class ViewHolder {
        private LinearLayout item;
        public ImageView deleteIcon;
        public TextView accountName;

        public ViewHolder(View view) {
            item = view.findViewById(ResourceUtils.getId(view.getContext(), "xianyugame_login_user_list_item"));
            deleteIcon = view.findViewById(ResourceUtils.getId(view.getContext(), "xianyugame_login_delete_icon"));
            accountName = view.findViewById(ResourceUtils.getId(view.getContext(), "xianyugame_login_username"));
        }

        /**
         * Listeners are set again on every bind so they capture the row's current position, not
         * the one it had when the view was inflated.
         */
        private void bindView(final int position) {
            String s = loginList.get(position);
            deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is removed and the list refreshed before onRemoved runs. By the time
                    // the listener sees the index, it already points at the item that followed the
                    // deleted one, or past the end if the last row was deleted.
                    removeItem(position);
                    if (itemClickListener != null) {
                        itemClickListener.onRemoved(position);
                    }
                }
            });
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onSelected(position);
                    }
                }
            });
            accountName.setText(s);
        }
    }

    public interface OnItemClickListener {
        void onSelected(int position);

        void onRemoved(int position);
    }
}
