/*
 * Maps BlueBox objects to rows of the BLUE_BOX table for greenDAO. createTable and dropTable
 * manage the schema, the two bindValues overloads copy an entity's fields into a prepared
 * statement, and the two readEntity forms build or refill an entity from a cursor. All of them
 * share one column order (id, mac, name, otherName, bacgroundpath, lasttime, push), fixed by the
 * ordinals in Properties, so changing a column means changing every one of these places together.
 */
package com.zenvevan.wb.emomo.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.zenvevan.wb.emomo.pojo.BlueBox;

/**
 * DAO for table "BLUE_BOX".
 */
public class BlueBoxDao extends AbstractDao<BlueBox, Long> {

    public static final String TABLENAME = "BLUE_BOX";

    /**
     * Properties of entity BlueBox.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, field name, primary-key flag and column
         * name; the ordinal is the cursor offset and is one less than the statement bind index.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mac = new Property(1, String.class, "mac", false, "MAC");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property OtherName = new Property(3, String.class, "otherName", false, "OTHER_NAME");
        public final static Property Bacgroundpath = new Property(4, String.class, "bacgroundpath", false, "BACGROUNDPATH");
        /**
         * These two are primitive long and int, matching the NOT NULL columns, so both are read
         * and bound without a null check.
         */
        public final static Property Lasttime = new Property(5, long.class, "lasttime", false, "LASTTIME");
        public final static Property Push = new Property(6, int.class, "push", false, "PUSH");
    }


    public BlueBoxDao(DaoConfig config) {
        super(config);
    }

    public BlueBoxDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, an existing BLUE_BOX table makes execSQL fail; with true the
        // statement does nothing in that case.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"BLUE_BOX\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MAC\" TEXT," + // 1: mac
                "\"NAME\" TEXT," + // 2: name
                "\"OTHER_NAME\" TEXT," + // 3: otherName
                "\"BACGROUNDPATH\" TEXT," + // 4: bacgroundpath
                "\"LASTTIME\" INTEGER NOT NULL ," + // 5: lasttime
                "\"PUSH\" INTEGER NOT NULL );"); // 6: push
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BLUE_BOX\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BlueBox entity) {
        // The statement is reused, so bindings are cleared first: a null field is simply not bound
        // and stays NULL, which lets a null id make AUTOINCREMENT pick the key instead of reusing
        // the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(2, mac);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String otherName = entity.getOtherName();
        if (otherName != null) {
            stmt.bindString(4, otherName);
        }

        String bacgroundpath = entity.getBacgroundpath();
        if (bacgroundpath != null) {
            stmt.bindString(5, bacgroundpath);
        }
        // The bind index is the ordinal plus one; for example, lasttime at ordinal 5 goes to
        // parameter 6 and push at ordinal 6 to parameter 7.
        stmt.bindLong(6, entity.getLasttime());
        stmt.bindLong(7, entity.getPush());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BlueBox entity) {
        // Same binding as the DatabaseStatement overload, but for a raw SQLiteStatement; the two
        // must change together.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(2, mac);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String otherName = entity.getOtherName();
        if (otherName != null) {
            stmt.bindString(4, otherName);
        }

        String bacgroundpath = entity.getBacgroundpath();
        if (bacgroundpath != null) {
            stmt.bindString(5, bacgroundpath);
        }
        stmt.bindLong(6, entity.getLasttime());
        stmt.bindLong(7, entity.getPush());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor: 0 for a plain query, larger
        // when the row sits inside a wider result.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public BlueBox readEntity(Cursor cursor, int offset) {
        // Arguments follow the BlueBox constructor, which takes its fields in column order.
        BlueBox entity = new BlueBox( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mac
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // otherName
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // bacgroundpath
                cursor.getLong(offset + 5), // lasttime
                cursor.getInt(offset + 6) // push
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BlueBox entity, int offset) {
        // Refills an existing object in place, reading the same offsets as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMac(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOtherName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBacgroundpath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLasttime(cursor.getLong(offset + 5));
        entity.setPush(cursor.getInt(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(BlueBox entity, long rowId) {
        // rowId is the row id returned by the insert, which for an INTEGER PRIMARY KEY column is
        // the _id value itself.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BlueBox entity) {
        // A null entity gives a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BlueBox entity) {
        // Only the id is checked; an object that has not been inserted yet has a null id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Declares BlueBox objects mutable, as updateKeyAfterInsert and the three-argument
        // readEntity both need.
        return true;
    }

}
