package app.ui2;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obraren.MainActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Database support for schedule data, derived from {@link SQLiteOpenHelper}.
 * */
public final class CalendarDatabaseHelper extends SQLiteOpenHelper {

  /**
   * Initializes the database for schedule.
   *
   * @param a {@link MainActivity}
   * */
  public CalendarDatabaseHelper(final MainActivity a) {
    // Version 1. Raising it makes the framework call onUpgrade, which drops all stored data. The
    // file name must stay as spelled, or a new empty database is opened.
    super(a, "calender.db", null, 1);
  }

  /**
   * Creates the schedule tables and their indices.
   *
   * @param db SQLiteDatabase.
   * */
  @Override
  public final void onCreate(final SQLiteDatabase db) {
    Intrinsics.checkNotNullParameter(db, "db");
    // Each index is created after its table, which must exist first.
    db.execSQL(AppUtils.createT0.get());
    db.execSQL(AppUtils.createT1.get());
    db.execSQL(AppUtils.createT0Index.get());
    db.execSQL(AppUtils.createT1Index.get());
    db.execSQL(AppUtils.createT2.get());
    db.execSQL(AppUtils.createT2Index.get());
    db.execSQL(AppUtils.createT3.get());
    db.execSQL(AppUtils.createT3Index.get());
    db.execSQL(AppUtils.createT4.get());
    db.execSQL(AppUtils.createT4Index.get());
  }

  /**
   * Handles a downgrade the same way as an upgrade.
   *
   * @param db         {@link SQLiteDatabase}
   * @param oldVersion The old database version.
   * @param newVersion The new database version.
   */
  @Override
  public final void onDowngrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
    Intrinsics.checkNotNullParameter(db, "db");
    // Downgrade reuses the drop-and-recreate path. Without this override SQLiteOpenHelper throws
    // on a downgrade.
    onUpgrade(db, oldVersion, newVersion);
  }

  /**
   * Drops the schedule tables and creates them again.
   *
   * @param db         {@link SQLiteDatabase}
   * @param oldVersion The old database version.
   * @param newVersion The new database version.
   * */
  @Override
  public final void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
    Intrinsics.checkNotNullParameter(db, "db");
    // All stored rows are lost. Drops run before onCreate so the create statements do not meet
    // existing tables.
    db.execSQL(AppUtils.dropT0.get());
    db.execSQL(AppUtils.dropT1.get());
    db.execSQL(AppUtils.dropT2.get());
    db.execSQL(AppUtils.dropT3.get());
    db.execSQL(AppUtils.dropT4.get());
    db.execSQL(AppUtils.dropT5.get());
    onCreate(db);
  }
}
