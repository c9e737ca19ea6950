/*
 * Builds the operation screen binding, the only one here with an included layout. mapBindings
 * walks the tree using both static tables, makes a TopLayoutBinding for the include and returns a
 * ten-slot array. The constructor passes the slots on in argument order and tags the root. The
 * land, large and large-land bindings extend this class without changes, so all four map the same
 * ten slots.
 */
package com.mivatix.ighkeypad.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mivatix.ighkeypad.R;

public class FragmentOperationBindingImpl extends FragmentOperationBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(10);
        // The include tagged top_layout, inside the root in slot 0, gets slot 1 and is bound as
        // R.layout.top_layout.
        sIncludes.setIncludes(0, new String[] {"top_layout"}, new int[] {1}, new int[] {R.layout.top_layout});
        sViewsWithIds = new android.util.SparseIntArray();
        // Plain views take slots 2 to 9; with the root and the include that makes the 10 used
        // above and below.
        sViewsWithIds.put(R.id.leftLayout, 2);
        sViewsWithIds.put(R.id.left1, 3);
        sViewsWithIds.put(R.id.left2, 4);
        sViewsWithIds.put(R.id.mainGrid, 5);
        sViewsWithIds.put(R.id.rightLayout, 6);
        sViewsWithIds.put(R.id.right1, 7);
        sViewsWithIds.put(R.id.right2, 8);
        sViewsWithIds.put(R.id.loader, 9);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentOperationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentOperationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.ProgressBar) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[6]
            , (TopLayoutBinding) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
