/*
 * Keeps typed references to the four views of the dmx layout, one of them a RecyclerView that this
 * binding only holds. DmxLayoutBindingImpl passes them in once, and NoExpressionBinding leaves
 * nothing to rebind.
 */
package com.mivatix.ighkeypad.databinding;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Generated binding for R.layout.dmx_layout. Each field holds the view with the matching id.
 */
public abstract class DmxLayoutBinding extends NoExpressionBinding {
  @NonNull
  public final android.widget.Button btnClose;

  @NonNull
  public final android.widget.Button btnPin;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView dmxRecyclerView;

  @NonNull
  public final android.widget.TextView lblName;

  /**
   * Arguments follow field-name order; the subclass passes 0 observed fields.
   */
  protected DmxLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.Button btnClose, android.widget.Button btnPin, androidx.recyclerview.widget.RecyclerView dmxRecyclerView, android.widget.TextView lblName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnClose = btnClose;
    this.btnPin = btnPin;
    this.dmxRecyclerView = dmxRecyclerView;
    this.lblName = lblName;
  }
}
