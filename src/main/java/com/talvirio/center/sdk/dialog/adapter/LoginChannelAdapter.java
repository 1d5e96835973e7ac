/*
 * Fills a GridView with login channel tiles, a guest-login tile and a customer-service tile, picks
 * which ones appear from DataCenter flags, and turns taps on them into presenter calls.
 * initLoginChannelView is the entry point. It stores the presenter and grid, builds the channel
 * list (which also sets the grid's column count), attaches itself as adapter, and then installs
 * the click listener. Each view is inflated from a layout looked up by name through ResourceUtils,
 * and a ViewHolder kept in the view's tag binds its icon, title and hot badge.
 */
package com.talvirio.center.sdk.dialog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvirio.center.sdk.DataCenter;
import com.talvirio.center.sdk.bean.LoginChannelBean;
import com.talvirio.center.sdk.listener.IMainViewListener;
import com.talvirio.center.sdk.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class LoginChannelAdapter extends BaseAdapter {
    /**
     * Appended to by setChannels and read by position in getItem and bindView.
     */
    private List<LoginChannelBean> channels = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    private IMainViewListener.Presenter mPresenter;
    private GridView mLoginChannelView;


    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public LoginChannelBean getItem(int i) {
        return channels.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    public void setChannels(List<LoginChannelBean> loginChannelBeans) {
        // Adds to the channels already held instead of replacing them, so each call to
        // initLoginChannelView on the same adapter lists its tiles again.
        channels.addAll(loginChannelBeans);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // The first inflation creates the holder and caches it in the tag; recycled views
            // reuse it and are only rebound.
            convertView = LayoutInflater.from(parent.getContext()).inflate(ResourceUtils.getLayoutId(parent.getContext(), "xianyugame_login_channel_item"), parent, false);
            viewHolder = new ViewHolder(convertView,position);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.bindView(position);
        return convertView;
    }

    public void initLoginChannelView(Context context, IMainViewListener.Presenter mPresenter, GridView mLoginChannelView) {
        this.mPresenter = mPresenter;
        // The grid is stored before getChannels runs because the channel builders call
        // setNumColumns on it.
        this.mLoginChannelView = mLoginChannelView;
        setChannels(getChannels(context));
        mLoginChannelView.setAdapter(this);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Positions follow the list built by getChannels. With guests off, the only tile
                // (0) is customer service. Otherwise 0 is guest login and 1 is customer service,
                // and when the customer tile is hidden only position 0 exists.
                if (DataCenter.getInstance().isNoGuest()) {
                    if (position == 0) {
                        mPresenter.onCustomer();
                    }
                }else {
                    switch (position) {
                        case 0://游客登入
                            mPresenter.onQuickLogin();
                            break;
                        case 1://在线客服
                            mPresenter.onCustomer();
                            break;
                        default:
                            break;
                    }
                }

            }
        });
    }

    private List<LoginChannelBean> getChannels(Context context) {
        LoginChannelBean guestBean = null;
        LoginChannelBean customerBean = null;
        List<LoginChannelBean> list=new LinkedList<>();
        guestBean = new LoginChannelBean();
        guestBean.setChannelName(ResourceUtils.getValueStringByResId(context, "xianyugame_login_guest"));
        guestBean.setHot(false);
        guestBean.setBgId(ResourceUtils.getDrawableId(context, "xianyugame_icon_guest"));
        customerBean = new LoginChannelBean();
        customerBean.setChannelName(ResourceUtils.getValueStringByResId(context, "xianyugame_login_relation_customer"));
        customerBean.setHot(false);
        customerBean.setBgId(ResourceUtils.getDrawableId(context, "xianyugame_icon_customer"));
        // There are three layouts: no guest gives [customer] in one column; guests allowed with
        // the customer tile hidden gives [guest] in one column; otherwise [guest, customer] fills
        // two columns.
        if (DataCenter.getInstance().isNoGuest()) {
            list = getChannelsNoGuest(list,customerBean);
        }else {
            if (!DataCenter.getInstance().getShowCustomer()) {
                list = getChannelsNOcust(list,guestBean);
            }else {
                list =  getChannelsGuest(list,guestBean,customerBean);
            }
        }
       return list;
    }

    private List<LoginChannelBean> getChannelsGuest(List<LoginChannelBean> list,LoginChannelBean guestBean, LoginChannelBean customerBean) {
        list.add(0, guestBean);
        list.add(1, customerBean);
        mLoginChannelView.setNumColumns(2);
        return list;
    }

    private List<LoginChannelBean> getChannelsNoGuest(List<LoginChannelBean> list,LoginChannelBean loginChannelBean) {
        list.add(0, loginChannelBean);
        mLoginChannelView.setNumColumns(1);
        return list;
    }

    private List<LoginChannelBean> getChannelsNOcust(List<LoginChannelBean> list,LoginChannelBean loginChannelBean) {
        list.add(0, loginChannelBean);
        mLoginChannelView.setNumColumns(1);
        return list;
    }

    /**
     * The click listener is attached only once, when the view is first inflated, using the
     * position it was created for. mOnItemClickListener must be set by then, or that view gets no
     * click handler.
     */
    class ViewHolder {
        public ImageView channelIcon;//渠道图标
        public TextView channelName;//渠道名
        public ImageView hotIcon;//热

        public ViewHolder(View view,int position) {

            channelIcon = (ImageView) view.findViewById(ResourceUtils.getId(view.getContext(), "xianyugame_login_channel_icon"));
            hotIcon = (ImageView) view.findViewById(ResourceUtils.getId(view.getContext(), "xianyugame_login_channel_hot_icon"));
            channelName = (TextView) view.findViewById(ResourceUtils.getId(view.getContext(), "xianyugame_login_channel_tile"));

            if (mOnItemClickListener != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mOnItemClickListener.onItemClick(view, position);
                    }
                });
            }
        }

        private void bindView(int position) {
            LoginChannelBean loginChannelBean = channels.get(position);
            channelIcon.setBackgroundResource(loginChannelBean.getBgId());
            channelName.setText(loginChannelBean.getChannelName());
            // The hot badge stays hidden unless the item is flagged; getChannels sets the flag to
            // false for both tiles.
            if (loginChannelBean.isHot()) {
                hotIcon.setVisibility(View.VISIBLE);
            } else {
                hotIcon.setVisibility(View.GONE);
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
