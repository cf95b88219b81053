/*
 * Builds one greenDAO session over a database. For each of the three entities it copies that DAO's
 * config from the shared map, gives the copy an identity scope of the requested type, creates the
 * DAO on it, and registers it under its entity class.
 */
package com.zenvevan.wb.emomo.greendao.gen;

import com.zenvevan.wb.emomo.pojo.BlueBox;
import com.zenvevan.wb.emomo.pojo.ControlButton;
import com.zenvevan.wb.emomo.pojo.User;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Session 管理所有可用实体的 DAO。
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig blueBoxConfig;
    private final DaoConfig controlButtonConfig;
    private final DaoConfig userConfig;

    private final BlueBoxDao blueBoxDao;
    private final ControlButtonDao controlButtonDao;
    private final UserDao userDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned before its identity scope is set, so the scope belongs to this
        // session and not to the map's shared config. If the map lacks a DAO class, get returns
        // null and the constructor throws.
        blueBoxConfig = daoConfigMap.get(BlueBoxDao.class).clone();
        blueBoxConfig.initIdentityScope(type);

        controlButtonConfig = daoConfigMap.get(ControlButtonDao.class).clone();
        controlButtonConfig.initIdentityScope(type);

        userConfig = daoConfigMap.get(UserDao.class).clone();
        userConfig.initIdentityScope(type);

        blueBoxDao = new BlueBoxDao(blueBoxConfig, this);
        controlButtonDao = new ControlButtonDao(controlButtonConfig, this);
        userDao = new UserDao(userConfig, this);

        // Registering maps each entity class to its DAO, so the base session's entity-taking
        // calls, such as insert or delete, reach the right DAO.
        registerDao(BlueBox.class, blueBoxDao);
        registerDao(ControlButton.class, controlButtonDao);
        registerDao(User.class, userDao);
    }
    
    public BlueBoxDao getBlueBoxDao() {
        return blueBoxDao;
    }

    public ControlButtonDao getControlButtonDao() {
        return controlButtonDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

}
