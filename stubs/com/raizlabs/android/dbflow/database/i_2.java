// Stand-in for the DBFlow library (not served here): only the members this app calls.
package com.raizlabs.android.dbflow.database;

/**
 * The transaction classes' name for the database wrapper; every wrapper is a
 * {@link com.raizlabs.android.dbflow.e.b.i_2}, which extends this.
 */
public interface i_2 {
}
