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
 * Generated binding for R.layout.onoff_layout. Each field holds the view with the matching id.
 */
public abstract class OnoffLayoutBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.Button btnClose;

  @NonNull
  public final android.widget.Button btnPin;

  @NonNull
  public final android.widget.ImageView image;

  @NonNull
  public final android.widget.TextView lblName;

  @NonNull
  public final androidx.appcompat.widget.SwitchCompat onOffSwitch;

  protected OnoffLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.Button btnClose, android.widget.Button btnPin, android.widget.ImageView image, android.widget.TextView lblName, androidx.appcompat.widget.SwitchCompat onOffSwitch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnClose = btnClose;
    this.btnPin = btnPin;
    this.image = image;
    this.lblName = lblName;
    this.onOffSwitch = onOffSwitch;
  }

  @NonNull
  public static OnoffLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<OnoffLayoutBinding>inflateInternal(inflater, R.layout.onoff_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static OnoffLayoutBinding bind(@NonNull View view) {
    return (OnoffLayoutBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.onoff_layout);
  }
}
