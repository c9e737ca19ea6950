/*
 * Binds the four toolbar and expandable-layout views of the top_layout resource to typed fields,
 * so callers reach them without findViewById. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with R.layout.top_layout, and the bind overloads attach to a
 * view that is already inflated. The field values themselves come from the concrete subclass
 * constructor.
 */
package com.mivatix.ighkeypad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mivatix.ighkeypad.R;

import net.cachapa.expandablelayout.ExpandableLayout;

public abstract class TopLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ExpandableLayout connectingParent;

  @NonNull
  public final Toolbar connectingToolbar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ExpandableLayout toolbarParent;

  /**
   * The four views arrive already located in the inflated tree, and _localFieldCount is passed on
   * to the base class as its count of observed fields.
   */
  protected TopLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ExpandableLayout connectingParent, Toolbar connectingToolbar, Toolbar toolbar,
      ExpandableLayout toolbarParent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.connectingParent = connectingParent;
    this.connectingToolbar = connectingToolbar;
    this.toolbar = toolbar;
    this.toolbarParent = toolbarParent;
  }

  @NonNull
  public static TopLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default binding component, so this and the explicit-component overload
    // build the same binding when no component has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TopLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TopLayoutBinding>inflateInternal(inflater, R.layout.top_layout, root, attachToRoot, component);
  }

  @NonNull
  public static TopLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TopLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false leaves the inflated root without parent layout params,
    // so the caller must add it to a container itself.
    return ViewDataBinding.<TopLayoutBinding>inflateInternal(inflater, R.layout.top_layout, null, false, component);
  }

  public static TopLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TopLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (TopLayoutBinding)bind(component, view, R.layout.top_layout);
  }
}
