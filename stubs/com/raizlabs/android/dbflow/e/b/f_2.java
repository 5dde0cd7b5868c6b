// Stand-in for the DBFlow library (not served here): only the members this app calls.
package com.raizlabs.android.dbflow.e.b;

/**
 * DatabaseHelperListener: a listener the open helper passes on; this app gives none.
 */
public interface f_2 {
}
