/*
 * Observes Boolean LiveData values for the main screen and opens a dialog. The kind value chosen
 * at construction picks the dialog. Kind 0 shows a TipDialog only when the value is true. Any
 * other kind ignores the value and shows a ChoiceDialog whose listener is a TimeCallback.
 */
package app.main.listener;

import androidx.lifecycle.Observer;

import com.velsavan.master.main.MainActivity;

import app.dialog.ChoiceDialog;
import app.dialog.TipDialog;

import kotlin.jvm.internal.Intrinsics;

public final class MainDialogObserver implements Observer {

    public final int kind;

    public final MainActivity activity;

    public MainDialogObserver(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override
    public final void onChanged(Object t) {
        switch (this.kind) {
            case 0: {
                MainActivity mainActivity = this.activity;
                Boolean bool = (Boolean) t;
                // A null value throws here before any dialog is created.
                Intrinsics.checkNotNullExpressionValue(bool, "it");
                if (bool.booleanValue()) {
                    new TipDialog(mainActivity).show();
                    break;
                } else {
                    return;
                }
            }
            default: {
                MainActivity mainActivity = this.activity;
                // The cast value is not used. Each change, false included, opens a new
                // ChoiceDialog.
                Boolean bool = (Boolean) t;
                ChoiceDialog choiceDialog = new ChoiceDialog(mainActivity);
                // The listener is assigned before show so the dialog has it from the start.
                choiceDialog.listener = new TimeCallback(mainActivity, 1);
                choiceDialog.show();
                break;
            }
        }

    }

}
