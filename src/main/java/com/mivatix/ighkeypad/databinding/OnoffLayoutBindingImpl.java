/*
 * Builds the on/off binding. mapBindings fills six slots from the id table, with the root
 * LinearLayout in slot 0. The constructor passes the five views that have ids on in argument order
 * and tags the root. OnoffLayoutBindingLargeImpl calls this same constructor, so the large layout
 * uses these slots as well.
 */
package com.mivatix.ighkeypad.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mivatix.ighkeypad.R;

public class OnoffLayoutBindingImpl extends OnoffLayoutBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.btnPin, 1);
        sViewsWithIds.put(R.id.btnClose, 2);
        sViewsWithIds.put(R.id.lblName, 3);
        sViewsWithIds.put(R.id.image, 4);
        sViewsWithIds.put(R.id.onOffSwitch, 5);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public OnoffLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private OnoffLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 2, 1, 4, 3 and 5 feed btnClose, btnPin, image, lblName and onOffSwitch, in that
        // order.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[2]
            , (android.widget.Button) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (androidx.appcompat.widget.SwitchCompat) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
