/*
 * A countdown for a resend control. While running, the TextView is unclickable and shows the
 * seconds left beside an icon. On finish it becomes clickable again with a retry label and
 * notifies an optional listener; start(), inherited from CountDownTimer, begins the count.
 */
package com.evnorix.daihuobao.view;

import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.application.MyApp;

public class TimeCount extends CountDownTimer {

    private TextView textView;

    public TimeCount(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setClickable(false);
        // Integer division truncates, so 59,999 ms remaining shows as 59.
        textView.setText("重发" + millisUntilFinished / 1000 + "秒");
        Drawable drawable = MyApp.getInstance().getResources().getDrawable(R.mipmap.login_update);
        // setCompoundDrawables uses the drawable's own bounds, so they are set here to its minimum
        // size; with empty bounds the icon would not show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    public void onFinish() {
        textView.setText("重新获取");
        textView.setClickable(true);
        // The listener is optional; when none is set, finishing only resets the text and
        // clickability.
        if (onFinishListener != null) {
            onFinishListener.finishListener();
        }


    }

    public OnFinishListener onFinishListener;

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    public interface OnFinishListener {
        void finishListener();
    }


}
