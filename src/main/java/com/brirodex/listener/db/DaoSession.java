/*
 * Builds this session's TemperatureDao from the config that DaoMaster registered, gives it its own
 * identity scope, and hands it out through getTemperatureDao.
 */
package com.brirodex.listener.db;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds the DAOs of one session; each session has its own identity scope.
 */
public class DaoSession extends AbstractDaoSession {

    private final TemperatureDao temperatureDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // The shared config is cloned so that this session's identity scope does not spread to
        // other sessions built from the same map.
        DaoConfig temperatureDaoConfig = daoConfigMap.get(TemperatureDao.class).clone();
        temperatureDaoConfig.initIdentityScope(type);
        temperatureDao = new TemperatureDao(temperatureDaoConfig, this);
        registerDao(Temperature.class, temperatureDao);
    }

    public TemperatureDao getTemperatureDao() {
        return temperatureDao;
    }
}
