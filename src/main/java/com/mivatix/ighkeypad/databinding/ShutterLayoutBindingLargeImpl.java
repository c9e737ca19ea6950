package com.mivatix.ighkeypad.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binding for layout-large/shutter_layout, which holds the same views as the default layout.
 */
public class ShutterLayoutBindingLargeImpl extends ShutterLayoutBindingImpl {

    public ShutterLayoutBindingLargeImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
