/*
 * Keeps typed references to the on/off layout's five views: close and pin buttons, an image, a
 * name label and a SwitchCompat. OnoffLayoutBindingImpl passes them in once, and the large-screen
 * subclass reuses the same path.
 */
package com.mivatix.ighkeypad.databinding;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Generated binding for R.layout.onoff_layout. Each field holds the view with the matching id.
 */
public abstract class OnoffLayoutBinding extends NoExpressionBinding {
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

  /**
   * Views arrive in field-name order; the count of observed fields is 0.
   */
  protected OnoffLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.Button btnClose, android.widget.Button btnPin, android.widget.ImageView image, android.widget.TextView lblName, androidx.appcompat.widget.SwitchCompat onOffSwitch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnClose = btnClose;
    this.btnPin = btnPin;
    this.image = image;
    this.lblName = lblName;
    this.onOffSwitch = onOffSwitch;
  }
}
