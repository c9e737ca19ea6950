/*
 * Keeps typed references to the setup screen's eleven views: two text fields, four buttons, two
 * layouts, a progress bar and the status and error labels. FragmentSetupBindingImpl finds them and
 * passes them in once. NoExpressionBinding binds nothing, so any text, visibility or enabled state
 * on these views is set by whoever holds the binding.
 */
package com.mivatix.ighkeypad.databinding;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Generated binding for R.layout.fragment_setup. Each field holds the view with the matching id.
 */
public abstract class FragmentSetupBinding extends NoExpressionBinding {
  @NonNull
  public final android.widget.Button btnLock;

  @NonNull
  public final android.widget.Button btnNameAccept;

  @NonNull
  public final android.widget.Button btnServerNameAccept;

  @NonNull
  public final android.widget.Button btnSync;

  @NonNull
  public final android.widget.LinearLayout layoutFindServers;

  @NonNull
  public final android.widget.TextView lblError;

  @NonNull
  public final android.widget.TextView lblStatus;

  @NonNull
  public final android.widget.ProgressBar loader;

  @NonNull
  public final android.widget.LinearLayout parentButton;

  /**
   * The entered text is read from the widget itself, since nothing binds it two-way here.
   */
  @NonNull
  public final android.widget.EditText txtName;

  @NonNull
  public final android.widget.EditText txtServerName;

  /**
   * Eleven views in field-name order; the Impl reads them from slots 11, 2, 5, 7, 3, 10, 9, 8, 6,
   * 1 and 4.
   */
  protected FragmentSetupBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.Button btnLock, android.widget.Button btnNameAccept, android.widget.Button btnServerNameAccept, android.widget.Button btnSync, android.widget.LinearLayout layoutFindServers, android.widget.TextView lblError, android.widget.TextView lblStatus, android.widget.ProgressBar loader, android.widget.LinearLayout parentButton, android.widget.EditText txtName, android.widget.EditText txtServerName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLock = btnLock;
    this.btnNameAccept = btnNameAccept;
    this.btnServerNameAccept = btnServerNameAccept;
    this.btnSync = btnSync;
    this.layoutFindServers = layoutFindServers;
    this.lblError = lblError;
    this.lblStatus = lblStatus;
    this.loader = loader;
    this.parentButton = parentButton;
    this.txtName = txtName;
    this.txtServerName = txtServerName;
  }
}
