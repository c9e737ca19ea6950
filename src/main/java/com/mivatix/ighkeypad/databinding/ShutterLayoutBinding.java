/*
 * Keeps typed references to the shutter layout's eight views: close and pin buttons, an image, a
 * name label, up and down floating action buttons and two ContentLoadingProgressBar views.
 * ShutterLayoutBindingImpl passes them in once, and the large-screen subclass reuses that path.
 * NoExpressionBinding leaves nothing to rebind.
 */
package com.mivatix.ighkeypad.databinding;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Generated binding for R.layout.shutter_layout. Each field holds the view with the matching id.
 */
public abstract class ShutterLayoutBinding extends NoExpressionBinding {
  @NonNull
  public final android.widget.Button btnClose;

  @NonNull
  public final com.github.clans.fab.FloatingActionButton btnDown;

  @NonNull
  public final android.widget.Button btnPin;

  @NonNull
  public final com.github.clans.fab.FloatingActionButton btnUp;

  @NonNull
  public final androidx.core.widget.ContentLoadingProgressBar downProgress;

  @NonNull
  public final android.widget.ImageView image;

  @NonNull
  public final android.widget.TextView lblName;

  @NonNull
  public final androidx.core.widget.ContentLoadingProgressBar upProgress;

  /**
   * Eight views in field-name order, which mixes the up and down controls: btnDown comes before
   * btnPin and btnUp, and downProgress comes before image.
   */
  protected ShutterLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.Button btnClose, com.github.clans.fab.FloatingActionButton btnDown, android.widget.Button btnPin, com.github.clans.fab.FloatingActionButton btnUp, androidx.core.widget.ContentLoadingProgressBar downProgress, android.widget.ImageView image, android.widget.TextView lblName, androidx.core.widget.ContentLoadingProgressBar upProgress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnClose = btnClose;
    this.btnDown = btnDown;
    this.btnPin = btnPin;
    this.btnUp = btnUp;
    this.downProgress = downProgress;
    this.image = image;
    this.lblName = lblName;
    this.upProgress = upProgress;
  }
}
