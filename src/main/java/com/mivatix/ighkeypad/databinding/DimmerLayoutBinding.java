/*
 * Keeps typed references to the five views of the dimmer layout: close and pin buttons, a
 * BoxedVertical slider, a name label and a top view. DimmerLayoutBindingImpl passes them in once,
 * and NoExpressionBinding leaves nothing to rebind.
 */
package com.mivatix.ighkeypad.databinding;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Generated binding for R.layout.dimmer_layout. Each field holds the view with the matching id.
 */
public abstract class DimmerLayoutBinding extends NoExpressionBinding {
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

  /**
   * Argument order follows the field names, not the order of the views in the layout.
   */
  protected DimmerLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.Button btnClose, android.widget.Button btnPin, abak.tr.com.boxedverticalseekbar.BoxedVertical dimmer, android.widget.TextView lblName, android.view.View viewTop) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnClose = btnClose;
    this.btnPin = btnPin;
    this.dimmer = dimmer;
    this.lblName = lblName;
    this.viewTop = viewTop;
  }
}
