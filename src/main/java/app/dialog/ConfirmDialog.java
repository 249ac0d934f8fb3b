package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import app.ads.ActionClickListener;
import app.binding.DialogGlobalBinding;

/**
 * The app's two-button dialog (layout dialog_global): a title, a message, a cancel and a confirm
 * button. Confirm runs the listener's onConfirm through ActionClickListener and leaves dismissing
 * to the listener; cancel runs onCancel, or just dismisses when no listener is set.
 */
public class ConfirmDialog extends Dialog {

    public interface OnConfirmListener {
        void onConfirm();

        void onCancel();
    }

    public final DialogGlobalBinding binding;

    public OnConfirmListener onConfirmListener;

    public ConfirmDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = DialogGlobalBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        binding.confirm.setOnClickListener(new ActionClickListener(this));
        binding.cancel.setOnClickListener(v -> {
            if (onConfirmListener != null) {
                onConfirmListener.onCancel();
            } else {
                dismiss();
            }
        });
    }

    @Override
    public void setTitle(CharSequence title) {
        binding.dialogTitle.setText(title);
    }

    public void setMessage(CharSequence message) {
        binding.dialogContent.setText(message);
    }

    public void setButtons(String cancel, String ok, OnConfirmListener listener) {
        binding.cancel.setText(cancel);
        binding.confirm.setText(ok);
        onConfirmListener = listener;
    }
}
