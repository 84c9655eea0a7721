/*
 * Maps Temperature objects to TEMPERATURE rows. createTable and dropTable manage the table, and
 * the bindValues pair writes an entity's fields into insert and update statements. The readEntity
 * pair builds or refills an entity from a cursor, and the key methods let greenDAO track rows by
 * id. Column order is the same everywhere (id, utc, temperature, syncState) and matches the
 * Property ordinals.
 */
package com.brirodex.listener.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TEMPERATURE". Columns: _id, UTC, TEMPERATURE, SYNC_STATE (0 or 1).
 */
public class TemperatureDao extends AbstractDao<Temperature, Long> {

    public static final String TABLENAME = "TEMPERATURE";

    /** Properties of entity Temperature; read by reflection through DaoConfig. */
    public static class Properties {
        /**
         * The first argument is the column's position in every statement and cursor, so it must
         * match the order used in createTable, bindValues and readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Utc = new Property(1, long.class, "utc", false, "UTC");
        public final static Property Temperature = new Property(2, float.class, "temperature", false, "TEMPERATURE");
        public final static Property SyncState = new Property(3, boolean.class, "syncState", false, "SYNC_STATE");
    }

    public TemperatureDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is kept. With false, CREATE fails if the table
        // is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"TEMPERATURE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"UTC\" INTEGER NOT NULL ," +
                "\"TEMPERATURE\" REAL NOT NULL ," +
                "\"SYNC_STATE\" INTEGER NOT NULL );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEMPERATURE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Temperature entity) {
        // Clearing first matters because statements are reused. Without it, a previous entity's id
        // could stay bound at index 1 when this entity has none.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves index 1 unbound, i.e. NULL, so the AUTOINCREMENT column assigns the
        // next key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUtc());
        stmt.bindDouble(3, entity.getTemperature());
        // SYNC_STATE holds 1 for true and 0 for false.
        stmt.bindLong(4, entity.getSyncState() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Temperature entity) {
        // Same binding as the DatabaseStatement overload, for callers that hold a raw
        // SQLiteStatement.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUtc());
        stmt.bindDouble(3, entity.getTemperature());
        stmt.bindLong(4, entity.getSyncState() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public Temperature readEntity(Cursor cursor, int offset) {
        // Columns are read at offset, offset+1 and so on, so this also works when the entity's
        // columns start later in a wider cursor. Any nonzero SYNC_STATE becomes true.
        return new Temperature(
                cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.getLong(offset + 1),
                cursor.getFloat(offset + 2),
                cursor.getShort(offset + 3) != 0);
    }

    @Override
    public void readEntity(Cursor cursor, Temperature entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setUtc(cursor.getLong(offset + 1));
        entity.setTemperature(cursor.getFloat(offset + 2));
        entity.setSyncState(cursor.getShort(offset + 3) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(Temperature entity, long rowId) {
        // Writes the SQLite row id into the entity, so a later update or delete of the same object
        // finds its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Temperature entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Temperature entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
