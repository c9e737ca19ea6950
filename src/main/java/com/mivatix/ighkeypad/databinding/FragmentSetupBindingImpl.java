/*
 * Builds the setup screen binding from an inflated tree. mapBindings fills a twelve-slot array
 * from the id table, with the root LinearLayout in slot 0. The private constructor gives those
 * slots to the superclass in its argument order, then tags the root and requests a rebind.
 */
package com.mivatix.ighkeypad.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mivatix.ighkeypad.R;

public class FragmentSetupBindingImpl extends FragmentSetupBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // These are slots 1 to 11; the table order need not match the field order used below.
        sViewsWithIds.put(R.id.txtName, 1);
        sViewsWithIds.put(R.id.btnNameAccept, 2);
        sViewsWithIds.put(R.id.layoutFindServers, 3);
        sViewsWithIds.put(R.id.txtServerName, 4);
        sViewsWithIds.put(R.id.btnServerNameAccept, 5);
        sViewsWithIds.put(R.id.parentButton, 6);
        sViewsWithIds.put(R.id.btnSync, 7);
        sViewsWithIds.put(R.id.loader, 8);
        sViewsWithIds.put(R.id.lblStatus, 9);
        sViewsWithIds.put(R.id.lblError, 10);
        sViewsWithIds.put(R.id.btnLock, 11);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentSetupBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentSetupBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // btnLock, last in the table at slot 11, is the first argument, and txtName from slot 1 is
        // the tenth. Moving a table entry means moving its index here too.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[11]
            , (android.widget.Button) bindings[2]
            , (android.widget.Button) bindings[5]
            , (android.widget.Button) bindings[7]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ProgressBar) bindings[8]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.EditText) bindings[1]
            , (android.widget.EditText) bindings[4]
            );
        // Slot 0 is the root, which must be a LinearLayout or this cast throws.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
