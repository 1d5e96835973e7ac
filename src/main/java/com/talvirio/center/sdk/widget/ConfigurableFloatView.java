/*
 * Shows a draggable floating logo in its own application window over the current screen, with a
 * menu that opens from it. The constructor adds the view to the WindowManager and leaves it
 * hidden. openFloat() builds the two fixed items, requests the server menu, and when the request
 * finishes fills the menu and calls show(). Touches drag the window, snap it to the left or right
 * edge on release and restart a timer. The timer, the close item and menu clicks all send one
 * message to a handler that shrinks the logo to an edge tab and closes the menu; mIsRight,
 * mCanHide and mWmParams are the state these paths share, and destroy() tears down the window,
 * timer and handler.
 */
package com.talvirio.center.sdk.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.talvirio.center.sdk.DataCenter;
import com.talvirio.center.sdk.bean.OpenFloatBean;
import com.talvirio.center.sdk.dialog.usercenter.CustomerCenterDialog;
import com.talvirio.center.sdk.http.Api;
import com.talvirio.center.sdk.http.HttpListener;
import com.talvirio.center.sdk.http.HttpUtils;
import com.talvirio.center.sdk.http.response.MenuInitResponse;
import com.talvirio.center.sdk.utils.Logger;
import com.talvirio.center.sdk.utils.ResourceUtils;
import com.talvirio.center.sdk.utils.UtilTools;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于显示浮标和处理按钮点击。
 */
public class ConfigurableFloatView extends FrameLayout implements View.OnTouchListener {
    /**
     * The only message code the handler acts on; the timer task, the close item, menu item clicks
     * and hide() all send it to collapse the logo.
     */
    private final int HANDLER_TYPE_HIDE_LOGO = 100;
    // 屏幕宽度
    private int mScreenWidth;
    // 屏幕高度
    private int mScreenHeight;
    private Context mContext;
    /**
     * Set to null by removeFloatView(), which also makes a second removal a no-op.
     */
    private WindowManager mWindowManager;
    /**
     * Position and size of the floating window. Because init() sets LEFT|TOP gravity, x and y are
     * pixel offsets from the top-left corner; every drag, snap and rotation edits them and then
     * pushes them with updateViewLayout.
     */
    private WindowManager.LayoutParams mWmParams;
    /**
     * Container of the logo, switched between 40x40 dp when expanded and a narrower tab when
     * collapsed.
     */
    private FrameLayout mFlFloatLogo;
    private ImageView mIvFloatLogo;
    /**
     * Menu container; every child must be a FloatItemView, because the logo's click handler casts
     * each child to that type.
     */
    private LinearLayout mLlFloatMenu;
    /**
     * Fixed user-center and close items, built once by initDefaultItemView() and reused by every
     * openFloat(); the finished menu puts them first and last.
     */
    private FloatItemView mFirstItem;
    private FloatItemView mLastItem;
    private boolean isDefaultItemViewInited = false;
    /**
     * 用于标记控制浮标状态：
     * 0 不可见状态，一般是隐藏在边框
     * 1 可见状态，如果闲置时间过长将自动隐藏
     */
    private int mStatus = 0;
    // 是否在右侧
    private boolean mIsRight;
    /**
     * Pending auto-collapse task, kept so that a touch or a new timerForHide() can cancel it
     * before it fires.
     */
    private TimerTask mTimerTask;
    /**
     * Timer created in init() and cancelled in destroy(). Its tasks run off the UI thread, so they
     * only post to mTimerHandler and never touch views.
     */
    private Timer mTimer;
    // 手指触碰屏幕的坐标
    private float mTouchStartX;
    private float mTouchStartY;
    // 控制拖动的状态，如果此标识为true，表表示之前在拖动，此时在释放手指的时候不处理点击事件
    private boolean mDraging;
    /**
     * Beans from the latest menu reply, read by showRedPoint() to decide the badge; null until a
     * reply with a menu list arrives.
     */
    private List<OpenFloatBean> mListFloat;
    private ImageView mRedPoint;
    /**
     * Set by timerForHide() and cleared by the handler on its first collapse, so the repeating
     * timer and extra hide messages shrink the logo only once per expand.
     */
    private boolean mCanHide;
    //保存自定义菜单item的list集合
    private List<FloatItemView> mFloatItemList = new ArrayList<>();

