/*
 * Keeps typed references to the operation screen: a left and a right column with two frames each,
 * the main RecyclerView grid, a progress bar and the binding of the included top layout.
 * FragmentOperationBindingImpl passes them in once. The land, large and large-land classes reuse
 * that path unchanged.
 */
package com.mivatix.ighkeypad.databinding;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Generated binding for R.layout.fragment_operation. Each field holds the view with the matching id.
 */
public abstract class FragmentOperationBinding extends NoExpressionBinding {
  @NonNull
  public final android.widget.FrameLayout left1;

  @NonNull
  public final android.widget.FrameLayout left2;

  @NonNull
  public final android.widget.LinearLayout leftLayout;

  @NonNull
  public final android.widget.ProgressBar loader;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView mainGrid;

  @NonNull
  public final android.widget.FrameLayout right1;

  @NonNull
  public final android.widget.FrameLayout right2;

  @NonNull
  public final android.widget.LinearLayout rightLayout;

  /**
   * Not a view but the included layout's own binding, so its views are reached one level down,
   * through topLayout and then the view's field.
   */
  @NonNull
  public final TopLayoutBinding topLayout;

  protected FragmentOperationBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.FrameLayout left1, android.widget.FrameLayout left2, android.widget.LinearLayout leftLayout, android.widget.ProgressBar loader, androidx.recyclerview.widget.RecyclerView mainGrid, android.widget.FrameLayout right1, android.widget.FrameLayout right2, android.widget.LinearLayout rightLayout, TopLayoutBinding topLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.left1 = left1;
    this.left2 = left2;
    this.leftLayout = leftLayout;
    this.loader = loader;
    this.mainGrid = mainGrid;
    this.right1 = right1;
    this.right2 = right2;
    this.rightLayout = rightLayout;
    this.topLayout = topLayout;
  }
}
