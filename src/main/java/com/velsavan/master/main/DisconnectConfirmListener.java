/*
 * Confirm stops the VPN through the activity's view model, cancels its countdown timer, reports
 * with 0L and dismisses the dialog. Cancel only dismisses.
 */
package com.velsavan.master.main;

import android.os.CountDownTimer;

import app.dialog.ConfirmDialog;

/**
 * 报活确认点击监听器
 */
public final class DisconnectConfirmListener implements ConfirmDialog.OnConfirmListener {
    public final ConfirmDialog dialog;
    public final MainActivity activity;

    public DisconnectConfirmListener(ConfirmDialog dialog, MainActivity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.getViewModel().stopVpn();
        //重置倒计时
        CountDownTimer countDownTimer = activity.countDownTimer;
        // The timer field can be null when no countdown has been started.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // 在 Activity 的生命周期作用域中启动上报协程
        activity.toReport(0L);
        dialog.dismiss();
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }
}
