/*
 * Shows a full-screen splash video from raw resources, then opens MainActivity. onCreate first
 * sets the window flags and immersive mode. It then binds a MediaPlayer to a SurfaceView,
 * registers the prepared, completion and error listeners, picks a clip from MainApplication's
 * screen size and prepares it synchronously. Playback starts in onPrepared, and MainActivity is
 * started from onCompletion, or at once if any setup step throws. The back key is swallowed, and
 * onDestroy stops and releases the player.
 */
package com.talvirio.hweb;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import com.hlwgxst.tomato.R;

public class SplashActivity extends Activity {

    private SurfaceView surfaceView;
    private SurfaceHolder holder;
    /**
     * Created in onCreate, used by every listener below and released in onDestroy, so it must not
     * be touched after onDestroy.
     */
    private MediaPlayer player;
    /**
     * 开机画面
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFormat(PixelFormat.TRANSLUCENT);//translucent半透明 transparent透明
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setFullScreenAttrs();
        setContentView(R.layout.activity_splash);
        // Lets content extend into a display cutout on API 28 and later; the catch keeps startup
        // going if the attribute cannot be applied.
        try {
            //全面屏适配
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setAttributes(lp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //使用SurfaceView播放视频
        surfaceView = (SurfaceView) findViewById(R.id.sfv_surface);
        holder = surfaceView.getHolder();
        /**
         * 创建播放器
         */
        player = new MediaPlayer();
        //holder的视图已经创建完成，可以播放视频
        holder.addCallback(new SurfaceHolder.Callback() {
            // Video output is attached only once the surface exists; until this fires, the player
            // has no display to draw into.
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                //将播放的视频在surfaceView中显示
                player.setDisplay(surfaceHolder);
            }

            // Resizes are not handled here; the scaling mode set further down decides how the
            // video fits the surface.
            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

            }
        });
        //设置SurfaceView播放视频屏幕常亮
        holder.setKeepScreenOn(true);
        /**
         * 指定播放视频的方式，参数有：
         *  STREAM_VOICE_CALL 通话
         *  STREAM_SYSTEM   系统声音
         *  STREAM_RING 铃声
         *  STREAM_MUSIC 音乐
         *  STREAM_ALARM 警报
         *  STREAM_NOTIFICATION 提示
         */
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        //监听视频是否准备完毕
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            // The isPlaying check keeps a repeated prepared callback from calling start on a clip
            // that is already running.
            @Override
            public void onPrepared(MediaPlayer player) {
                //如果当前没有播放视频，就开始播放视频
                if (!SplashActivity.this.player.isPlaying()) {
                    SplashActivity.this.player.start();
                }

            }
        });
        try {
            //播放预加载视频准备工作（这里播放本地视频）
            //监听视频是否播放完毕
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    Log.d("dalmetro", "视频播放完成");
                    // The next screen is launched from completion, or at once when the clip
                    // cannot be set up (see the catch below).
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    // finish removes the splash from the back stack, so pressing back in
                    // MainActivity does not return here.
                    SplashActivity.this.finish();
                    // The custom transition is applied only on API 28 and later; older versions
                    // keep the default animation.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        SplashActivity.this.overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
                    }
                }
            });
            //播放视频的时候可能会出现视频因为各种原因播放出错，需要在这里监听出错并处理
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                // Because false is returned, a playback error still ends in the completion
                // listener above, so the user still reaches MainActivity.
                @Override
                public boolean onError(MediaPlayer player, int i, int i1) {
                    //返回true说明该错误已经被处理，不会调用onCompletion;
                    //返回false说明该错误没有被处理，会导致播放停止并且会调用onCompletion
                    return false;
                }
            });

            AssetFileDescriptor asset = null;
            //按屏幕分辨率选择视频
            if (MainApplication.screenWidth > 720 && MainApplication.screenHeight > 1280) {
                // Example: 1080x1920 passes both checks and opens xhhd_logoxx, while 1440x2560
                // fails this inner check but the else branch opens the same resource. Only screens
                // at most 720 wide or at most 1280 high, such as 720x1280, get xhhd_logox.
                if (MainApplication.screenWidth <= 1080 && MainApplication.screenHeight <= 1920) {
                    asset = getResources().openRawResourceFd(R.raw.xhhd_logoxx);
                    Log.d("dalmetro", "视频使用1080X1920");
                } else {
                    asset = getResources().openRawResourceFd(R.raw.xhhd_logoxx);
                    Log.d("dalmetro", "视频使用1440X2560");
                }
            } else {
                asset = getResources().openRawResourceFd(R.raw.xhhd_logox);
                Log.d("dalmetro", "视频使用720X1280");
            }
            //设置视频数据源：文件描述符、起始偏移和长度
            player.setDataSource(asset.getFileDescriptor(), asset.getStartOffset(), asset.getLength());
            asset.close();
            //设置视频缩放模式（裁剪填充）
            player.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            //不循环播放
            player.setLooping(false);
            //同步准备数据
            player.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure in resource opening, data source setup or prepare skips the video and
            // goes straight to MainActivity.
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            SplashActivity.this.finish();
        }
    }

    /**
     * 屏幕属性
     */
    private void setFullScreenAttrs() {
        /**隐藏虚拟按键*/
        if (Build.VERSION.SDK_INT <= 13) {
            // API level 13 and below return early and leave navigation visible.
            return;
        }
        try {
            // Hides the navigation bar once; a user touch brings it back, which fires the listener
            // below.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

            // 获取View状态码的监听，测量虚拟按键显示与隐藏的变化
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // Each visibility change reapplies the full immersive sticky set, so bars that
                    // reappear are hidden again and later swipes show them only briefly.
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                    getWindow().getDecorView().requestFocus();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 释放播放器的资源
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stop is called only while the clip is playing, but release runs in every case, freeing
        // the player for good.
        if (player.isPlaying()) {
            player.stop();
        }
        player.release();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is consumed while the splash is shown, so the user cannot leave before the video
        // ends or setup fails; other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
