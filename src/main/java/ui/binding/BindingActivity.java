package ui.binding;

import activity.CompatActivity;

import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.databinding.ViewDataBinding;

import app.ui.BindingFactory;

import bindings.LayoutBinding;

import com.velsavan.master.ViewBindingUtilKt$inflateBindingWithGeneric$1;

import runtime.RuntimeChecks;

public abstract class BindingActivity<VB extends LayoutBinding> extends CompatActivity {
    public VB binding;

    public abstract void initViews();

    public final VB getBinding() {
        VB vb = this.binding;
        if (vb != null) {
            return vb;
        }
        // This helper throws, so the following throw is never reached and the method does not fall
        // through without a return.
        RuntimeChecks.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater layoutInflater = getLayoutInflater();
        RuntimeChecks.checkNotNullExpressionValue(layoutInflater, "layoutInflater");
        LayoutBinding created = BindingFactory.createBinding(this, new ViewBindingUtilKt$inflateBindingWithGeneric$1(layoutInflater));
        // Only data bindings get a lifecycle owner; plain layout bindings have no lifecycle to
        // attach.
        if (created instanceof ViewDataBinding) {
            ((ViewDataBinding) created).setLifecycleOwner(this);
        }
        // The field must be set before setContentView and initViews, because both go through
        // getBinding(), which throws while it is null.
        this.binding = (VB) created;
        setContentView(getBinding().getRoot());
        // Runs after the content view is set, so subclasses can reach views through getBinding().
        initViews();
        // 1280 = layout stable | layout fullscreen
        getWindow().getDecorView().setSystemUiVisibility(1280);
    }
}
