/*
 * Keeps typed references to the six views of the acremote layout: the close and pin buttons, a
 * CustomDialView, an image and two labels. AcremoteLayoutBindingImpl finds them in the inflated
 * tree and passes them in once. NoExpressionBinding supplies empty binding logic, so no field here
 * is ever rebound.
 */
package com.mivatix.ighkeypad.databinding;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Generated binding for R.layout.acremote_layout. Each field holds the view with the matching id.
 */
public abstract class AcremoteLayoutBinding extends NoExpressionBinding {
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

  /**
   * Views arrive in field-name order, whatever their place in the layout.
   */
  protected AcremoteLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.Button btnClose, android.widget.Button btnPin, com.mivatix.ighkeypad.views.CustomDialView circularView, android.widget.ImageView imgRemote, android.widget.TextView lblName, android.widget.TextView lblTemp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnClose = btnClose;
    this.btnPin = btnPin;
    this.circularView = circularView;
    this.imgRemote = imgRemote;
    this.lblName = lblName;
    this.lblTemp = lblTemp;
  }
}
