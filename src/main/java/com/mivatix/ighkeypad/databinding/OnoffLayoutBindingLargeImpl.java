package com.mivatix.ighkeypad.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binding for layout-large/onoff_layout, which holds the same views as the default layout.
 */
public class OnoffLayoutBindingLargeImpl extends OnoffLayoutBindingImpl {

    public OnoffLayoutBindingLargeImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
