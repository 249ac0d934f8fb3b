package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import app.binding.DialogLimitBinding;

/**
 * A notice with one OK button (layout dialog_limit), shown when connecting is not allowed in the
 * user's region.
 */
public class TipDialog extends Dialog {

    public final DialogLimitBinding binding;

    public TipDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = DialogLimitBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        binding.tvOk.setOnClickListener(v -> dismiss());
    }
}
