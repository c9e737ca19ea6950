package com.mivatix.ighkeypad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mivatix.ighkeypad.R;

/**
 * Generated binding for R.layout.dimmer_layout. Each field holds the view with the matching id.
 */
public abstract class DimmerLayoutBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.Button btnClose;

  @NonNull
  public final android.widget.Button btnPin;

  @NonNull
  public final abak.tr.com.boxedverticalseekbar.BoxedVertical dimmer;

  @NonNull
  public final android.widget.TextView lblName;

  @NonNull
  public final android.view.View viewTop;

  protected DimmerLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.Button btnClose, android.widget.Button btnPin, abak.tr.com.boxedverticalseekbar.BoxedVertical dimmer, android.widget.TextView lblName, android.view.View viewTop) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnClose = btnClose;
    this.btnPin = btnPin;
    this.dimmer = dimmer;
    this.lblName = lblName;
    this.viewTop = viewTop;
  }

  @NonNull
  public static DimmerLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<DimmerLayoutBinding>inflateInternal(inflater, R.layout.dimmer_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static DimmerLayoutBinding bind(@NonNull View view) {
    return (DimmerLayoutBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dimmer_layout);
  }
}
