/*
 * Opens the greenDAO database once per process and hands every caller the same DaoSession. The
 * helper takes the application context, so the singleton keeps no activity alive.
 */
package lx.travel.live.database;

import android.content.Context;

/**
 * Opens the app's greenDAO database once (DaoMaster.DevOpenHelper) and hands out its session.
 */
public class DBManager {

    private static final String DB_NAME = "lx_live_db";

    private static DBManager instance;

    private final DaoSession daoSession;

    private DBManager(Context context) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), DB_NAME, null);
        DaoMaster daoMaster = new DaoMaster(helper.getWritableDatabase());
        daoSession = daoMaster.newSession();
    }

    /**
     * Synchronized, so two concurrent first calls open the database only once; after that the
     * context argument is ignored.
     */
    public static synchronized DBManager getInstance(Context context) {
        if (instance == null) {
            instance = new DBManager(context);
        }
        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
