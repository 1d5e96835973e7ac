package com.talvirio.hweb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.talvirio.center.sdk.XoSDK;
import com.talvirio.center.sdk.utils.ResourceUtils;
import com.talvirio.gamesdk.XhhdFuseSDK;
import com.talvirio.gamesdk.facilitators.DalmetroSDKListener;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.function.BooleanSupplier;

import sdkserver.SdkServer;

/** The host's part of a run under Robolectric: waiting for the app's work, and showing its screens. */
public final class AppRun {

    private AppRun() {
    }

    /**
     * Static, so the 2 s gap between logins holds across tests and game starts in one process.
     */
    private static long lastLogin;

    /**
     * The game screen after the app's start with the SDK inited (its init data fetched once a
     * process, as in the app); what the SDK tells the game is written to said. The account centre
     * of an earlier run in this process is closed first.
     */
    public static MainActivity startGame(List<String> said) throws Exception {
        // The server must be up before the activity's init requests go out.
        SdkServer.get();
        com.talvirio.center.sdk.DataCenter.getInstance().dismissWholeDialog();
        XoSDK.destroy();
        // Set before the activity is built, because init runs during setup and its result must
        // reach said.
        XhhdFuseSDK.getInstance().setSDKListener(new Recorder(said));
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Init counts as done only once the game has had result 1 and the init bean is set; both
        // are required.
        waitFor("SDK init", () -> said.contains("result 1") && XhhdFuseSDK.getInstance().getInitalizeBean() != null);
        return game;
    }

    /** The object the game page calls the SDK through. */
    public static MainActivity.GameBridge bridge(MainActivity game) {
        // A null here means no interface is registered under "XhhdSDK"; the cast passes the null
        // through.
        return (MainActivity.GameBridge) shadowOf(findWebView(game)).getJavascriptInterface("XhhdSDK");
    }

    /** The page's login call; like a person, a run waits out the SDK's 2 s between logins. */
    public static void login(MainActivity game) throws InterruptedException {
        // 2100 ms is the SDK's 2 s plus a 100 ms margin. A login at t+500 ms sleeps 1600 ms; the
        // first login never sleeps.
        long wait = lastLogin + 2100 - System.currentTimeMillis();
        if (wait > 0) {
            Thread.sleep(wait);
        }
        lastLogin = System.currentTimeMillis();
        bridge(game).login();
        // Runs what the login posted, so its dialog is already shown when this returns.
        ShadowLooper.idleMainLooper();
    }

    public static WebView findWebView(Activity activity) {
        return findWebView(activity.getWindow().getDecorView());
    }

    /**
     * Depth first; returns the first WebView met, or null.
     */
    public static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first shown view of that class in the dialog whose text or hint is the given one (any for null). */
    public static <T extends TextView> T find(Dialog dialog, Class<T> type, String text) {
        return find(dialog.getWindow().getDecorView(), type, text);
    }

    public static <T extends TextView> T find(View view, Class<T> type, String text) {
        // A hidden view and everything under it are skipped, so an invisible field with the same
        // hint never matches.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString())
                || text.equals(String.valueOf(((TextView) view).getHint())))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Logs in through the account screen, as a player with that name and password. */
    public static void logInWithAccount(MainActivity game, String name, String password) throws InterruptedException {
        login(game);
        // From this dialog the account screen must be opened first. Any other dialog is taken to
        // be the account screen already.
        if (dialog() instanceof com.talvirio.center.sdk.dialog.tomato.MainLoginDialog) {
            click(dialog(), "ll_login_account");
        }
        // These views are found by resource id name, unlike find, so hidden views match too.
        type(dialog(), "et_account_name", name);
        type(dialog(), "et_account_password", password);
        click(dialog(), "but_login_account");
    }

