/*
 * Builds the shutter binding. mapBindings fills a nine-slot array from the id table, with the root
 * LinearLayout in slot 0. The constructor passes the eight views that have ids on in argument
 * order, tags the root and requests a rebind. ShutterLayoutBindingLargeImpl calls this same
 * constructor, so the large layout shares these slots.
 */
package com.mivatix.ighkeypad.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mivatix.ighkeypad.R;

public class ShutterLayoutBindingImpl extends ShutterLayoutBinding {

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
        // Each progress bar's slot sits just before its button's: upProgress 5 then btnUp 6, and
        // downProgress 7 then btnDown 8.
        sViewsWithIds.put(R.id.upProgress, 5);
        sViewsWithIds.put(R.id.btnUp, 6);
        sViewsWithIds.put(R.id.downProgress, 7);
        sViewsWithIds.put(R.id.btnDown, 8);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ShutterLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ShutterLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are read in the order 2, 8, 1, 6, 7, 4, 3, 5. Swapping the slots of two views of
        // the same type, such as 2 and 1, would silently exchange btnClose and btnPin.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[2]
            , (com.github.clans.fab.FloatingActionButton) bindings[8]
            , (android.widget.Button) bindings[1]
            , (com.github.clans.fab.FloatingActionButton) bindings[6]
            , (androidx.core.widget.ContentLoadingProgressBar) bindings[7]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (androidx.core.widget.ContentLoadingProgressBar) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
