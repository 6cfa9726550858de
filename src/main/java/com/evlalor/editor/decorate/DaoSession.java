package com.evlalor.editor.decorate;

import com.evberen.db.entitiy.StickerResPkgDao;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO session over the sticker database; it holds the one DAO, for StickerResPkg.
 */
public class DaoSession extends AbstractDaoSession {
    /**
     * The only DAO the session makes. It is also registered for StickerResPkg, so both lookups
     * give this same object.
     */
    public final StickerResPkgDao stickerResPkgDao;

    public DaoSession(Database db) {
        super(db);
        // No identity scope: every query reads fresh entities from the table.
        DaoConfig config = new DaoConfig(db, StickerResPkgDao.class);
        config.initIdentityScope(IdentityScopeType.None);
        stickerResPkgDao = new StickerResPkgDao(config, this);
        registerDao(StickerResPkg.class, stickerResPkgDao);
    }
}
