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
 * Generated binding for R.layout.acremote_layout. Each field holds the view with the matching id.
 */
public abstract class AcremoteLayoutBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.Button btnClose;

  @NonNull
  public final android.widget.Button btnPin;

  @NonNull
  public final com.mivatix.ighkeypad.views.CustomDialView circularView;

  @NonNull
  public final android.widget.ImageView imgRemote;

  @NonNull
  public final android.widget.TextView lblName;

  @NonNull
  public final android.widget.TextView lblTemp;

  protected AcremoteLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.Button btnClose, android.widget.Button btnPin, com.mivatix.ighkeypad.views.CustomDialView circularView, android.widget.ImageView imgRemote, android.widget.TextView lblName, android.widget.TextView lblTemp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnClose = btnClose;
    this.btnPin = btnPin;
    this.circularView = circularView;
    this.imgRemote = imgRemote;
    this.lblName = lblName;
    this.lblTemp = lblTemp;
  }

  @NonNull
  public static AcremoteLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<AcremoteLayoutBinding>inflateInternal(inflater, R.layout.acremote_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static AcremoteLayoutBinding bind(@NonNull View view) {
    return (AcremoteLayoutBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.acremote_layout);
  }
}
