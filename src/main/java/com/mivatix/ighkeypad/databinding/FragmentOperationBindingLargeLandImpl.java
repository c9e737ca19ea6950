package com.mivatix.ighkeypad.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binding for layout-large-land/fragment_operation, which holds the same views as the default layout.
 */
public class FragmentOperationBindingLargeLandImpl extends FragmentOperationBindingImpl {

    public FragmentOperationBindingLargeLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
