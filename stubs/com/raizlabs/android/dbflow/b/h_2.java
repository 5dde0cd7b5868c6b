// Stand-in for the DBFlow library (not served here): only the members this app calls.
package com.raizlabs.android.dbflow.b;

/**
 * TypeConverter: converts a model value (ModelClass) to what the database stores (DataClass) and
 * back; the concrete converters hold the two conversions.
 */
public abstract class h_2<DataClass, ModelClass> {
}
