package app.localdb;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alsania.domain.ActivityInfo3;
import com.alsania.domain.SectionInfo;
import com.alsania.ui.ShowSelfApp;

import java.util.ArrayList;
import java.util.List;

import app.util.Logger2;

/**
 * 本地数据库 foxmessage.db 的访问类：
 * foxmessage/action 为悬浮窗里的小狐狸消息和它的操作；
 * vipinfo 为用户每种类型(2 照片、4 私聊、5 语音)的次数上限，vipnuminfo 为 a 对 b 已用的次数；
 * chatreplay 为按 id/type/subtype/gender/key 存放的文案和图片地址。
 */
public class ConfigManager {
    private static ConfigManager instance;
    private final FoxMessageDatabaseHelper helper;

    private ConfigManager() {
        helper = new FoxMessageDatabaseHelper(ShowSelfApp.getAppContext());
    }

    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    // ---- 小狐狸消息 ----

    public int countByUid(int uid) {
        return (int) android.database.DatabaseUtils.queryNumEntries(helper.getReadableDatabase(),
                "foxmessage", "uid = ?", new String[]{String.valueOf(uid)});
    }

    public int getRecordCount(int uid) {
        return countByUid(uid);
    }

    /** 每条小狐狸消息一个 SectionInfo：title 为 foxid，subtitle 为图片，items 为它的 ActivityInfo3 操作。 */
    public List listByUid(int uid) {
        List<SectionInfo> list = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query("foxmessage", new String[]{"foxid", "foximage"}, "uid = ?",
                new String[]{String.valueOf(uid)}, null, null, "_id asc");
        try {
            while (cursor.moveToNext()) {
                SectionInfo section = new SectionInfo();
                section.setTitle(cursor.getString(0));
                section.setSubtitle(cursor.getString(1));
                section.setItems(listActions(db, uid, cursor.getString(0)));
                list.add(section);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private List<ActivityInfo3> listActions(SQLiteDatabase db, int uid, String foxid) {
        List<ActivityInfo3> actions = new ArrayList<>();
        Cursor cursor = db.query("action", null, "uid = ? and foxid = ?",
                new String[]{String.valueOf(uid), foxid}, null, null, "_id asc");
        try {
            while (cursor.moveToNext()) {
                ActivityInfo3 info = new ActivityInfo3();
                info.setActionType(column(cursor, "action_type"));
                info.setActionSubType(column(cursor, "action_sub_type"));
                info.setContent(column(cursor, "content"));
                info.setFirstButton(column(cursor, "first_button"));
                info.setFuid(column(cursor, "fuid"));
                info.setAvatar(column(cursor, "avatar"));
                info.setNickname(column(cursor, "nickname"));
                info.setActId(column(cursor, "act_id"));
                info.setActTitle(column(cursor, "act_title"));
                info.setActRule(column(cursor, "act_rule"));
                info.setActStatus(column(cursor, "act_status"));
                info.setPid(column(cursor, "pid"));
                info.setBigUrl(column(cursor, "bigurl"));
                info.setPraiseNum(column(cursor, "praise_num"));
                info.setCommentNum(column(cursor, "comment_num"));
                info.setIsPrise(column(cursor, "is_prise"));
                info.setGender(column(cursor, "gender"));
                actions.add(info);
            }
        } finally {
            cursor.close();
        }
        return actions;
    }

    private static String column(Cursor cursor, String name) {
        return cursor.getString(cursor.getColumnIndexOrThrow(name));
    }

    /** 小狐狸消息处理完后删除它和它的操作。 */
    public void updateCount(String foxid, int uid) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String[] args = {String.valueOf(uid), foxid};
        db.delete("foxmessage", "uid = ? and foxid = ?", args);
        db.delete("action", "uid = ? and foxid = ?", args);
    }

    public void addRecord(String foxid, int uid) {
        updateCount(foxid, uid);
    }

    // ---- 次数限制 ----

    /** uid 该类型的上限，没有记录时为 -1（不限）。 */
    private int limitOf(int uid, String type) {
        Cursor cursor = helper.getReadableDatabase().query("vipinfo", new String[]{"num"},
                "uid = ? and type = ?", new String[]{String.valueOf(uid), type}, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : -1;
        } finally {
            cursor.close();
        }
    }

    /** a 与 b 之间已有记录，或 a 用过的人数还没到上限时为 true。 */
    private boolean allowed(String type, int a, int b) {
        SQLiteDatabase db = helper.getReadableDatabase();
        long pair = android.database.DatabaseUtils.queryNumEntries(db, "vipnuminfo",
                "auid = ? and buid = ? and type = ?", new String[]{String.valueOf(a), String.valueOf(b), type});
        if (pair > 0) {
            return true;
        }
        int limit = limitOf(a, type);
        if (limit < 0) {
            return true;
        }
        long used = android.database.DatabaseUtils.queryNumEntries(db, "vipnuminfo",
                "auid = ? and type = ?", new String[]{String.valueOf(a), type});
        return used < limit;
    }

    /** 记一次 a 对 b 的该类型操作。 */
    private void record(int a, int b, String type) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String[] args = {String.valueOf(a), String.valueOf(b), type};
        Cursor cursor = db.query("vipnuminfo", new String[]{"num"}, "auid = ? and buid = ? and type = ?",
                args, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                ContentValues values = new ContentValues();
                values.put("num", cursor.getInt(0) + 1);
                db.update("vipnuminfo", values, "auid = ? and buid = ? and type = ?", args);
            } else {
                ContentValues values = new ContentValues();
                values.put("auid", String.valueOf(a));
                values.put("buid", String.valueOf(b));
                values.put("type", type);
                values.put("num", 1);
                db.insert("vipnuminfo", null, values);
            }
        } finally {
            cursor.close();
        }
    }

