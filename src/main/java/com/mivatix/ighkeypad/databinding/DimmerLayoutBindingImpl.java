/*
 * Builds the dimmer binding. mapBindings fills a six-slot array from the id table, with the root
 * LinearLayout in slot 0. The constructor passes the slots on in the superclass's argument order,
 * then tags the root.
 */
package com.mivatix.ighkeypad.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mivatix.ighkeypad.R;

public class DimmerLayoutBindingImpl extends DimmerLayoutBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // viewTop takes slot 1, ahead of the buttons, so slot numbers here differ from the
        // acremote table's.
        sViewsWithIds.put(R.id.viewTop, 1);
        sViewsWithIds.put(R.id.btnPin, 2);
        sViewsWithIds.put(R.id.btnClose, 3);
        sViewsWithIds.put(R.id.lblName, 4);
        sViewsWithIds.put(R.id.dimmer, 5);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public DimmerLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private DimmerLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // btnClose is read from slot 3 and viewTop from slot 1, each cast to its declared type; a
        // view of another type under that id would make the cast throw.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[2]
            , (abak.tr.com.boxedverticalseekbar.BoxedVertical) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.view.View) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
