/*
 * Remembers the view's text at construction and shows the whole seconds left on each tick. The
 * text is restored and the view re-enabled when the count ends or is cancelled.
 */
package com.talvirio.center.sdk.utils.countdown;

import android.os.CountDownTimer;
import android.widget.TextView;

/** Counts down on the "get code" button: disabled with the seconds left, then back as it was. */
public class CountDownTimerUtils extends CountDownTimer {

    private final TextView mTextView;
    private final CharSequence mText;

    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
        this.mText = textView.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setEnabled(false);
        // Integer division floors, so 59999 ms left shows as "59s".
        mTextView.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        mTextView.setEnabled(true);
        mTextView.setText(mText);
    }

    public void cancelTimer() {
        // cancel() alone does not call onFinish, so it is called here to restore the view.
        cancel();
        onFinish();
    }
}
