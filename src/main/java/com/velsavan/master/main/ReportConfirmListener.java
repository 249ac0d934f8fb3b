package com.velsavan.master.main;

import android.os.CountDownTimer;

import androidx.appcompat.widget.n_2;

import a1.CoroutineBuilders;

import ma.ConfirmDialog;

/**
 * 报活确认点击监听器
 */
public final class ReportConfirmListener implements ConfirmDialog.OnConfirmListener {
    public final ConfirmDialog dialog;
    public final MainActivity activity;

    public ReportConfirmListener(ConfirmDialog dialog, MainActivity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.getViewModel().resetReminder();
        //重置倒计时
        CountDownTimer countDownTimer = activity.countDownTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // 在 Activity 的生命周期作用域中启动上报协程
        CoroutineBuilders.launch$default(n_2.g(activity), null, null, new MainActivity$toReport$1(0L, activity, null), 3, null);
        // The dialog closes on both confirm and cancel; only confirm resets and reports.
        dialog.dismiss();
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }
}
