/*
 * Drives a countdown label on a Button once start() is called on the timer. Each tick disables the
 * button, sets a waiting background and shows the whole seconds left. On finish the button gets
 * another background, shows endText and is enabled again. The shorter constructors default to
 * TIME_COUNT ms with one-second ticks.
 */
package com.lorlatix.smoke.widget;

import android.os.CountDownTimer;
import android.widget.Button;

import com.lorlatix.buildworker.R;

public class MyCountTimer extends CountDownTimer {

    /**
     * Total length of the default countdown in milliseconds, ticking every 1000 ms.
     */
    public static final int TIME_COUNT = 121000;
    private Button btn;
    private String endText;
    private int normalColor;
    private int timingColor = 0xff969696;

    public MyCountTimer(long millisInFuture, long countDownInterval, Button btn, String endText) {
        super(millisInFuture, countDownInterval);
        this.btn = btn;
        this.endText = endText;
    }

    public MyCountTimer(Button btn) {
        super(TIME_COUNT, 1000);
        this.btn = btn;
        // Captures the button's current text now, so that the finish restores it.
        this.endText = btn.getText().toString();
    }

    public MyCountTimer(Button btn, String endText) {
        super(TIME_COUNT, 1000);
        this.btn = btn;
        this.endText = endText;
    }

    @Override
    public void onFinish() {
        btn.setBackgroundResource(R.color.light_yellow);
        btn.setText(endText);
        btn.setEnabled(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        btn.setBackgroundResource(R.color.acolor);
        btn.setEnabled(false);
        // Integer division truncates: 45800 ms left shows 45 seconds.
        btn.setText("剩余" + (millisUntilFinished / 1000) + "秒");
    }

    public MyCountTimer(Button btn, int normalColor, int timingColor) {
        // Chains to the one-button constructor, so the default length, the tick interval and the
        // end text all apply here too.
        this(btn);
        this.normalColor = normalColor;
        this.timingColor = timingColor;
    }

}
