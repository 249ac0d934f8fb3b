/*
 * Activity base that inflates a view binding in onCreate and sets its root as the content view. It
 * then lets the subclass wire up its views through initViews.
 */
package ui.binding;

import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.ViewBindingUtilKt;

import com.velsavan.master.InflateBindingWithInflater;

import kotlin.jvm.internal.Intrinsics;

import viewbinding.ViewBinding;

public abstract class BindingActivity<VB extends ViewBinding> extends AppCompatActivity {
    public VB binding;

    public abstract void initViews();

    public final VB getBinding() {
        VB vb = this.binding;
        if (vb != null) {
            return vb;
        }
        // The binding is set only in onCreate, so reading it before then always throws here, and
        // the following throw is never reached.
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater layoutInflater = getLayoutInflater();
        ViewBinding created = ViewBindingUtilKt.createBinding(this, new InflateBindingWithInflater(layoutInflater));
        this.binding = (VB) created;
        // Order matters here. The binding must be assigned before getBinding is read, and
        // initViews runs after the content view is set so that its views are attached.
        setContentView(getBinding().getRoot());
        initViews();
        // 1280 = layout stable | layout fullscreen
        getWindow().getDecorView().setSystemUiVisibility(1280);
    }
}
