package com.mivatix.ighkeypad.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binding for layout-land/fragment_operation, which holds the same views as the default layout.
 */
public class FragmentOperationBindingLandImpl extends FragmentOperationBindingImpl {

    public FragmentOperationBindingLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
