/*
 * Declares an empty public class with only a no-argument constructor.
 */
package com.mivatix.ighkeypad;

public class DataBindingInfo {
  public DataBindingInfo() {
  }
}
