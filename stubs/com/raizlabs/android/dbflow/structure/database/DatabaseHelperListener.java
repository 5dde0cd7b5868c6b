// Stand-in for the DBFlow library (not served here): only the members this app calls.
package com.raizlabs.android.dbflow.structure.database;

/**
 * DatabaseHelperListener: a listener the open helper passes on; this app gives none.
 */
public interface DatabaseHelperListener {
}
