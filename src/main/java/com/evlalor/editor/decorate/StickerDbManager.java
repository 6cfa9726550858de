package com.evlalor.editor.decorate;

import android.content.Context;

import com.evberen.db.entitiy.StickerResPkgDao;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;

import java.util.List;

/**
 * The app's one handle on the downloaded-pack table (sticker_store.db), opened on first use.
 */
public class StickerDbManager {
    /**
     * Replaced by getInstance whenever the application context differs.
     */
    public static StickerDbManager instance;

    public final Context context;
    public final StickerResPkgDao dao;

    public StickerDbManager(Context context) {
        this.context = context;
        // onCreate runs only when the file is new; createTable's false leaves out IF NOT EXISTS.
        DatabaseOpenHelper helper = new DatabaseOpenHelper(context, "sticker_store.db", 1) {
            @Override
            public void onCreate(Database db) {
                StickerResPkgDao.createTable(db, false);
            }
        };
        // Opens or creates the database file on the calling thread, so the first getInstance does
        // disk work there.
        dao = new DaoSession(helper.getWritableDb()).stickerResPkgDao;
    }

    /**
     * The handle of this application: a new application (as each Robolectric test starts) opens
     * its own database.
     */
    public static synchronized StickerDbManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        // Compared by identity: a handle made for another application object is replaced, not
        // reused.
        if (instance == null || instance.context != app) {
            instance = new StickerDbManager(app);
        }
        return instance;
    }

    /**
     * Records a pack; a pack with the same zipUrl is replaced.
     */
    public void insert(StickerResPkg pkg) {
        dao.insertOrReplace(pkg);
    }

    public void update(StickerResPkg pkg) {
        dao.update(pkg);
    }

    /**
     * True when a pack with this store folder is recorded.
     */
    public boolean exists(String folder) {
        // Counts matching rows instead of loading them.
        return dao.queryBuilder().where(StickerResPkgDao.Properties.Folder.eq(folder)).count() > 0;
    }

    /**
     * The store marks a pack downloaded once it is recorded.
     */
    public boolean isDownloaded(String folder) {
        return exists(folder);
    }

    /**
     * Every recorded pack in modifyTime order, which is the order the manager's drags set.
     */
    public List<StickerResPkg> loadAll() {
        return dao.queryBuilder().orderAsc(StickerResPkgDao.Properties.ModifyTime).list();
    }

    /**
     * The packs the editor shows as tabs: all of them, in the same order.
     */
    public List<StickerResPkg> queryAll() {
        return loadAll();
    }

    /**
     * Drops the rows of the pack saved at this path.
     */
    public void deleteBySavePath(String savePath) {
        // Deletes in SQL without detaching, so entities of these rows already loaded in the
        // session stay in its cache.
        dao.queryBuilder().where(StickerResPkgDao.Properties.SavePath.eq(savePath)).buildDelete().executeDeleteWithoutDetachingEntities();
    }
}