    /**
     * Field initializers such as mTimerHandler and mFloatItemList have already run when init()
     * starts, and the hide() call at the end of init() relies on that.
     */
    public ConfigurableFloatView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        try {
            this.mContext = context;
            mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Point screenSize = UtilTools.getScreenSize(getContext());
            DisplayMetrics displayMetrics = new DisplayMetrics();
            mWindowManager.getDefaultDisplay().getMetrics(displayMetrics);
            mScreenWidth = screenSize.x;
            mScreenHeight = screenSize.y;

            mWmParams = new WindowManager.LayoutParams();
            mWmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            mWmParams.format = PixelFormat.RGBA_8888;
            // The window never takes key focus, so key input stays with the app window beneath it,
            // and touches outside its bounds pass through to the windows behind.
            mWmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_FULLSCREEN;
            mWmParams.gravity = Gravity.LEFT | Gravity.TOP;
            mWmParams.x = 0;
            // Starts on the left edge a quarter of the way down; on a 2400 px tall screen y is
            // 600.
            mWmParams.y = mScreenHeight / 4;
            mWmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            mWmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // The inflated layout becomes the child of this FrameLayout, and this FrameLayout is
            // what goes into the window.
            View view = createView(context);
            this.addView(view);
            mWindowManager.addView(this, mWmParams);
            // The Timer must exist before any show(), because timerForHide() schedules on it; the
            // view stays hidden until show() runs, normally when openFloat()'s request finishes.
            mTimer = new Timer();
            hide();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-reads the display size after a rotation, so the half-width snap test and the right-edge x
     * use the new width. In either orientation a window on the right is pinned to the new screen
     * width and one on the left keeps its old x, and y is kept. For any other orientation value
     * the params are pushed unchanged.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            mWindowManager.getDefaultDisplay().getMetrics(displayMetrics);
            mScreenWidth = displayMetrics.widthPixels;
            mScreenHeight = displayMetrics.heightPixels;

            int preX = mWmParams.x;
            int preY = mWmParams.y;
            switch (newConfig.orientation) {
                case Configuration.ORIENTATION_LANDSCAPE:
                    if (mIsRight) {
                        mWmParams.x = mScreenWidth;
                        mWmParams.y = preY;
                    } else {
                        mWmParams.x = preX;
                        mWmParams.y = preY;
                    }
                    break;
                case Configuration.ORIENTATION_PORTRAIT:
                    if (mIsRight) {
                        mWmParams.x = mScreenWidth;
                        mWmParams.y = preY;
                    } else {
                        mWmParams.x = preX;
                        mWmParams.y = preY;
                    }
                    break;
            }
            mWindowManager.updateViewLayout(this, mWmParams);
        } catch (Exception e) {
            Logger.e("Exception " + e.getStackTrace() + " " + e.toString());
        }
    }

    // 创建一个view
    private View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId(context, "dalmetro_widget_float_view_new"), null);
        try {
            mFlFloatLogo = (FrameLayout) view.findViewById(ResourceUtils.getId(context, "pj_float_view"));
            mRedPoint = (ImageView) view.findViewById(ResourceUtils.getId(context, "pj_iv_redpoint"));

            mIvFloatLogo = (ImageView) view.findViewById(ResourceUtils.getId(context, "pj_float_view_icon_imageView"));
            mLlFloatMenu = (LinearLayout) view.findViewById(ResourceUtils.getId(context, "ll_menu"));
            // The logo starts at its expanded 40x40 dp size.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dip2px(getContext(), 40), dip2px(getContext(), 40));
            mFlFloatLogo.setLayoutParams(params);
            // The touch and click listeners sit on the same inflated root. onTouch always returns
            // false, so the root's own touch handling still runs and reports the click when the
            // finger lifts.
            view.setOnTouchListener(this);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 防止拖动的时候也触发了点击事件
                    if (!mDraging) {
                        // mDraging is reset only on the next ACTION_DOWN, so a click that arrives
                        // after a drag's release still sees true and is skipped. Otherwise the
                        // menu toggles, and when it opens each item's badge is synced from its
                        // isRed flag.
                        if (mLlFloatMenu.getVisibility() == View.VISIBLE) {
                            mLlFloatMenu.setVisibility(View.GONE);
                        } else {
                            mLlFloatMenu.setVisibility(View.VISIBLE);
                            int childCount = mLlFloatMenu.getChildCount();
                            for (int i = 0; i < childCount; i++) {
                                FloatItemView childAt = (FloatItemView) mLlFloatMenu.getChildAt(i);
                                if (childAt.isRed == 1) {
                                    childAt.showRedpoint(true);
                                } else {
                                    childAt.showRedpoint(false);
                                }
                            }
                        }
                    }
                }
            });

            // Measuring with unspecified specs gives the root its natural size before it is added
            // to the window.
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Builds the user-center and close items on every call, but only the first call keeps them and
     * later calls discard the new pair. So mFirstItem and mLastItem stay the same objects across
     * openFloat() calls and can be removed from mFloatItemList by identity.
     */
    private void initDefaultItemView() {
        FloatItemView uc = new FloatItemView(mContext, ResourceUtils.getDrawableId(mContext, "xianyugame_float_menu_uc"), "");
        uc.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                openUsercenter();
            }
        });
        FloatItemView close = new FloatItemView(mContext, ResourceUtils.getDrawableId(mContext, "xianyugame_float_menu_close"), "");
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close sends the collapse message instead of calling hide(), so the window stays
                // visible; the logo only shrinks while mCanHide is set.
                Message message = mTimerHandler.obtainMessage();
                message.what = HANDLER_TYPE_HIDE_LOGO;
                mTimerHandler.sendMessage(message);
            }
        });
        if (!isDefaultItemViewInited) {
            mFirstItem = uc;
            mLastItem = close;
            isDefaultItemViewInited = true;
        }
    }

    /**
     * The dialog is opened on the activity that DataCenter currently holds, not on mContext.
     */
    private void openUsercenter() {
        Activity activity = DataCenter.getInstance().getActivity();
        CustomerCenterDialog dialog = new CustomerCenterDialog(activity);
        dialog.show();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch cancels the pending auto-collapse; ACTION_UP schedules a new one.
        removeTimerTask();
        //获取相对屏幕指针的坐标
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //按下时获取其相对View的左上角的坐标
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();
                // Pressing turns a collapsed tab back into the 40x40 dp logo at full opacity
                // before any drag begins.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dip2px(getContext(), 40), dip2px(getContext(), 40));
                mFlFloatLogo.setLayoutParams(params);
                int draw = ResourceUtils.getDrawableId(mContext, "xianyugame_ic_login_logo_landscape");
                mIvFloatLogo.setImageResource(draw);
                mWmParams.alpha = 1.0f;
                mStatus = 1;
                //更新位置
                mWindowManager.updateViewLayout(this, mWmParams);
                //重置状态
                mDraging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float pointX = event.getX();
                float pointY = event.getY();
                // Either axis moving more than 3 px from the down point starts a drag; once it has
                // started, every move follows the finger.
                if (mDraging || Math.abs(mTouchStartX - pointX) > 3 || Math.abs(mTouchStartY - pointY) > 3) {
                    mDraging = true;
                    // Subtracting the down offset keeps the grabbed point under the finger:
                    // pressed at (10, 12) inside the view with the finger at raw (500, 800), the
                    // window moves to x 490, y 788.
                    mWmParams.x = (int) (x - mTouchStartX);
                    mWmParams.y = (int) (y - mTouchStartY);
                    mWindowManager.updateViewLayout(this, mWmParams);
                    // 防止用户在拖动时出现弹出菜单的问题
                    mLlFloatMenu.setVisibility(GONE);
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                //也可以根据需求，以手指抬起时X、Y坐标的值来设置位置。
                if (mWmParams.x >= mScreenWidth / 2) {
                    mWmParams.x = mScreenWidth;
                    mIsRight = true;
                } else if (mWmParams.x < mScreenWidth / 2) {
                    mIsRight = false;
                    mWmParams.x = 0;
                }
                FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(dip2px(getContext(), 40), dip2px(getContext(), 40));
                mFlFloatLogo.setLayoutParams(params1);
                int draw1 = ResourceUtils.getDrawableId(mContext, "xianyugame_ic_login_logo_landscape");
                mIvFloatLogo.setImageResource(draw1);
                mStatus = 1;
                // The badge, the menu margins and the collapse timer are refreshed for the side
                // just chosen before the new position is pushed.
                showRedPoint();
                refreshFloatMenu(mIsRight);
                timerForHide();
                //更新位置
                mWindowManager.updateViewLayout(this, mWmParams);
                mTouchStartX = mTouchStartY = 0;
                break;
        }
        return false;
    }

    /**
     * 移除计时
     */
    private void removeTimerTask() {
        // Cancelling stops only this task; the Timer stays alive for later schedules.
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * 移除悬浮球
     */
    private void removeFloatView() {
        // removeViewImmediate detaches the window synchronously, and nulling the manager
        // afterwards turns a second call into a no-op.
        try {
            if (mWindowManager != null) {
                mWindowManager.removeViewImmediate(this);
                mWindowManager = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows the logo badge if any menu bean has isRed equal to 1, stopping at the first such bean.
     * Otherwise each non-red bean sets it gone, so the final state is gone; with a null or empty
     * list the badge keeps whatever visibility it had.
     */
    public void showRedPoint() {

        if (mListFloat != null && mRedPoint != null) {
            Iterator<OpenFloatBean> iterator = mListFloat.iterator();
            while (iterator.hasNext()) {
                OpenFloatBean openFloatBean = iterator.next();
                if (openFloatBean.getIsRed() == 1) {
                    mRedPoint.setVisibility(View.VISIBLE);
                    break;
                } else {
                    mRedPoint.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Makes the view visible, expanded and opaque, then starts the collapse timer, so a shown logo
     * shrinks to an edge tab about six seconds after the last touch.
     */
    public void show() {
        try {
            setVisibility(VISIBLE);
            showRedPoint();

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dip2px(getContext(), 40), dip2px(getContext(), 40));
            mFlFloatLogo.setLayoutParams(params);
            int draw = ResourceUtils.getDrawableId(mContext, "xianyugame_ic_login_logo_landscape");
            mIvFloatLogo.setImageResource(draw);
            mStatus = 1;

            mWmParams.alpha = 1.0f;
            //更新位置
            mWindowManager.updateViewLayout(this, mWmParams);
            timerForHide();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the view and queues a collapse message. The handler runs that message later and
     * shrinks the logo only if mCanHide is still set; during init() mCanHide is false, so that
     * first message only clears the red point.
     */
    public void hide() {
        try {
            setVisibility(GONE);
            showRedPoint();
            Message message = mTimerHandler.obtainMessage();
            message.what = HANDLER_TYPE_HIDE_LOGO;
            mTimerHandler.sendMessage(message);
            mStatus = 0;
            removeTimerTask();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据是左是右调整悬浮框的样式和位置
     */
    private void refreshFloatMenu(boolean b) {
        if (mFirstItem == null || mLastItem == null) {
            return;
        }
        if (b) {
            LayoutParams layoutParams = (LayoutParams) mIvFloatLogo.getLayoutParams();
            layoutParams.gravity = Gravity.RIGHT;
            mIvFloatLogo.setLayoutParams(layoutParams);

            FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) mFlFloatLogo.getLayoutParams();
            layoutParams2.gravity = Gravity.RIGHT;
            mFlFloatLogo.setLayoutParams(layoutParams2);

            // applyDimension converts dp to px with the current density; at density 3 these come
            // to 18 and 126 px.
            int smallMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, mContext.getResources().getDisplayMetrics());
            int bigMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 42, mContext.getResources().getDisplayMetrics());

            LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) mFirstItem.getLayoutParams();
            layoutParams3.leftMargin = smallMargin;
            mFirstItem.setLayoutParams(layoutParams3);

            LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) mLastItem.getLayoutParams();
            layoutParams4.rightMargin = bigMargin;
            mLastItem.setLayoutParams(layoutParams4);
        } else {
            LayoutParams layoutParams = (LayoutParams) mIvFloatLogo.getLayoutParams();
            // Only the left case zeroes the margins of the logo image.
            layoutParams.setMargins(0, 0, 0, 0);
            layoutParams.gravity = Gravity.LEFT;
            mIvFloatLogo.setLayoutParams(layoutParams);

            FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) mFlFloatLogo.getLayoutParams();
            layoutParams2.gravity = Gravity.LEFT;
            mFlFloatLogo.setLayoutParams(layoutParams2);

            int smallMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, mContext.getResources().getDisplayMetrics());
            int bigMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 42, mContext.getResources().getDisplayMetrics());

            LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) mFirstItem.getLayoutParams();
            layoutParams3.leftMargin = bigMargin;
            mFirstItem.setLayoutParams(layoutParams3);

            LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) mLastItem.getLayoutParams();
            layoutParams4.rightMargin = smallMargin;
            mLastItem.setLayoutParams(layoutParams4);
        }
    }

    /**
     * Arms the collapse: the task first fires after 6000 ms and then every 3000 ms, each time
     * posting the collapse message. Only the first message while mCanHide is true shrinks the
     * logo; later ones just clear the badge. Any earlier task is cancelled first, so one task at
     * most is scheduled.
     */
    private void timerForHide() {
        mCanHide = true;
        if (mTimerTask != null) {
            try {
                mTimerTask.cancel();
                mTimerTask = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mTimerTask = new TimerTask() {

            @Override
            public void run() {
                Message message = mTimerHandler.obtainMessage();
                message.what = HANDLER_TYPE_HIDE_LOGO;
                mTimerHandler.sendMessage(message);
            }
        };
        if (mCanHide) {
            mTimer.schedule(mTimerTask, 6000, 3000);
            mStatus = 0;
        }
    }

    /**
     * Holds the view weakly so queued messages do not keep a removed view alive; a message that
     * arrives after the view has been collected is dropped.
     */
    private static class FloatHandler extends Handler {
        private final WeakReference<ConfigurableFloatView> mFloat;

        FloatHandler(ConfigurableFloatView floatView) {
            mFloat = new WeakReference<>(floatView);
        }

        @Override
        public void handleMessage(Message msg) {
            ConfigurableFloatView floatView = mFloat.get();
            if (floatView == null) {
                return;
            }
            // Always clears the badge but collapses only once per expand: mCanHide is cleared
            // first, so repeats from the periodic timer do nothing more until timerForHide() sets
            // it again.
            if (msg.what == floatView.HANDLER_TYPE_HIDE_LOGO) {
                floatView.mRedPoint.setVisibility(GONE);
                if (floatView.mCanHide) {
                    floatView.mCanHide = false;
                    // The collapsed tab is 30 dp wide when DataCenter's isDalmetroSdk() is true
                    // and 20 dp otherwise, 40 dp tall in both cases, and shows the half-logo image
                    // for the current side.
                    if (DataCenter.getInstance().isDalmetroSdk()) {
                        FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(floatView.dip2px(floatView.getContext(), 30), floatView.dip2px(floatView.getContext(), 40));
                        floatView.mFlFloatLogo.setLayoutParams(params3);
                    } else {
                        FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(floatView.dip2px(floatView.getContext(), 20), floatView.dip2px(floatView.getContext(), 40));
                        floatView.mFlFloatLogo.setLayoutParams(params3);
                    }
                    // 左/右侧样式
                    if (floatView.mIsRight) {
                        floatView.mIvFloatLogo.setImageResource(ResourceUtils.getDrawableId(floatView.mContext, "xianyugame_float_logo_right"));
                    } else {
                        floatView.mIvFloatLogo.setImageResource(ResourceUtils.getDrawableId(floatView.mContext, "xianyugame_float_logo_left"));
                    }
                    floatView.mWindowManager.updateViewLayout(floatView, floatView.mWmParams);
                    floatView.refreshFloatMenu(floatView.mIsRight);
                    floatView.mLlFloatMenu.setVisibility(GONE);
                }
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Made with Handler's no-argument constructor during field initialization, so it uses the
     * looper of the thread that constructs the view; destroy() clears and nulls it.
     */
    private Handler mTimerHandler = new FloatHandler(ConfigurableFloatView.this);

    /**
     * Density cache for dip2px(), filled from the first context passed in.
     */
    private boolean isscale = false;
    private float scale;

    /**
     * Each menu load starts from an empty menu and item list; the fixed items are put back in
     * place when the request finishes.
     */
    public void openFloat() {
        mLlFloatMenu.removeAllViews();
        mFloatItemList.clear();
        initDefaultItemView();
        loadMoreItemView();
    }

    private void loadMoreItemView() {
        try {
            String url = Api.MENU_INIT;
            Map<String, String> params = new HashMap<>();
            // The request carries the method name taken from the URL and the current user id from
            // DataCenter.
            params.put("method", Api.getMethodName(url));
            params.put("userId", DataCenter.getInstance().getXyid());
            // post request
            HttpUtils.post(mContext, url, params, new HttpListener() {
                @Override
                public void onHttpStart() {

                }

                @Override
                public void onHttpSuccess(String url, JSONObject json, String cookie) throws JSONException {
                    if (json != null) {
                        String jsonString = json.toString();
                        Logger.i("======onSuccessopenFloat===" + jsonString);
                        Gson gson = new Gson();
                        // Gson maps the reply onto MenuInitResponse; only the data's menu list is
                        // used to build items.
                        MenuInitResponse menuInitResponse = gson.fromJson(jsonString, MenuInitResponse.class);
                        if (menuInitResponse != null) {
                            Logger.i("menuInitResponse = " + menuInitResponse.toString());
                            MenuInitResponse.DataBean data = menuInitResponse.getData();
                            if (data != null) {
                                data.getFloatingWindowLogoUrl();
                                List<MenuInitResponse.DataBean.MenuListBean> listMenu = data.getMenuList();
                                if (listMenu != null) {
                                    int size = listMenu.size();
                                    // A new list replaces the old one on each successful response;
                                    // showRedPoint() reads whatever list is current. The items of
                                    // an earlier reply go too.
                                    mListFloat = new ArrayList<>();
                                    mFloatItemList.clear();
                                    for (int i = 0; i < size; i++) {
                                        final MenuInitResponse.DataBean.MenuListBean sdkMenu = listMenu.get(i);
                                        // Null entries are skipped; each kept entry adds one bean
                                        // to mListFloat and one item view to mFloatItemList, in
                                        // response order.
                                        if (sdkMenu != null) {
                                            final OpenFloatBean bean = new OpenFloatBean();
                                            bean.setImage(sdkMenu.getMenuIconUrl());
                                            // The menu id must be a decimal integer string, or
                                            // parseInt throws and the remaining entries are not
                                            // built.
                                            bean.setMenuID(Integer.parseInt(sdkMenu.getMenuId()));
                                            bean.setMenuName(sdkMenu.getMenuName());
                                            bean.setMenuUrl(sdkMenu.getMenuJumpUrl());
                                            mListFloat.add(bean);
                                            final FloatItemView itemView = new FloatItemView(getContext(), bean.getImage(), "", bean.getIsRed());
                                            itemView.setOnClickListener(new OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    //关闭所有打开的界面
                                                    UtilTools.closeAllActivity();
                                                    // A click clears the red flag on the item and on its
                                                    // bean, recomputes the logo badge, collapses the
                                                    // logo and then opens the menu URL in
                                                    // H5WebViewActivity.
                                                    itemView.setIsRed(0);
                                                    itemView.showRedpoint(false);
                                                    bean.setIsRed(0);

                                                    showRedPoint();
                                                    Message message = mTimerHandler.obtainMessage();
                                                    message.what = HANDLER_TYPE_HIDE_LOGO;
                                                    mTimerHandler.sendMessage(message);
                                                    Intent intent = new Intent(mContext, H5WebViewActivity.class);
                                                    intent.putExtra("url", bean.getMenuUrl());
                                                    intent.putExtra("params", "?");
                                                    intent.putExtra("url_type", 5);
                                                    intent.putExtra("title", bean.getMenuName());
                                                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work
                                                    // when mContext is not an Activity.
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    mContext.startActivity(intent);
                                                    onFloatStatMenu(bean.getMenuID());
                                                    Logger.i("getMenuID==" + bean.getMenuID());
                                                    Logger.i("getMenuUrl==" + bean.getMenuUrl());
                                                    Logger.i("getMenuName==" + bean.getMenuName());
                                                }
                                            });
                                            mFloatItemList.add(itemView);
                                        }
                                    }
                                }
                            }
                        }
                    }

                }

                @Override
                public void onHttpFinish() {
                    // View changes are posted to the main thread through DataCenter's current
                    // activity, whatever thread HttpUtils calls back on.
                    DataCenter.getInstance().getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mLlFloatMenu.removeAllViews();
                            // The user-center item always goes first and the close item always
                            // goes last, around the server items in response order; an earlier
                            // reply's copies are taken out first.
                            mFloatItemList.remove(mFirstItem);
                            mFloatItemList.remove(mLastItem);
                            mFloatItemList.add(0, mFirstItem);
                            mFloatItemList.add(mLastItem);
                            for (int i = 0; i < mFloatItemList.size(); i++) {
                                FloatItemView floatItemView = mFloatItemList.get(i);
                                mLlFloatMenu.addView(floatItemView);
                            }
                            // show() and refreshFloatMenu() come after the items are added,
                            // because refreshFloatMenu() needs the items to carry LinearLayout
                            // params. If no success reply filled mFloatItemList, the menu holds
                            // only the two fixed items.
                            show();
                            refreshFloatMenu(mIsRight);
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onFloatStatMenu(int menuID) {
        try {
            Logger.i("======onFloatStatMenu========");
            Map<String, String> params = new HashMap<String, String>();
            params.put("gameId", String.valueOf(DataCenter.getInstance().getAppId()));
            params.put("cid", String.valueOf(DataCenter.getInstance().getChannelId()));
            params.put("token", UtilTools.getTokenByAccount(DataCenter.getInstance().getAccount()));
            params.put("platformType", "0");
            params.put("lang", "zh_CN");
            params.put("menuID", String.valueOf(menuID));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * hide() still posts through mTimerHandler, so it must run before the handler is nulled;
     * removeCallbacksAndMessages then drops that message along with any others queued. Cancelling
     * mTimer ends its thread, and show() does not add the window back afterwards.
     */
    public void destroy() {
        try {
            hide();
            removeFloatView();
            removeTimerTask();
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            if (mTimerHandler != null) {
                mTimerHandler.removeCallbacksAndMessages(null);
                mTimerHandler = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: at density 2.625, 30 dp is
     * 78.75, plus 0.5 gives 79.25, which becomes 79. The density is read from the first context
     * only and reused after that.
     */
    private int dip2px(Context context, float dpValue) {
        if (!isscale) {
            scale = context.getResources().getDisplayMetrics().density;
            isscale = true;
        }
        return (int) (dpValue * scale + 0.5f);
    }
}
