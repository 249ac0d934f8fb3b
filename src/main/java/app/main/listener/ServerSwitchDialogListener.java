/*
 * Buttons of the connection-failure dialog built in ViewStateObserver, which pairs it with the
 * try-again and server-list labels. Cancel retries the VPN start through the view model, and
 * confirm opens the server list. Both dismiss the dialog first.
 */
package app.main.listener;

import android.content.Intent;

import com.velsavan.master.main.MainActivity;
import com.velsavan.master.server.ServerActivity;

import app.dialog.ConfirmDialog;

public final class ServerSwitchDialogListener implements ConfirmDialog.OnConfirmListener {

    public final ConfirmDialog dialog;

    public final MainActivity activity;

    public ServerSwitchDialogListener(ConfirmDialog confirmDialog, MainActivity mainActivity) {
        this.dialog = confirmDialog;
        this.activity = mainActivity;
    }

    @Override
    public void onCancel() {
        // The dialog is dismissed before the retry, so it is not left over the connecting screen.
        this.dialog.dismiss();
        MainActivity mainActivity = this.activity;
        mainActivity.getViewModel().startVpn(mainActivity);
    }

    @Override
    public void onConfirm() {
        this.dialog.dismiss();
        MainActivity mainActivity = this.activity;
        // The user picks another server there instead of retrying the current one.
        mainActivity.startActivity(new Intent(mainActivity, ServerActivity.class));
    }

}
