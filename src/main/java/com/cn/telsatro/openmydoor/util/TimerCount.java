/*
 * Counts down on a button, shows the remaining seconds and makes the button clickable again at the
 * end.
 */
package com.cn.telsatro.openmydoor.util;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 获取验证码按钮的倒计时
 */
public class TimerCount extends CountDownTimer {
    private Button bnt;

    public TimerCount(long millisInFuture, long countDownInterval, Button bnt) {
        super(millisInFuture, countDownInterval);
        this.bnt = bnt;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Set on every tick, so the button stays unclickable even if something re-enables it
        // mid-count.
        bnt.setClickable(false);
        // Integer division truncates, so 59999ms left shows 59.
        bnt.setText(millisUntilFinished / 1000 + "秒");
    }

    @Override
    public void onFinish() {
        bnt.setClickable(true);
        bnt.setText("重新获取");
    }
}
