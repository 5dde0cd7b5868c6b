// Stand-in for the DBFlow library (not served here): only the members this app calls.
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;

/**
 * BaseModel: a model that saves and deletes itself through its table's adapter. It has no fields,
 * so Gson and Java serialization of a model see only the model's own.
 */
public class BaseModel {

  /**
   * What a write did, as a {@link com.raizlabs.android.dbflow.runtime.FlowContentObserver} reports
   * it.
   */
  public enum Action {
    /**
     * Unlike DBFlow, there is no SAVE or CHANGE.
     */
    INSERT,
    UPDATE,
    DELETE
  }

  /**
   * Updates the model's row when it exists, else inserts it.
   */
  public boolean save() {
    return adapter().save(this);
  }

  public boolean delete() {
    return adapter().delete(this);
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private ModelAdapter adapter() {
    return FlowManager.getModelAdapter(getClass());
  }
}
