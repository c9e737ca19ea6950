/*
 * Builds the scenario binding. mapBindings fills a six-slot array from the id table, with the root
 * LinearLayout in slot 0. The constructor hands slots 2, 1, 5, 3 and 4 to the superclass, tags the
 * root and asks for a rebind.
 */
package com.mivatix.ighkeypad.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mivatix.ighkeypad.R;

public class ScenarioLayoutBindingImpl extends ScenarioLayoutBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.btnPin, 1);
        sViewsWithIds.put(R.id.btnClose, 2);
        sViewsWithIds.put(R.id.lblName, 3);
        // loader takes slot 4, ahead of button at slot 5, the reverse of their argument order.
        sViewsWithIds.put(R.id.loader, 4);
        sViewsWithIds.put(R.id.button, 5);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ScenarioLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the root plus five ids, so it has to grow with the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ScenarioLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[2]
            , (android.widget.Button) bindings[1]
            , (com.github.clans.fab.FloatingActionButton) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (androidx.core.widget.ContentLoadingProgressBar) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
