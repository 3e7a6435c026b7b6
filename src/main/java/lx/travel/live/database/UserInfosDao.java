/*
 * Maps UserVo objects to the USER_INFOS table, whose six TEXT columns hold user id, nickname,
 * photo, sex, level and vip, with the user id as the primary key. greenDAO's AbstractDao calls
 * these hooks: bindValues fills insert and update statements, readKey and readEntity turn cursor
 * rows back into objects, and getKey supplies the string key for identity lookups. The column
 * order in createTable, the Properties ordinals, the 1-based bind indexes and the cursor offsets
 * must all agree.
 */
package lx.travel.live.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import lx.travel.live.model.user_vo.UserVo;

public class UserInfosDao extends AbstractDao<UserVo, String> {

    public static final String TABLENAME = "USER_INFOS";

    /**
     * Properties of entity UserVo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 lines up with column 0 in createTable and bind index 1 in bindValues; queries
         * such as where(Userid.eq(id)) in UserDataManager build their SQL from the column name
         * USERID.
         */
        public final static Property Userid = new Property(0, String.class, "userid", false, "USERID");
        public final static Property Nickname = new Property(1, String.class, "nickname", false, "NICKNAME");
        public final static Property Photo = new Property(2, String.class, "photo", false, "PHOTO");
        public final static Property Sex = new Property(3, String.class, "sex", false, "SEX");
        public final static Property Level = new Property(4, String.class, "level", false, "LEVEL");
        public final static Property Vip = new Property(5, String.class, "vip", false, "VIP");
    };

    private static final String USERID = "USERID";
    private static final String NICKNAME = "NICKNAME";
    private static final String PHOTO = "PHOTO";
    private static final String SEX = "SEX";
    private static final String LEVEL = "LEVEL";
    private static final String VIP = "VIP";


    public UserInfosDao(DaoConfig config) {
        super(config);
    }

    public UserInfosDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS 'USER_INFOS' (...)
        // and does nothing when the table already exists; with false, creating an existing table
        // throws.
        String constraint = ifNotExists? "IF NOT EXISTS" : "";
        db.execSQL("CREATE TABLE " + constraint + " '" + TABLENAME + "' (" + //
                "'" + USERID + "' TEXT PRIMARY KEY ," + // 0: userid
                "'" + NICKNAME + "' TEXT ," + // 1: nickname
                "'" + PHOTO + "' TEXT ," + // 2: photo
                "'" + SEX + "' TEXT ," + // 3: sex
                "'" + LEVEL + "' TEXT ," + // 4: level
                "'" + VIP + "' TEXT );"); // 5: vip

    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, UserVo entity) {
        // Clearing first matters because null fields are not bound: without it, a reused statement
        // would keep the previous entity's value for that column instead of storing NULL.
        stmt.clearBindings();

        // Bound unconditionally, so the user id must not be null, because bindString rejects null.
        stmt.bindString(1, entity.getUserid());

        if (entity.getNickname() != null) stmt.bindString(2, entity.getNickname());

        if (entity.getPhoto() != null) stmt.bindString(3, entity.getPhoto());

        if (entity.getSex() != null) stmt.bindString(4, entity.getSex());

        if (entity.getLevel() != null) stmt.bindString(5, entity.getLevel());

        if (entity.getVip() != null) stmt.bindString(6, entity.getVip());
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset);
    }

    /** @inheritdoc */
    @Override
    public UserVo readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row; offset + 0 through offset
        // + 5 follow the table's column order.
        UserVo entity = new UserVo( //
                cursor.getString(offset + 0), // userid
                cursor.getString(offset + 1), // nickname
                cursor.getString(offset + 2), // photo
                cursor.getString(offset + 3), // sex
                cursor.getString(offset + 4), // level
                cursor.getString(offset + 5) // vip
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserVo entity, int offset) {

        entity.setUserid(cursor.getString(offset + 0));

        entity.setNickname(cursor.getString(offset + 1));

        entity.setPhoto(cursor.getString(offset + 2));

        entity.setSex(cursor.getString(offset + 3));

        entity.setLevel(cursor.getString(offset + 4));

        entity.setVip(cursor.getString(offset + 5));


    }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(UserVo entity, long rowId) {
        // The key is the user id text, so the SQLite row id from the insert is not used.
        return entity.getUserid();
    }

    /** @inheritdoc */
    @Override
    public String getKey(UserVo entity) {
        return entity.getUserid();
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