    /** count 次以内（或没有上限）为 true。 */
    private boolean withinLimit(String type, int uid, int count) {
        int limit = limitOf(uid, type);
        return limit < 0 || count <= limit;
    }

    public boolean checkState(String type, int uid, int fuid) {
        return allowed(type, uid, fuid);
    }

    public boolean checkPermission(String type, int uid, int fuid) {
        return allowed(type, uid, fuid);
    }

    public boolean isEnabled(String type, int uid, int fuid) {
        return allowed(type, uid, fuid);
    }

    public boolean hasPhotoAccess(String type, int uid, int fuid) {
        return allowed(type, uid, fuid);
    }

    public void updateState(int uid, int fuid, String type) {
        record(uid, fuid, type);
    }

    public void recordSend(int uid, int fuid, String type) {
        record(uid, fuid, type);
    }

    public void recordPhotoView(int uid, int photoId, String type) {
        record(uid, photoId, type);
    }

    public boolean hasPrivilege(String type, int uid, int count) {
        return withinLimit(type, uid, count);
    }

    public boolean hasPermission(String type, int uid, int count) {
        return withinLimit(type, uid, count);
    }

    /** 照片（类型 2）的上限不为 0。 */
    public boolean isUnlocked(int uid) {
        return limitOf(uid, "2") != 0;
    }

    // ---- 文案和图片地址 ----

    /** chatreplay 中符合条件的 content，没有时为空串；null 的条件不参与。 */
    private String lookup(int id, Integer type, Integer subtype, Integer gender, String key) {
        StringBuilder where = new StringBuilder("id = ?");
        List<String> args = new ArrayList<>();
        args.add(String.valueOf(id));
        if (type != null) {
            where.append(" and type = ?");
            args.add(String.valueOf(type));
        }
        if (subtype != null) {
            where.append(" and subtype = ?");
            args.add(String.valueOf(subtype));
        }
        if (gender != null) {
            where.append(" and gender = ?");
            args.add(String.valueOf(gender));
        }
        if (key != null) {
            where.append(" and key = ?");
            args.add(key);
        }
        Cursor cursor = helper.getReadableDatabase().query("chatreplay", new String[]{"content"},
                where.toString(), args.toArray(new String[0]), null, null, "_id desc", "1");
        try {
            return cursor.moveToFirst() && cursor.getString(0) != null ? cursor.getString(0) : "";
        } catch (Exception e) {
            Logger2.error("ConfigManager", "lookup", e);
            return "";
        } finally {
            cursor.close();
        }
    }

    /** 按 id、性别和 key 取提示文案，文案里的 %s 换成 name。 */
    private String tip(int id, int gender, Object name, String key) {
        String content = lookup(id, null, null, gender, key);
        return content.replace("%s", String.valueOf(name));
    }

    public String buildTip(int id, int gender, String name, String key) {
        return tip(id, gender, name, key);
    }

    public String getTipText(int id, int gender, int level, String key) {
        return tip(id, gender, level, key);
    }

    public String getPrivilegeTip(int id, int gender, String name, String key) {
        return tip(id, gender, name, key);
    }

    public String getLimitText(int id, int gender, int level, String key) {
        return tip(id, gender, level, key);
    }

    public String getIconUrl(int id, int type) {
        return lookup(id, type, null, null, null);
    }

    public String getVipLevelImageUrl(int id, int type) {
        return lookup(id, type, null, null, null);
    }

    public String getVipIconUrl(int id, int type) {
        return lookup(id, type, null, null, null);
    }

    public String getLevelIconUrl(int id, int type) {
        return lookup(id, type, null, null, null);
    }

    public String getVipLevelIcon(int id, int type) {
        return lookup(id, type, null, null, null);
    }

    public String getBadgeUrl(int id, int type) {
        return lookup(id, type, null, null, null);
    }

    public String getPropImageUrl(int id, int type) {
        return lookup(id, type, null, null, null);
    }

    public String getUrl(int id, int type) {
        return lookup(id, type, null, null, null);
    }

    public String getValue(int id, int type) {
        return lookup(id, type, null, null, null);
    }

    public String getImageUrl(int id, int type, int subtype, String key) {
        return lookup(id, type, subtype, null, key);
    }

    public String getRoleIconUrl(int id, int type, int subtype, String key) {
        return lookup(id, type, subtype, null, key);
    }

    public String getConfigValue(int id, int type, int subtype, String key) {
        return lookup(id, type, subtype, null, key);
    }

    public String query(int id, int type, int subtype, String key) {
        return lookup(id, type, subtype, null, key);
    }

    public String getConfigString(int id, String key) {
        return lookup(id, null, null, null, key);
    }

    public String getTemplate(int id, String key) {
        return lookup(id, null, null, null, key);
    }

    // ---- 退出登录 ----

    public void clear() {
        SQLiteDatabase db = helper.getWritableDatabase();
        for (String table : new String[]{"foxmessage", "action", "vipinfo", "vipnuminfo", "chatreplay", "propguide"}) {
            db.delete(table, null, null);
        }
    }

    public void reset() {
        clear();
    }

    public void logout() {
        clear();
    }
}
