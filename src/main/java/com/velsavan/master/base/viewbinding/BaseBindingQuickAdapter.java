/*
 * Gives BaseQuickAdapter subclasses view holders built from a ViewBinding instead of a layout id.
 * onCreateDefViewHolder inflates the item binding through createBinding, using the parent's
 * inflater, and wraps it in BaseBindingHolder so bind code can reach typed views through its
 * binding field.
 */
package com.velsavan.master.base.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velsavan.master.InflateBindingInParent;

import app.ui.ViewBindingUtilKt;

import viewbinding.ViewBinding;

public abstract class BaseBindingQuickAdapter<T, VB extends ViewBinding> extends BaseQuickAdapter {

    // Kotlin 默认参数：掩码第 0 位置位时使用默认布局 -1
    public BaseBindingQuickAdapter(int layoutResId, int defaultsMask) {
        // Bit 0 of the mask selects the default: mask 1 gives layout id -1, mask 0 passes
        // layoutResId through.
        super((defaultsMask & 1) != 0 ? -1 : layoutResId, null);
    }

    public static final class BaseBindingHolder extends BaseViewHolder {
        public final ViewBinding binding;

        public BaseBindingHolder(View itemView) {
            // Wraps a plain view as a binding whose root is that view.
            this(() -> itemView);
        }

        public BaseBindingHolder(ViewBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * 使用 ViewBinding 时的默认实现
     */
    @Override
    public BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Passes false for attach, since RecyclerView adds item views to the parent itself.
        ViewBinding binding = ViewBindingUtilKt.createBinding(this, new InflateBindingInParent(inflater, parent, false));
        return new BaseBindingHolder(binding);
    }
}
