/*
 * Handles the two buttons of the update prompt, and how they behave depends on whether the update
 * is forced. With a forced update, cancel ends the process and confirm leaves the dialog open
 * while opening the store listing. With an optional update, both buttons dismiss the dialog.
 */
package app.main.listener;

import com.velsavan.master.net.model.ConfigForceUpdate;

import app.dialog.ConfirmDialog;
import app.applinks.AppLinks;

public final class ForceUpdateDialogListener implements ConfirmDialog.OnConfirmListener {

    public final ConfirmDialog dialog;

    public final ConfigForceUpdate update;

    public ForceUpdateDialogListener(ConfigForceUpdate configForceUpdate, ConfirmDialog confirmDialog) {
        this.update = configForceUpdate;
        this.dialog = confirmDialog;
    }

    @Override // app.dialog.ConfirmDialog.OnConfirmListener
    public void onCancel() {
        if (this.update.isForce()) {
            System.exit(0);
            // This throw runs only if exit returns, and it keeps execution from falling through to
            // dismiss.
            throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
        }
        this.dialog.dismiss();
    }

    @Override // app.dialog.ConfirmDialog.OnConfirmListener
    public void onConfirm() {
        // A forced update keeps the dialog showing, so the user can return only to this prompt.
        if (!this.update.isForce()) {
            this.dialog.dismiss();
        }
        AppLinks appLinks = AppLinks.instance;
        appLinks.openMarketListing(this.update.getPackageName());
    }

}
