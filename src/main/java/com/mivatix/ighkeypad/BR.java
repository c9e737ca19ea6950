/*
 * Declares binding variable ids, and the only one is _all, equal to 0.
 */
package com.mivatix.ighkeypad;

public class BR {
    public static final int _all = 0;
}
