/*
 * Sets up the SQLite schema for the USER_INFOS table through UserInfosDao and hands out DaoSession
 * objects for it. The static helpers create or drop every table, and OpenHelper creates them when
 * the database is first made. DevOpenHelper answers any version change by dropping and recreating
 * the table, so stored rows are lost on upgrade or downgrade. A DaoMaster built on an open
 * database registers UserInfosDao, and each newSession call passes that registration map to the
 * session.
 */
package lx.travel.live.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {

    /**
     * Passed to SQLiteOpenHelper, so a database stored under a different number makes
     * DevOpenHelper wipe and rebuild the table.
     */
    public static final int SCHEMA_VERSION = 3;

    /** 创建所有数据表的表实体类 */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        UserInfosDao.createTable(db, ifNotExists);
    }

    /** 删除所有数据表的表实体类，ifExists参数为true时，会附加一条IF EXISTS到DDL（语法） */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        UserInfosDao.dropTable(db, ifExists);
    }

    /**
     * OpenHelper 的基本实现，在首次创建数据库时创建所有表。
	 */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        /**
         * 当创建表的时候创建数据中相应的表
         * @param db
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // No IF NOT EXISTS clause is added here, since SQLiteOpenHelper runs onCreate only for
            // a newly made database.
            createAllTables(db, false);
        }

    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(UserInfosDao.class);
    }

    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** 当版本更新时执行更新，把所有表删除并全部重新创建以代替更新 */
    public static class DevOpenHelper extends OpenHelper {

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }


        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // IF EXISTS keeps the drop from failing when the table is absent, before onCreate
            // rebuilds it.
            dropAllTables(db, true);
            onCreate(db);
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Downgrade schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
