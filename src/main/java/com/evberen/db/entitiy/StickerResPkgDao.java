/*
 * Maps StickerResPkg objects to rows of the STICKER_RES_PKG SQLite table for greenDAO, keyed by
 * the zipUrl text column. Properties gives each field an ordinal that is also its column position
 * in the table. bindValues therefore binds field n at statement index n + 1, and readEntity reads
 * it at cursor offset + n. Nullable object fields become SQL NULL by being left unbound.
 * resourceCount and money are primitives, bound in every case and stored in NOT NULL columns.
 */
package com.evberen.db.entitiy;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evlalor.editor.decorate.DaoSession;
import com.evlalor.editor.decorate.StickerResPkg;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class StickerResPkgDao extends AbstractDao<StickerResPkg, String> {

    public static final String TABLENAME = "STICKER_RES_PKG";

    /**
     * Each Property lists the ordinal, Java type, field name, whether it is the primary key, and
     * the column name; only ZipUrl is flagged as key. Changing an ordinal without matching
     * createTable, bindValues and readEntity would misalign columns.
     */
    public static class Properties {
        public final static Property ZipUrl = new Property(0, String.class, "zipUrl", true, "ZIP_URL");
        public final static Property ZipSize = new Property(1, Long.class, "zipSize", false, "ZIP_SIZE");
        public final static Property IconUrl = new Property(2, String.class, "iconUrl", false, "ICON_URL");
        public final static Property SavePath = new Property(3, String.class, "savePath", false, "SAVE_PATH");
        public final static Property ModifyTime = new Property(4, Long.class, "modifyTime", false, "MODIFY_TIME");
        public final static Property Name = new Property(5, String.class, "name", false, "NAME");
        public final static Property Folder = new Property(6, String.class, "folder", false, "FOLDER");
        public final static Property PreviewUrl = new Property(7, String.class, "previewUrl", false, "PREVIEW_URL");
        public final static Property ResourceCount = new Property(8, int.class, "resourceCount", false, "RESOURCE_COUNT");
        public final static Property TopBarPreviewUrl = new Property(9, String.class, "topBarPreviewUrl", false, "TOP_BAR_PREVIEW_URL");
        public final static Property Money = new Property(10, float.class, "money", false, "MONEY");
    }

    public StickerResPkgDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists adds IF NOT EXISTS so the call succeeds when the table already exists;
        // without it, creating an existing table fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"STICKER_RES_PKG\" (" + //
                "\"ZIP_URL\" TEXT PRIMARY KEY NOT NULL ," + // 0: zipUrl
                "\"ZIP_SIZE\" INTEGER," + // 1: zipSize
                "\"ICON_URL\" TEXT," + // 2: iconUrl
                "\"SAVE_PATH\" TEXT," + // 3: savePath
                "\"MODIFY_TIME\" INTEGER," + // 4: modifyTime
                "\"NAME\" TEXT," + // 5: name
                "\"FOLDER\" TEXT," + // 6: folder
                "\"PREVIEW_URL\" TEXT," + // 7: previewUrl
                "\"RESOURCE_COUNT\" INTEGER NOT NULL ," + // 8: resourceCount
                "\"TOP_BAR_PREVIEW_URL\" TEXT," + // 9: topBarPreviewUrl
                "\"MONEY\" REAL NOT NULL );"); // 10: money
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is absent is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STICKER_RES_PKG\"";
        db.execSQL(sql);
    }

    @Override
    public void bindValues(DatabaseStatement stmt, StickerResPkg entity) {
        // Bindings are cleared first because a statement may be reused; any null field skipped
        // below is then bound as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        String zipUrl = entity.zipUrl;
        if (zipUrl != null) {
            // zipUrl is the primary key and NOT NULL in the table, so an entity with a null zipUrl
            // leaves index 1 unbound and the insert fails the constraint.
            stmt.bindString(1, zipUrl);
        }
 
        Long zipSize = entity.zipSize;
        if (zipSize != null) {
            stmt.bindLong(2, zipSize);
        }
 
        String iconUrl = entity.iconUrl;
        if (iconUrl != null) {
            stmt.bindString(3, iconUrl);
        }
 
        String savePath = entity.savePath;
        if (savePath != null) {
            stmt.bindString(4, savePath);
        }
 
        Long modifyTime = entity.modifyTime;
        if (modifyTime != null) {
            stmt.bindLong(5, modifyTime);
        }
 
        String name = entity.name;
        if (name != null) {
            stmt.bindString(6, name);
        }
 
        String folder = entity.folder;
        if (folder != null) {
            stmt.bindString(7, folder);
        }
 
        String previewUrl = entity.previewUrl;
        if (previewUrl != null) {
            stmt.bindString(8, previewUrl);
        }
        // resourceCount and money are primitives, so they are bound unconditionally, matching
        // their NOT NULL columns.
        stmt.bindLong(9, entity.resourceCount);
 
        String topBarPreviewUrl = entity.topBarPreviewUrl;
        if (topBarPreviewUrl != null) {
            stmt.bindString(10, topBarPreviewUrl);
        }
        stmt.bindDouble(11, entity.money);
    }

    @Override
    public void bindValues(SQLiteStatement stmt, StickerResPkg entity) {
        stmt.clearBindings();
 
        String zipUrl = entity.zipUrl;
        if (zipUrl != null) {
            stmt.bindString(1, zipUrl);
        }
 
        Long zipSize = entity.zipSize;
        if (zipSize != null) {
            stmt.bindLong(2, zipSize);
        }
 
        String iconUrl = entity.iconUrl;
        if (iconUrl != null) {
            stmt.bindString(3, iconUrl);
        }
 
        String savePath = entity.savePath;
        if (savePath != null) {
            stmt.bindString(4, savePath);
        }
 
        Long modifyTime = entity.modifyTime;
        if (modifyTime != null) {
            stmt.bindLong(5, modifyTime);
        }
 
        String name = entity.name;
        if (name != null) {
            stmt.bindString(6, name);
        }
 
        String folder = entity.folder;
        if (folder != null) {
            stmt.bindString(7, folder);
        }
 
        String previewUrl = entity.previewUrl;
        if (previewUrl != null) {
            stmt.bindString(8, previewUrl);
        }
        stmt.bindLong(9, entity.resourceCount);
 
        String topBarPreviewUrl = entity.topBarPreviewUrl;
        if (topBarPreviewUrl != null) {
            stmt.bindString(10, topBarPreviewUrl);
        }
        stmt.bindDouble(11, entity.money);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the zipUrl column at the row's starting offset.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public StickerResPkg readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the constructor in ordinal order; the two primitive columns
        // are read without null checks because the table forbids NULL there.
        StickerResPkg entity = new StickerResPkg( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // zipUrl
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // zipSize
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // iconUrl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // savePath
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // modifyTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // name
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // folder
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // previewUrl
            cursor.getInt(offset + 8), // resourceCount
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // topBarPreviewUrl
            cursor.getFloat(offset + 10) // money
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, StickerResPkg entity, int offset) {
        // Refills an existing entity in place using the same offsets as the constructor form, so
        // both read paths stay in step.
        entity.zipUrl = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.zipSize = cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
        entity.iconUrl = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.savePath = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.modifyTime = cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4);
        entity.name = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.folder = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.previewUrl = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.resourceCount = cursor.getInt(offset + 8);
        entity.topBarPreviewUrl = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        entity.money = cursor.getFloat(offset + 10);
     }
    
    /** @inheritdoc */
    @Override
    public String updateKeyAfterInsert(StickerResPkg entity, long rowId) {
        // The key is the zipUrl string rather than the SQLite row id, so rowId is ignored and the
        // entity's own key is returned.
        return entity.zipUrl;
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(StickerResPkg entity) {
        // Returns null for a null entity; hasKey below, by contrast, requires a non-null entity.
        if(entity != null) {
            return entity.zipUrl;
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(StickerResPkg entity) {
        return entity.zipUrl != null;
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run UPDATE statements for this entity, matched by zipUrl.
        return true;
    }
    
}
