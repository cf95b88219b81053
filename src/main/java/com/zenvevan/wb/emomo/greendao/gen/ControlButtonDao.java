/*
 * Stores ControlButton objects in the CONTROL_BUTTON table through greenDAO. The table SQL, the
 * bind indexes in both bindValues overloads, both readEntity forms and the Properties ordinals all
 * use one column sequence: id, weizhi, cid, name, imagepath, positon, anothername. cid and positon
 * are primitives kept in NOT NULL columns, so they are bound and read without null checks, while
 * the four string columns may hold NULL.
 */
package com.zenvevan.wb.emomo.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.zenvevan.wb.emomo.pojo.ControlButton;

/**
 * DAO for table "CONTROL_BUTTON".
 */
public class ControlButtonDao extends AbstractDao<ControlButton, Long> {

    public static final String TABLENAME = "CONTROL_BUTTON";

    /**
     * Properties of entity ControlButton.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Weizhi = new Property(1, String.class, "weizhi", false, "WEIZHI");
        /**
         * Spelled cid in lower case, unlike the properties around it; code that refers to
         * ControlButtonDao.Properties must use this exact spelling, and the same goes for positon
         * below.
         */
        public final static Property cid = new Property(2, long.class, "cid", false, "CID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Imagepath = new Property(4, String.class, "imagepath", false, "IMAGEPATH");
        public final static Property positon = new Property(5, int.class, "positon", false, "POSITON");
        public final static Property Anothername = new Property(6, String.class, "anothername", false, "ANOTHERNAME");
    }


    public ControlButtonDao(DaoConfig config) {
        super(config);
    }

    public ControlButtonDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // CID and POSITON are NOT NULL because their fields are primitives, so an unset value is
        // stored as 0 rather than NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"CONTROL_BUTTON\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"WEIZHI\" TEXT," + // 1: weizhi
                "\"CID\" INTEGER NOT NULL ," + // 2: cid
                "\"NAME\" TEXT," + // 3: name
                "\"IMAGEPATH\" TEXT," + // 4: imagepath
                "\"POSITON\" INTEGER NOT NULL ," + // 5: positon
                "\"ANOTHERNAME\" TEXT);"); // 6: anothername
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTROL_BUTTON\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ControlButton entity) {
        // Bindings are cleared first because the statement is reused; any null string or null id
        // is then left unbound and goes in as NULL, and a null id lets AUTOINCREMENT assign the
        // key.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String weizhi = entity.getWeizhi();
        if (weizhi != null) {
            stmt.bindString(2, weizhi);
        }
        // cid at ordinal 2 goes to parameter 3 on every call, so a button built with the
        // no-argument constructor stores 0 here.
        stmt.bindLong(3, entity.getCid());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }

        String imagepath = entity.getImagepath();
        if (imagepath != null) {
            stmt.bindString(5, imagepath);
        }
        // positon at ordinal 5 goes to parameter 6, also on every call.
        stmt.bindLong(6, entity.getPositon());

        String anothername = entity.getAnothername();
        if (anothername != null) {
            stmt.bindString(7, anothername);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ControlButton entity) {
        // The raw SQLiteStatement twin of the method above; keep its indexes in step with it.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String weizhi = entity.getWeizhi();
        if (weizhi != null) {
            stmt.bindString(2, weizhi);
        }
        stmt.bindLong(3, entity.getCid());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }

        String imagepath = entity.getImagepath();
        if (imagepath != null) {
            stmt.bindString(5, imagepath);
        }
        stmt.bindLong(6, entity.getPositon());

        String anothername = entity.getAnothername();
        if (anothername != null) {
            stmt.bindString(7, anothername);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset marks the first column of this entity in the cursor, which is 0 for a plain
        // query.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ControlButton readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column order; a NULL in WEIZHI comes back as null, not
        // as the empty string.
        ControlButton entity = new ControlButton( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // weizhi
                cursor.getLong(offset + 2), // cid
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // imagepath
                cursor.getInt(offset + 5), // positon
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // anothername
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ControlButton entity, int offset) {
        // Overwrites every field of an existing object, using the same offsets as the constructor
        // form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setWeizhi(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCid(cursor.getLong(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImagepath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPositon(cursor.getInt(offset + 5));
        entity.setAnothername(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(ControlButton entity, long rowId) {
        // Copies the SQLite row id of the new row, which is its _id, into the entity.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ControlButton entity) {
        // Returns null for a null entity instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ControlButton entity) {
        // Only the id decides whether the entity is already stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Marks ControlButton as mutable, which the in-place readEntity and key write-back rely
        // on.
        return true;
    }

}
