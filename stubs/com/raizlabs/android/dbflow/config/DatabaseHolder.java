// Stand-in for the DBFlow library (not served here): only the members this app calls.
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.util.HashMap;
import java.util.Map;

/**
 * DatabaseHolder: the app's GeneratedDatabaseHolder extends it; it registers the type converters
 * and builds the database definitions, which enter themselves and their tables here.
 */
public abstract class DatabaseHolder {

  protected final Map<Class<?>, TypeConverter> typeConverters = new HashMap<>();
  final Map<Class<?>, DatabaseDefinition> databaseForClass = new HashMap<>();
  final Map<Class<?>, DatabaseDefinition> databaseForTable = new HashMap<>();

  public TypeConverter getTypeConverterForClass(Class<?> clazz) {
    return typeConverters.get(clazz);
  }
}
