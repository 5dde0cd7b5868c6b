// Stand-in for the DBFlow library (not served here): only the members this app calls.
package com.raizlabs.android.dbflow.converter;

/**
 * TypeConverter: converts a model value (ModelClass) to what the database stores (DataClass) and
 * back.
 */
public abstract class TypeConverter<DataClass, ModelClass> {

  public abstract DataClass getDBValue(ModelClass model);

  public abstract ModelClass getModelValue(DataClass data);
}
