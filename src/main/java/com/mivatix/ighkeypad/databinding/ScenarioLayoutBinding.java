/*
 * Keeps typed references to the scenario layout's five views: close and pin buttons, a floating
 * action button, a name label and a ContentLoadingProgressBar. ScenarioLayoutBindingImpl passes
 * them in once, and NoExpressionBinding leaves nothing to rebind.
 */
package com.mivatix.ighkeypad.databinding;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Generated binding for R.layout.scenario_layout. Each field holds the view with the matching id.
 */
public abstract class ScenarioLayoutBinding extends NoExpressionBinding {
  @NonNull
  public final android.widget.Button btnClose;

  @NonNull
  public final android.widget.Button btnPin;

  @NonNull
  public final com.github.clans.fab.FloatingActionButton button;

  @NonNull
  public final android.widget.TextView lblName;

  @NonNull
  public final androidx.core.widget.ContentLoadingProgressBar loader;

  /**
   * Arguments follow field-name order, so button comes before lblName and loader.
   */
  protected ScenarioLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.Button btnClose, android.widget.Button btnPin, com.github.clans.fab.FloatingActionButton button, android.widget.TextView lblName, androidx.core.widget.ContentLoadingProgressBar loader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnClose = btnClose;
    this.btnPin = btnPin;
    this.button = button;
    this.lblName = lblName;
    this.loader = loader;
  }
}
