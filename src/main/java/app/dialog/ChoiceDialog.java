package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.velsavan.master.main.ConnectTimeManager;

import app.ads.ActionClickListener;
import app.binding.DialogNoConnectTimeBinding;

/**
 * Offered when the connect time has run out (layout dialog_no_connect_time): it shows the time the
 * next grant adds; the add button is handled by ActionClickListener, which reads the screen from
 * the listener and dismisses; the left area only dismisses.
 */
public class ChoiceDialog extends Dialog {

    /**
     * Set by the screen that shows the dialog; ActionClickListener reads it on the add button.
     */
    public interface Listener {
    }

    public final DialogNoConnectTimeBinding binding;

    public Listener listener;

    public ChoiceDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = DialogNoConnectTimeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // For example 5400000 ms shows "+ 90min".
        long addTime = ConnectTimeManager.INSTANCE.getAddTimeFlow().getValue();
        binding.tvAddTime.setText("+ " + addTime / 1000 / 60 + "min");
        binding.tvAdd.setOnClickListener(new ActionClickListener(this));
        binding.viewLeft.setOnClickListener(v -> dismiss());
    }
}
