package com.raizlabs.android.dbflow.e.b;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;

/**
 * Primary open helper for a database definition. SQLite lifecycle callbacks are wrapped and
 * forwarded to an e_2 built from the definition and the given callbacks.
 */
public class k extends SQLiteOpenHelper implements l {

  private com.raizlabs.android.dbflow.e.b.a_2 b;
  private e_2 a;

  public k(DatabaseDefinition config, f_2 callbacks) {
    // When config.isInMemory() is true, the name passed is null, which SQLiteOpenHelper treats as an
    // in-memory database.
    super(FlowManager.getContext(), config.isInMemory() ? null :
        config.getDatabaseFileName(), null, config.getDatabaseVersion());
    // The secondary helper exists only when config.backupEnabled() is true; otherwise e_2 receives null for
    // it.
    a_2 cbOpenHelper = config.backupEnabled() ?
        new a_2(FlowManager.getContext(), e_2.a(config),
            config.getDatabaseVersion(), config) : null;
    a = new e_2(callbacks, config, cbOpenHelper);
  }

  @Override
  public void a() {
    a.b();
  }

  @Override
  public i_2 b() {
    // The wrapper is rebuilt once the database it wraps has been closed, so a closed handle is not
    // handed out again.
    if (b == null || !b.e().isOpen()) {
      b = com.raizlabs.android.dbflow.e.b.a_2.a(getWritableDatabase());
    }
    return b;
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    a.a(com.raizlabs.android.dbflow.e.b.a_2.a(db));
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    a.a(com.raizlabs.android.dbflow.e.b.a_2.a(db), oldVersion, newVersion);
  }

  @Override
  public void onOpen(SQLiteDatabase db) {
    a.b(com.raizlabs.android.dbflow.e.b.a_2.a(db));
  }

  @Override
  public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // Without this override SQLiteOpenHelper's default throws on a version downgrade; here it is
    // forwarded with both versions.
    a.b(com.raizlabs.android.dbflow.e.b.a_2.a(db), oldVersion, newVersion);
  }

  /**
   * Description: Secondary open helper, created only when the database definition asks for it.
   * Its lifecycle callbacks go to a {@link c_2}.
   */
  private class a_2 extends SQLiteOpenHelper implements l {

    private com.raizlabs.android.dbflow.e.b.a_2 b;
    private final c_2 c;

    public a_2(Context context, String name, int version, DatabaseDefinition config) {
      super(context, name, null, version);
      c = new c_2(config);
    }

    @Override
    public void a() {
      // no-op, not used
    }

    @Override
    public i_2 b() {
      // Unlike the outer helper, the cached wrapper is kept even if its database is later closed.
      if (b == null) {
        b = com.raizlabs.android.dbflow.e.b.a_2.a(getWritableDatabase());
      }
      return b;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
      c.a(com.raizlabs.android.dbflow.e.b.a_2.a(db));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      c.a(com.raizlabs.android.dbflow.e.b.a_2.a(db), oldVersion, newVersion);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
      c.b(com.raizlabs.android.dbflow.e.b.a_2.a(db));
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      c.b(com.raizlabs.android.dbflow.e.b.a_2.a(db), oldVersion, newVersion);
    }
  }
}
