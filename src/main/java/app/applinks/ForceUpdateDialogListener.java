/*
 * Handles the buttons of an update dialog. When the config forces the update, cancelling ends the
 * process and confirming leaves the dialog showing. Otherwise both buttons dismiss it.
 */
package app.applinks;

import com.velsavan.master.net.model.ConfigForceUpdate;

import app.dialog.ConfirmDialog;

public final class ForceUpdateDialogListener implements ConfirmDialog.OnConfirmListener {
    public final ConfigForceUpdate config;
    public final ConfirmDialog dialog;

    @Override
    public void onCancel() {
        if (config.isForce()) {
            System.exit(0);
            // System.exit does not return normally, and this throw only marks the branch as
            // ending.
            throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
        } else {
            dialog.dismiss();
        }
    }

    @Override
    public void onConfirm() {
        // For a forced update the dialog stays open, so returning from the store still shows it.
        if (!config.isForce()) {
            dialog.dismiss();
        }

        AppLinks.instance.openMarketListing(config.getPackageName());
    }

    public ForceUpdateDialogListener(ConfigForceUpdate config, ConfirmDialog dialog) {
        this.config = config;
        this.dialog = dialog;
    }

}