    /** The view of that class the activity's window manager holds (a float ball), or null. */
    public static <T extends View> T windowView(Activity activity, Class<T> type) {
        // The last match wins, so with several balls the most recently added one is returned.
        T found = null;
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
            if (type.isInstance(view)) {
                found = type.cast(view);
            }
        }
        return found;
    }

    public static Dialog dialog() {
        // The last dialog shown, even if it has since been dismissed; callers check isShowing
        // where that matters.
        return ShadowDialog.getLatestDialog();
    }

    public static View view(Dialog dialog, String id) {
        return dialog.findViewById(ResourceUtils.getId(dialog.getContext(), id));
    }

    public static void type(Dialog dialog, String id, String text) {
        ((TextView) view(dialog, id)).setText(text);
    }

    public static void click(Dialog dialog, String id) {
        view(dialog, id).performClick();
        // Runs what the click posted before the next step looks for a dialog.
        ShadowLooper.idleMainLooper();
    }

    /** The text of the toast shown last, or null. */
    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Runs the main looper until the condition holds; background requests finish meanwhile. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // 15 s limit. The 20 ms sleeps let background requests finish between runs of the looper.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // On interrupt this returns without the condition holding, and the flag stays set
                // for the caller.
                Thread.currentThread().interrupt();
                return;
            }
        }
        // Runs anything posted by the work that made the condition true.
        ShadowLooper.idleMainLooper();
    }

    public static void show(String name, Activity activity) {
        show(name, activity.getWindow().getDecorView());
    }

    /** A dialog is drawn at the size its window asks for. */
    public static void show(String name, Dialog dialog) {
        View decor = dialog.getWindow().getDecorView();
        int width = dialog.getWindow().getAttributes().width;
        int height = dialog.getWindow().getAttributes().height;
        // A match- or wrap-sized window (negative) or 0 falls back to 720 wide; the height is
        // capped at 1280.
        decor.measure(View.MeasureSpec.makeMeasureSpec(width > 0 ? width : 720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height > 0 ? height : 1280, View.MeasureSpec.AT_MOST));
        decor.layout(0, 0, decor.getMeasuredWidth(), decor.getMeasuredHeight());
        show(name, decor);
    }

    /** Prints the texts a view shows and saves it as target/screens/NAME.png. */
    public static void show(String name, View view) {
        // A view never laid out is given 720 wide and up to 1280 high, so it has a size to draw
        // at.
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        StringBuilder texts = new StringBuilder();
        collectTexts(view, texts);
        System.out.println("[screen " + name + "]" + texts);
        // At least 1 x 1, because a bitmap cannot be created with a zero side.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // The mkdirs result is ignored; if the folder is missing, opening the file fails with an
        // AssertionError.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof WebView) {
            texts.append(" | page: ").append(shadowOf((WebView) view).getLastLoadedUrl());
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // An empty field is listed by its hint in parentheses instead.
            if (text.length() > 0) {
                texts.append(" | ").append(text);
            } else if (hint != null) {
                texts.append(" | (").append(hint).append(')');
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** A second game listener that writes down what the SDK tells the game. */
    public static class Recorder implements DalmetroSDKListener {
        final List<String> said;

        public Recorder(List<String> said) {
            this.said = said;
        }

        @Override
        public void onInitBack(boolean result) {
            said.add("init " + result);
        }

        @Override
        public void onResult(int code, String msg) {
            // Only the code is kept and the message is dropped, so tests compare "result N".
            said.add("result " + code);
        }

        @Override
        public void onSwitchAccount() {
            said.add("switch");
        }

        @Override
        public void onSwitchAccount(String url) {
            said.add("switch " + url);
        }

        @Override
        public void onLogout() {
            said.add("logout");
        }

        @Override
        public void onSureQuitResult() {
            said.add("quit");
        }

        @Override
        public void onCancelQuitResult() {
            said.add("quit cancelled");
        }

        @Override
        public void onVerifyResult(String userId, String token) {
            said.add("verified " + userId);
        }
    }
}
