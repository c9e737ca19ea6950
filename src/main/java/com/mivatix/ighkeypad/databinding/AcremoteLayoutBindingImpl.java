/*
 * Builds the acremote binding from an inflated tree. mapBindings walks the tree and fills an array
 * using the static id table, with the root LinearLayout in slot 0. The private constructor then
 * picks the slots out in the order the superclass expects and tags the root.
 */
package com.mivatix.ighkeypad.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mivatix.ighkeypad.R;

public class AcremoteLayoutBindingImpl extends AcremoteLayoutBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // These are slots 1 to 6; with the root's slot 0 they make the 7 passed to mapBindings.
        sViewsWithIds.put(R.id.btnPin, 1);
        sViewsWithIds.put(R.id.btnClose, 2);
        sViewsWithIds.put(R.id.lblName, 3);
        sViewsWithIds.put(R.id.imgRemote, 4);
        sViewsWithIds.put(R.id.circularView, 5);
        sViewsWithIds.put(R.id.lblTemp, 6);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public AcremoteLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private AcremoteLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from argument order: btnClose is slot 2 but comes first.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[2]
            , (android.widget.Button) bindings[1]
            , (com.mivatix.ighkeypad.views.CustomDialView) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root, so DataBindingUtil.getBinding can return it from that
        // view.
        setRootTag(root);
        invalidateAll();
    }
}
