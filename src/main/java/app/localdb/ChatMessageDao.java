package app.localdb;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.AppConfig;
import com.alsania.domain.RoomInfo2;
import com.alsania.domain.UserProfile3;
import com.alsania.ui.ShowSelfApp;

import java.util.ArrayList;
import java.util.List;

public class ChatMessageDao implements MessageStore {

    public SQLiteDatabase database;
    public MessageDbHelper dbHelper;

    public ChatMessageDao() {
        dbHelper = new MessageDbHelper(ShowSelfApp.getInstance2().getApplicationContext());
    }

    /**
     * 是否包含 _seq 相同的消息
     *
     * @param userProfile 聊天信息
     * @return true：包含         false：不包含
     */
    public synchronized boolean existsBySeq(UserProfile3 userProfile) {
        if (TextUtils.isEmpty(userProfile.getPhone())) {
            return false;
        }
        database = dbHelper.getReadableDatabase();
        Cursor cursor = database.rawQuery("select * from T_message where _seq = ?",
                new String[]{userProfile.getPhone()});
        if (cursor.moveToNext()) {
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }

    /**
     * 查找最新的一条消息
     *
     * @param userId 自己id
     * @param status 发送方id
     * @param gender 接收方id
     * @return 聊天信息
     */
    public final UserProfile3 findLatestMessage(int userId, int status, int gender) {
        String selectInfo = null;
        int customerServiceUidMin = AppConfig.getCustomerServiceUidMin();
        int customerServiceUidMax = AppConfig.getCustomerServiceUidMax();
        if ((status >= customerServiceUidMin && status <= customerServiceUidMax)
                || (gender >= customerServiceUidMin && gender <= customerServiceUidMax)) {
            selectInfo = "select * from T_message where uid = " + userId + " and (( _to BETWEEN " +
                    customerServiceUidMin + " AND " + customerServiceUidMax + " ) or ( _from BETWEEN " +
                    customerServiceUidMin + " AND " + customerServiceUidMax +
                    "))  order by sysdateline desc, _id desc limit 0, 1";
        } else {
            int fuid = userId == status ? gender : status;
            selectInfo = "select * from T_message where uid = " + userId +
                    " and (_to = " + fuid + " or _from = " + fuid +
                    ")  order by sysdateline desc, _id desc limit 0, 1";
        }
        Cursor cursor = database.rawQuery(selectInfo, null);
        if (cursor.moveToNext()) {
            UserProfile3 userProfile = new UserProfile3(cursor.getInt(cursor.getColumnIndex("_from")),
                    cursor.getInt(cursor.getColumnIndex("_to")),
                    cursor.getString(cursor.getColumnIndex("message")),
                    cursor.getInt(cursor.getColumnIndex("type")),
                    cursor.getInt(cursor.getColumnIndex("state")),
                    cursor.getLong(cursor.getColumnIndex("dateline")),
                    cursor.getInt(cursor.getColumnIndex("uid")),
                    cursor.getString(cursor.getColumnIndex("url")),
                    cursor.getDouble(cursor.getColumnIndex("latitude")),
                    cursor.getDouble(cursor.getColumnIndex("longitude")),
                    cursor.getString(cursor.getColumnIndex("avatar")),
                    cursor.getInt(cursor.getColumnIndex("gender")),
                    cursor.getInt(cursor.getColumnIndex("audioduration")),
                    cursor.getString(cursor.getColumnIndex("thumburl")),
                    cursor.getString(cursor.getColumnIndex("gift_string")),
                    cursor.getLong(cursor.getColumnIndex("sysdateline")),
                    cursor.getString(cursor.getColumnIndex("nickname"))
            );
            userProfile.setPhone(cursor.getString(cursor.getColumnIndex("_id")));
            userProfile.setSignature(cursor.getString(cursor.getColumnIndex("messageKey")));
            userProfile.setEmail(cursor.getString(cursor.getColumnIndex("imgUrl")));
            userProfile.setRemark(cursor.getString(cursor.getColumnIndex("redirectUrl")));
            cursor.close();
            return userProfile;
        }
        cursor.close();
        return null;
    }

    /**
     * 刷新新用户
     *
     * @param userProfile 最新的一条消息
     * @param count       被删除消息的状态
     */

    public final synchronized void refreshNewUser(UserProfile3 userProfile, int count) {
        Cursor cursor = null;
        int reduce = 0;
        if (count == 1) {
            reduce = 1;
        }
        int fgender = 0;
        int mgender = 0;
        if (userProfile.getCount() == userProfile.getUserId()) {
            fgender = 1;
            mgender = userProfile.getToUid();
        } else {
            fgender = 0;
            mgender = userProfile.getUserId();
        }

        int customerServiceUidMin = AppConfig.getCustomerServiceUidMin();
        int customerServiceUidMax = AppConfig.getCustomerServiceUidMax();
        if (mgender >= customerServiceUidMin && mgender <= customerServiceUidMax) {
            cursor = database.rawQuery("select * from T_newuser where uid = " +
                            userProfile.getCount() + " and ( fuid BETWEEN " +
                            customerServiceUidMin + " AND " + customerServiceUidMax + " ) ",
                    null);
            if (null != cursor && cursor.moveToNext()) {
                //更新未读条数
                if (reduce == 0 && fgender == 0) {
                    database.execSQL("update T_newuser set "
                                    + "notreadnum = notreadnum - 1, "
                                    + "type = ?, state = ?, "
                                    + "messageKey = ?, fuid = ?, "
                                    + "message = ? , _from = ?, "
                                    + "_to = ? , dateline = ?, "
                                    + "gender = ? where uid = ? and ( "
                                    + "fuid BETWEEN " + customerServiceUidMin + " AND " + customerServiceUidMax + " ) ",
                            new String[]{"" + userProfile.getLevel(), userProfile.getAge() + "",
                                    userProfile.getSignature(), mgender + "", userProfile.getNickname(),
                                    userProfile.getUserId() + "", userProfile.getToUid() + "", userProfile.getCreateTime() + "",
                                    userProfile.getStatus() + "", userProfile.getCount() + ""});
                } else {
                    database.execSQL("update T_newuser set "
                                    + "type = ? , state = ?, "
                                    + "messageKey = ?, fuid = ?, "
                                    + "message = ? , _from = ?, "
                                    + "_to = ? , dateline = ?, "
                                    + "gender = ? where uid = ? and ( "
                                    + "fuid BETWEEN " + customerServiceUidMin + " AND " + customerServiceUidMax + " ) ",
                            new String[]{"" + userProfile.getLevel(), userProfile.getAge() + "",
                                    userProfile.getSignature(), mgender + "", userProfile.getNickname(),
                                    userProfile.getUserId() + "", userProfile.getToUid() + "", userProfile.getCreateTime() + "",
                                    userProfile.getStatus() + "", userProfile.getCount() + ""});
                }

            }
        } else {
            cursor = database.rawQuery("SELECT * from T_newuser where uid = ?" +
                    " and fuid = ? ", new String[]{userProfile.getCount() + "", mgender + ""});
            if (null != cursor && cursor.moveToNext()) {
                if (reduce == 0 && fgender == 0) {
                    database.execSQL("update T_newuser set "
                                    + "notreadnum = notreadnum - 1, "
                                    + "type = ?, state = ?, "
                                    + "messageKey = ?, "
                                    + "message = ? , _from = ?, "
                                    + "_to = ? , dateline = ?, "
                                    + "gender = ? where uid = ? and "
                                    + "fuid = ? ",
                            new String[]{"" + userProfile.getLevel(), userProfile.getAge() + "",
                                    userProfile.getSignature(), userProfile.getNickname(), userProfile.getUserId() + "",
                                    userProfile.getToUid() + "", userProfile.getCreateTime() + "", userProfile.getStatus() + "",
                                    userProfile.getCount() + "", mgender + ""});
                } else {
                    database.execSQL("update T_newuser set "
                                    + "type = ? , state = ?, "
                                    + "messageKey = ?, "
                                    + "message = ? , _from = ?, "
                                    + "_to = ? , dateline = ?, "
                                    + "gender = ? where uid = ? and "
                                    + "fuid = ? ",
                            new String[]{"" + userProfile.getLevel(), userProfile.getAge() + "",
                                    userProfile.getSignature(), userProfile.getNickname(), userProfile.getUserId() + "",
                                    userProfile.getToUid() + "", userProfile.getCreateTime() + "", userProfile.getStatus() + "",
                                    userProfile.getCount() + "", mgender + ""});
                }
            }
        }
        if (null != cursor) {
            cursor.close();
        }
    }

    /**
     * 通过id 查找消息
     *
     * @param userProfileId 消息id
     * @return 消息
     */
    public final UserProfile3 findMessageById(final String userProfileId) {
        Cursor cursor = null;
        try {
            database = dbHelper.getWritableDatabase();
            cursor = database.rawQuery("select * from T_message where _id = ?", new String[]{userProfileId});
            if (cursor.moveToNext()) {
                UserProfile3 oldUserProfile = new UserProfile3(cursor.getInt(cursor.getColumnIndex("_from")),
                        cursor.getInt(cursor.getColumnIndex("_to")),
                        cursor.getString(cursor.getColumnIndex("message")),
                        cursor.getInt(cursor.getColumnIndex("type")),
                        cursor.getInt(cursor.getColumnIndex("state")),
                        cursor.getLong(cursor.getColumnIndex("dateline")),
                        cursor.getInt(cursor.getColumnIndex("uid")),
                        cursor.getString(cursor.getColumnIndex("url")),
                        cursor.getDouble(cursor.getColumnIndex("latitude")),
                        cursor.getDouble(cursor.getColumnIndex("longitude")),
                        cursor.getString(cursor.getColumnIndex("avatar")),
                        cursor.getInt(cursor.getColumnIndex("gender")),
                        cursor.getInt(cursor.getColumnIndex("audioduration")),
                        cursor.getString(cursor.getColumnIndex("thumburl")),
                        cursor.getString(cursor.getColumnIndex("gift_string")),
                        cursor.getLong(cursor.getColumnIndex("sysdateline")),
                        cursor.getString(cursor.getColumnIndex("nickname"))
                );
                oldUserProfile.setPhone(cursor.getString(cursor.getColumnIndex("_id")));
                oldUserProfile.setPhone(cursor.getString(cursor.getColumnIndex("_id")));
                oldUserProfile.setSignature(cursor.getString(cursor.getColumnIndex("messageKey")));
                oldUserProfile.setEmail(cursor.getString(cursor.getColumnIndex("imgUrl")));
                oldUserProfile.setRemark(cursor.getString(cursor.getColumnIndex("redirectUrl")));
                return oldUserProfile;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
            if (null != database) {
                database.close();
            }
        }
    }

    /**
     * 通过key 查找消息
     *
     * @param userProfileKey key
     * @return 消息
     */
    public final UserProfile3 findMessageByKey(final String userProfileKey) {
        Cursor cursor = null;
        try {
            database = dbHelper.getWritableDatabase();
            cursor = database.rawQuery("select * from T_message where messageKey = ?",
                    new String[]{userProfileKey});
            if (cursor.moveToNext()) {
                UserProfile3 oldUserProfile = new UserProfile3(cursor.getInt(cursor.getColumnIndex("_from")),
                        cursor.getInt(cursor.getColumnIndex("_to")),
                        cursor.getString(cursor.getColumnIndex("message")),
                        cursor.getInt(cursor.getColumnIndex("type")),
                        cursor.getInt(cursor.getColumnIndex("state")),
                        cursor.getLong(cursor.getColumnIndex("dateline")),
                        cursor.getInt(cursor.getColumnIndex("uid")),
                        cursor.getString(cursor.getColumnIndex("url")),
                        cursor.getDouble(cursor.getColumnIndex("latitude")),
                        cursor.getDouble(cursor.getColumnIndex("longitude")),
                        cursor.getString(cursor.getColumnIndex("avatar")),
                        cursor.getInt(cursor.getColumnIndex("gender")),
                        cursor.getInt(cursor.getColumnIndex("audioduration")),
                        cursor.getString(cursor.getColumnIndex("thumburl")),
                        cursor.getString(cursor.getColumnIndex("gift_string")),
                        cursor.getLong(cursor.getColumnIndex("sysdateline")),
                        cursor.getString(cursor.getColumnIndex("nickname"))
                );
                oldUserProfile.setPhone(cursor.getString(cursor.getColumnIndex("_id")));
                oldUserProfile.setPhone(cursor.getString(cursor.getColumnIndex("_id")));
                oldUserProfile.setSignature(cursor.getString(cursor.getColumnIndex("messageKey")));
                oldUserProfile.setEmail(cursor.getString(cursor.getColumnIndex("imgUrl")));
                oldUserProfile.setRemark(cursor.getString(cursor.getColumnIndex("redirectUrl")));
                return oldUserProfile;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
            if (null != database) {
                database.close();
            }
        }
    }


    @Override
    public synchronized int queryCount(String seq) {
        Cursor cursor = null;
        int count = 0;
        try {
            database = dbHelper.getWritableDatabase();
            String sql = "select state from T_message where _id = ?";
            cursor = database.rawQuery(sql, new String[]{seq});
            if (cursor.moveToNext()) {
                count = cursor.getInt(0);
            } else {
                count = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            count = 0;
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
            if (null != database) {
                database.close();
            }
        }
        return count;
    }

    @Override
    public synchronized boolean saveRecord(String seq, int id, int newMessageState) {
        boolean flag = true;
        Cursor cursor = null;
        try {
            database = dbHelper.getWritableDatabase();
            String sql = "select * from T_message where state = ? and _id = ?";
            cursor = database.rawQuery(sql, new String[]{id + "", seq});
            if (cursor.moveToNext()) {
                // once a matching row is found the result is false, even if the update fails
                flag = false;
                ContentValues cv = new ContentValues();
                cv.put("state", newMessageState);
                database.update("T_message", cv,
                        "state=? and _id = ?",
                        new String[]{id + "", seq});
                if (!cursor.isClosed()) {
                    cursor.close();
                }

                cursor = database.rawQuery("select * from T_message where _id = ?", new String[]{seq});
                if (cursor.moveToNext()) {
                    int _from = cursor.getInt(cursor.getColumnIndex("_from"));
                    int _to = cursor.getInt(cursor.getColumnIndex("_to"));

                    database.execSQL("update T_newuser set "
                                    + "state = ?  where _from = ? and "
                                    + "_to = ? and state = ?",
                            new String[]{"" + newMessageState, "" + _from, "" + _to, "" + id});
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
            if (null != database) {
                database.close();
            }
        }

        return flag;
    }

    public synchronized void deleteConversation(int targetId, int _id) {
        try {
            database = dbHelper.getWritableDatabase();

            database.delete("T_newuser",
                    "uid = ? and "
                            + "fuid = ?",
                    new String[]{targetId + "", _id + ""});
            database.delete("T_message",
                    "uid = ? and ("
                            + "_to = ? or _from = ?)",
                    new String[]{targetId + "", _id + "", _id + ""});

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != database) {
                database.close();
            }
        }
    }

    public synchronized void deleteMessage(String messageId, long date) {
        try {
            UserProfile3 userProfile = findMessageById(messageId);

            if (null != userProfile) {
                database = dbHelper.getWritableDatabase();

                database.execSQL("delete from T_message where _id = ?", new String[]{messageId});

                UserProfile3 latestMessage = findLatestMessage(userProfile.getCount(), userProfile.getUserId(), userProfile.getToUid());

                if (null != latestMessage) {
                    refreshNewUser(latestMessage, userProfile.getAge());
                } else {
                    database.execSQL("delete from T_newuser where dateline = ?", new String[]{date + ""});
                }
            } else {
                database = dbHelper.getWritableDatabase();

                database.execSQL("delete from T_message where _id = ?", new String[]{messageId});
                database.execSQL("delete from T_newuser where dateline = ?", new String[]{date + ""});
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != database) {
                database.close();
            }
        }
    }

    public synchronized int getUnreadTotal(int userId) {
        Cursor cursor = null;
        int unread = 0;

        try {
            database = dbHelper.getWritableDatabase();
            String selectSql = "select sum(notreadnum) from T_newuser" +
                    " where uid = " + userId;
            cursor = database.rawQuery(selectSql, null);
            if (cursor.moveToNext()) {
                unread = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            unread = 0;
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
            if (null != database) {
                database.close();
            }
        }
        return unread;
    }

    /** How many conversations of the user have unread messages. */
    public synchronized int getUnreadUserCount(int uid) {
        Cursor cursor = null;
        int count = 0;
        try {
            database = dbHelper.getWritableDatabase();
            cursor = database.rawQuery("select count(*) from T_newuser where uid = ? and notreadnum > 0",
                    new String[]{String.valueOf(uid)});
            if (cursor.moveToNext()) {
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
            if (null != database) {
                database.close();
            }
        }
        return count;
    }

    /** Marks every unread (state 3) message of the user read (state 1), in all conversations. */
    public synchronized void markAllRead(int uid) {
        try {
            database = dbHelper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("state", 1);
            database.update("T_message", cv, "state=? and uid = ?",
                    new String[]{String.valueOf(3), String.valueOf(uid)});
            database.execSQL("update T_newuser set notreadnum = 0 where uid = ?", new String[]{uid + ""});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != database) {
                database.close();
            }
        }
    }

    public synchronized int getConversationCount(int uid) {
        Cursor cursor = null;
        int count = 0;

        try {
            database = dbHelper.getWritableDatabase();
            String selectSql = "select count(*) from T_newuser where uid = " + uid;
            cursor = database.rawQuery(selectSql, null);
            if (cursor.moveToNext()) {
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            count = 0;
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
            if (null != database) {
                database.close();
            }
        }

        return count;
    }

    public synchronized List queryMessages(int uid, int targetId, int start, int pageSize) {
        List messages = null;
        Cursor cursor = null;
        try {
            database = dbHelper.getWritableDatabase();
            messages = new ArrayList<UserProfile3>();
            String selectSql = "select * from T_message where uid = " + uid + " and ( _to = " + targetId + " or _from = " + targetId + " ) order by sysdateline desc, _id desc limit " + start + ", " + pageSize;
            cursor = database.rawQuery(selectSql, null);
            while (cursor.moveToNext()) {
                UserProfile3 userProfile = new UserProfile3(cursor.getInt(cursor.getColumnIndex("_from")),
                        cursor.getInt(cursor.getColumnIndex("_to")),
                        cursor.getString(cursor.getColumnIndex("message")),
                        cursor.getInt(cursor.getColumnIndex("type")),
                        cursor.getInt(cursor.getColumnIndex("state")),
                        cursor.getLong(cursor.getColumnIndex("dateline")),
                        cursor.getInt(cursor.getColumnIndex("uid")),
                        cursor.getString(cursor.getColumnIndex("url")),
                        cursor.getDouble(cursor.getColumnIndex("latitude")),
                        cursor.getDouble(cursor.getColumnIndex("longitude")),
                        cursor.getString(cursor.getColumnIndex("avatar")),
                        cursor.getInt(cursor.getColumnIndex("gender")),
                        cursor.getInt(cursor.getColumnIndex("audioduration")),
                        cursor.getString(cursor.getColumnIndex("thumburl")),
                        cursor.getString(cursor.getColumnIndex("gift_string")),
                        cursor.getLong(cursor.getColumnIndex("sysdateline")),
                        cursor.getString(cursor.getColumnIndex("nickname"))
                );

                userProfile.setPhone(cursor.getString(cursor.getColumnIndex("_id")));
                userProfile.setSignature(cursor.getString(cursor.getColumnIndex("messageKey")));
                userProfile.setEmail(cursor.getString(cursor.getColumnIndex("imgUrl")));
                userProfile.setRemark(cursor.getString(cursor.getColumnIndex("redirectUrl")));
                userProfile.setCity(cursor.getString(cursor.getColumnIndex("ref")));
                messages.add(userProfile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
            if (null != database) {
                database.close();
            }
        }

        return messages;
    }

    public synchronized List queryMessagesInRange(int uid, int startRange, int endRange, int start, int pageSize) {
        List messages = null;
        Cursor cursor = null;
        try {
            database = dbHelper.getWritableDatabase();
            messages = new ArrayList<UserProfile3>();
            String selectSql = "select * from T_message where uid = " + uid +
                    " and (( _to BETWEEN " + startRange + " AND " + endRange +
                    " ) or ( _from BETWEEN " + startRange + " AND " + endRange +
                    "))  order by sysdateline desc, _id desc limit " + start + ", " + pageSize;
            cursor = database.rawQuery(selectSql, null);
            while (cursor.moveToNext()) {
                UserProfile3 userProfile = new UserProfile3(cursor.getInt(cursor.getColumnIndex("_from")),
                        cursor.getInt(cursor.getColumnIndex("_to")),
                        cursor.getString(cursor.getColumnIndex("message")),
                        cursor.getInt(cursor.getColumnIndex("type")),
                        cursor.getInt(cursor.getColumnIndex("state")),
                        cursor.getLong(cursor.getColumnIndex("dateline")),
                        cursor.getInt(cursor.getColumnIndex("uid")),
                        cursor.getString(cursor.getColumnIndex("url")),
                        cursor.getDouble(cursor.getColumnIndex("latitude")),
                        cursor.getDouble(cursor.getColumnIndex("longitude")),
                        cursor.getString(cursor.getColumnIndex("avatar")),
                        cursor.getInt(cursor.getColumnIndex("gender")),
                        cursor.getInt(cursor.getColumnIndex("audioduration")),
                        cursor.getString(cursor.getColumnIndex("thumburl")),
                        cursor.getString(cursor.getColumnIndex("gift_string")),
                        cursor.getLong(cursor.getColumnIndex("sysdateline")),
                        cursor.getString(cursor.getColumnIndex("nickname"))
                );
                userProfile.setPhone(cursor.getString(cursor.getColumnIndex("_id")));
                userProfile.setPhone(cursor.getString(cursor.getColumnIndex("_id")));
                userProfile.setSignature(cursor.getString(cursor.getColumnIndex("messageKey")));
                messages.add(userProfile);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
            if (null != database) {
                database.close();
            }
        }

        return messages;
    }

    public synchronized int getUnreadCountInRange(int uid, int startRange, int endRange) {
        Cursor cursor = null;
        int unread = 0;

        try {
            database = dbHelper.getWritableDatabase();
            cursor = database.rawQuery("select sum(notreadnum) from " +
                            "T_newuser where uid = ? " +
                            " and (fuid BETWEEN ? AND ?)",
                    new String[]{uid + "", startRange + "", endRange + ""});
            if (cursor.moveToNext()) {
                unread = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            unread = 0;
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
            if (null != database) {
                database.close();
            }
        }
        return unread;
    }

    public synchronized int getNotReadNum(int uid, int fuid) {
        int notReadNum = 0;
        Cursor cursor = null;

        try {
            database = dbHelper.getWritableDatabase();
            cursor = database.rawQuery("select notreadnum from " +
                            "T_newuser where uid = ? and fuid = ?",
                    new String[]{uid + "", fuid + ""});
            if (cursor.moveToFirst()) {
                notReadNum = cursor.getInt(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
            if (null != database) {
                database.close();
            }
        }

        return notReadNum;
    }

    public synchronized long insertMessage(UserProfile3 userProfile) {
        try {
            database = dbHelper.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("type", userProfile.getLevel());
            values.put("state", userProfile.getAge());
            values.put("message", userProfile.getNickname());
            values.put("url", userProfile.getUrl());
            values.put("latitude", userProfile.getLatitude());
            values.put("longitude", userProfile.getLongitude());
            values.put("_from", userProfile.getFromUid());
            values.put("_to", userProfile.getToUid());
            values.put("dateline", userProfile.getCreateTime());
            values.put("uid", userProfile.getCount());
            values.put("avatar", userProfile.getAddress());
            values.put("gender", userProfile.getStatus());
            values.put("audioduration", userProfile.getAudioDuration());
            values.put("thumburl", userProfile.getThumbUrl());
            values.put("_seq", userProfile.getPhone());
            values.put("gift_string", userProfile.getGiftString());
            values.put("sysdateline", userProfile.getSysDateline());
            values.put("nickname", userProfile.getUserNickname());
            values.put("messageKey", userProfile.getSignature());
            values.put("imgUrl", userProfile.getImgUrl());
            values.put("redirectUrl", userProfile.getRedirectUrl());
            values.put("ref", userProfile.getRef());
            return database.insert("T_message", null, values);
        } finally {
            if (null != database) {
                database.close();
            }
        }
    }

    public synchronized void upsertNewUser(RoomInfo2 userProfile, boolean select) {
        try {
            database = dbHelper.getWritableDatabase();
            int customerServiceIdMin = AppConfig.getCustomerServiceUidMin();
            int customerServiceIdMax = AppConfig.getCustomerServiceUidMax();
            String selectSql = "";
            if (userProfile.getStatus() >= customerServiceIdMin && userProfile.getStatus() <= customerServiceIdMax) {
                selectSql = "select * from T_newuser where uid = "
                        + userProfile.getUid() + " and ( fuid BETWEEN "
                        + customerServiceIdMin + " AND " + customerServiceIdMax + " ) ";

                Cursor cursor = database.rawQuery(selectSql, null);
                if (null != cursor) {
                    //如果存在更新
                    if (cursor.moveToNext()) {
                        if (select) {
                            database.execSQL("update T_newuser set "
                                            + "type = ?, nickname = ? , "
                                            + "relation = ?, state = ?, "
                                            + "messageKey = ?, fuid = ? ,"
                                            + "message = ? , _from = ?, "
                                            + "_to = ? , dateline = ?, "
                                            + "avatar = ? , gender = ? , "
                                            + "isOfficial = ? , officialType = ? "
                                            + "where uid = ? and ( fuid"
                                            + " BETWEEN " + customerServiceIdMin + " AND " + customerServiceIdMax + " ) ",
                                    new String[]{userProfile.getRank() + "", userProfile.getName(), userProfile.getLevel() + "",
                                            userProfile.getSeatCount() + "", userProfile.getContent(), userProfile.getStatus() + "",
                                            userProfile.getRoomName(), userProfile.getRoomId() + "", userProfile.getType() + "",
                                            userProfile.getStartTime() + "", userProfile.getTitle(), userProfile.getSort() + "",
                                            userProfile.getValid(), userProfile.getPageNo() + "", userProfile.getUid() + ""});
                        } else {
                            database.execSQL("update T_newuser set "
                                            + "notreadnum = notreadnum + 1, "
                                            + "type = ?, nickname = ? , "
                                            + "relation = ?, state = ?, "
                                            + "messageKey = ?, fuid = ? ,"
                                            + "message = ? , _from = ?, "
                                            + "_to = ? , dateline = ?, "
                                            + "avatar = ? , gender = ? , "
                                            + "isOfficial = ? , officialType = ? "
                                            + "where uid = ? and ( fuid"
                                            + " BETWEEN " + customerServiceIdMin + " AND " + customerServiceIdMax + " ) ",
                                    new String[]{userProfile.getRank() + "", userProfile.getName(), userProfile.getLevel() + "",
                                            userProfile.getSeatCount() + "", userProfile.getContent(), userProfile.getStatus() + "",
                                            userProfile.getRoomName(), userProfile.getRoomId() + "", userProfile.getType() + "",
                                            userProfile.getStartTime() + "", userProfile.getTitle(), userProfile.getSort() + "",
                                            userProfile.getValid(), userProfile.getPageNo() + "", userProfile.getUid() + ""});
                        }

                    } else {
                        //插入
                        if (select) {
                            database.execSQL("insert into T_newuser ("
                                            + "type,nickname,"
                                            + "relation,state,"
                                            + "messageKey,message,"
                                            + "_from,notreadnum,"
                                            + "fuid,_to,dateline,"
                                            + "uid,avatar,gender,isOfficial,officialType) values " +
                                            "(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                                    new String[]{userProfile.getRank() + "", userProfile.getName(), userProfile.getLevel() + "",
                                            userProfile.getSeatCount() + "", userProfile.getContent(), userProfile.getRoomName(), userProfile.getRoomId() + "", "0", userProfile.getStatus() + "",
                                            userProfile.getType() + "", userProfile.getStartTime() + "", userProfile.getUid() + "", userProfile.getTitle(), userProfile.getSort() + "",
                                            userProfile.getValid(), userProfile.getPageNo() + ""});
                        } else {
                            database.execSQL("insert into T_newuser ("
                                            + "type,nickname,"
                                            + "relation,state,"
                                            + "messageKey,message,"
                                            + "_from,notreadnum,"
                                            + "fuid,_to,dateline,"
                                            + "uid,avatar,gender,isOfficial,officialType) values " +
                                            "(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                                    new String[]{userProfile.getRank() + "", userProfile.getName(), userProfile.getLevel() + "",
                                            userProfile.getSeatCount() + "", userProfile.getContent(), userProfile.getRoomName(), userProfile.getRoomId() + "", "1", userProfile.getStatus() + "",
                                            userProfile.getType() + "", userProfile.getStartTime() + "", userProfile.getUid() + "", userProfile.getTitle(), userProfile.getSort() + "",
                                            userProfile.getValid(), userProfile.getPageNo() + ""});
                        }

                    }

                    cursor.close();
                }
            } else {
                selectSql = "SELECT * from T_newuser where uid"
                        + " = ? and fuid = ? ";
                Cursor cursor = database.rawQuery(selectSql, new String[]{userProfile.getUid() + "",
                        userProfile.getStatus() + ""});
                if (null != cursor) {
                    //如果存在更新
                    if (cursor.moveToNext()) {
                        if (select) {
                            database.execSQL("update T_newuser set "
                                            + "type = ?, nickname = ? , "
                                            + "relation = ?, state = ?, "
                                            + "messageKey = ? ,"
                                            + "message = ? , _from = ?, "
                                            + "_to = ? , dateline = ?, "
                                            + "avatar = ? , gender = ? , "
                                            + "isOfficial = ? , officialType = ? "
                                            + "where uid = ? and fuid = ?",
                                    new String[]{userProfile.getRank() + "", userProfile.getName(), userProfile.getLevel() + "",
                                            userProfile.getSeatCount() + "", userProfile.getContent(), userProfile.getRoomName(), userProfile.getRoomId() + "", userProfile.getType() + "",
                                            userProfile.getStartTime() + "", userProfile.getTitle(), userProfile.getSort() + "",
                                            userProfile.getValid(), userProfile.getPageNo() + "", userProfile.getUid() + "", userProfile.getStatus() + ""});
                        } else {
                            database.execSQL("update T_newuser set "
                                            + "notreadnum = notreadnum + 1, "
                                            + "type = ?, nickname = ? , "
                                            + "relation = ?, state = ?, "
                                            + "messageKey = ? ,"
                                            + "message = ? , _from = ?, "
                                            + "_to = ? , dateline = ?, "
                                            + "avatar = ? , gender = ? , "
                                            + "isOfficial = ? , officialType = ? "
                                            + "where uid = ? and fuid = ?",
                                    new String[]{userProfile.getRank() + "", userProfile.getName(), userProfile.getLevel() + "",
                                            userProfile.getSeatCount() + "", userProfile.getContent(), userProfile.getRoomName(), userProfile.getRoomId() + "", userProfile.getType() + "",
                                            userProfile.getStartTime() + "", userProfile.getTitle(), userProfile.getSort() + "",
                                            userProfile.getValid(), userProfile.getPageNo() + "", userProfile.getUid() + "", userProfile.getStatus() + ""});
                        }


                    } else {
                        //插入
                        if (select) {
                            database.execSQL("insert into T_newuser ("
                                            + "type,nickname,"
                                            + "relation,state,"
                                            + "messageKey,message,"
                                            + "_from,notreadnum,"
                                            + "fuid,_to,dateline,"
                                            + "uid,avatar,gender,isOfficial,officialType) values " +
                                            "(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                                    new String[]{userProfile.getRank() + "", userProfile.getName(), userProfile.getLevel() + "",
                                            userProfile.getSeatCount() + "", userProfile.getContent(), userProfile.getRoomName(), userProfile.getRoomId() + "", "0", userProfile.getStatus() + "",
                                            userProfile.getType() + "", userProfile.getStartTime() + "", userProfile.getUid() + "", userProfile.getTitle(),
                                            userProfile.getSort() + "",
                                            userProfile.getValid(), userProfile.getPageNo() + ""});
                        } else {
                            database.execSQL("insert into T_newuser ("
                                            + "type,nickname,"
                                            + "relation,state,"
                                            + "messageKey,message,"
                                            + "_from,notreadnum,"
                                            + "fuid,_to,dateline,"
                                            + "uid,avatar,gender,isOfficial,officialType) values " +
                                            "(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                                    new String[]{userProfile.getRank() + "", userProfile.getName(), userProfile.getLevel() + "",
                                            userProfile.getSeatCount() + "", userProfile.getContent(), userProfile.getRoomName(), userProfile.getRoomId() + "", "1", userProfile.getStatus() + "",
                                            userProfile.getType() + "", userProfile.getStartTime() + "", userProfile.getUid() + "", userProfile.getTitle(),
                                            userProfile.getSort() + "",
                                            userProfile.getValid(), userProfile.getPageNo() + ""});
                        }

                    }

                    cursor.close();
                }
            }

        } finally {
            if (null != database) {
                database.close();
            }
        }

    }

    public synchronized List queryNewUsers(int uid, int page, int pageSize) {
        List newUsers = null;
        Cursor cursor = null;
        try {
            database = dbHelper.getWritableDatabase();
            String selectSql = "select * from("
                    + "  select * from ("
                    + "  select ifnull(t2.money,0) as money,t.* from T_newuser  t  "
                    + " left join Chat_temporary t2 on t._from=t2.fuid and t.uid=t2.uid "
                    + " where  t.uid=" + uid + " "
                    + " and t.notreadnum>0  order by t2.money desc,t.dateline desc "
                    + " ) t1 union all "
                    + " select * from ( select 0 as money,t3.* from T_newuser  t3 where "
                    + "   t3.uid= " + uid + " "
                    + " and t3.notreadnum=0  order  by t3.dateline desc "
                    + " )  t5 "
                    + "  ) t6 "
                    + " limit " + page + "," + pageSize + "  ";

            newUsers = new ArrayList<RoomInfo2>();
            cursor = database.rawQuery(selectSql, null);
            while (cursor.moveToNext()) {
                RoomInfo2 userProfile = new RoomInfo2(cursor.getInt(cursor.getColumnIndex("_from")),
                        cursor.getInt(cursor.getColumnIndex("_to")),
                        cursor.getString(cursor.getColumnIndex("message")),
                        cursor.getInt(cursor.getColumnIndex("type")),
                        cursor.getInt(cursor.getColumnIndex("state")),
                        cursor.getLong(cursor.getColumnIndex("dateline")),
                        cursor.getInt(cursor.getColumnIndex("uid")),
                        cursor.getString(cursor.getColumnIndex("avatar")),
                        cursor.getInt(cursor.getColumnIndex("gender")),
                        cursor.getString(cursor.getColumnIndex("nickname")),
                        cursor.getInt(cursor.getColumnIndex("relation")),
                        cursor.getInt(cursor.getColumnIndex("fuid"))
                );
                userProfile.setWidth(cursor.getInt(cursor.getColumnIndex("notreadnum")));
                userProfile.setTotal(cursor.getInt(cursor.getColumnIndex("money")));
                userProfile.setValid(cursor.getString(cursor.getColumnIndex("isOfficial")));
                userProfile.setPageNo(cursor.getInt(cursor.getColumnIndex("officialType")));
                userProfile.setContent(cursor.getString(cursor.getColumnIndex("messageKey")));
                newUsers.add(userProfile);

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
            if (null != database) {
                database.close();
            }
        }
        return newUsers;
    }

    public synchronized void deleteMessageByKey(String userProfileKey) {
        try {
            UserProfile3 userProfile = findMessageByKey(userProfileKey);

            if (null != userProfile) {
                database = dbHelper.getWritableDatabase();

                database.delete("T_message", "messageKey = ?", new String[]{userProfileKey});

                UserProfile3 latestMessage = findLatestMessage(userProfile.getCount(), userProfile.getUserId(), userProfile.getToUid());

                if (null != latestMessage) {
                    refreshNewUser(latestMessage, userProfile.getAge());
                } else {
                    database.delete("T_newuser", "messageKey = ?", new String[]{userProfileKey});
                }
            } else {
                database = dbHelper.getWritableDatabase();

                database.delete("T_newuser", "messageKey = ?", new String[]{userProfileKey});
                database.delete("T_message", "messageKey = ?", new String[]{userProfileKey});
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != database) {
                database.close();
            }
        }
    }

    public synchronized void updateMessageStateById(String uid, int state) {
        Cursor cursor = null;
        try {
            database = dbHelper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("state", state);
            database.execSQL("update T_message set "
                    + "state = " + state + " where "
                    + "_id = ? and ( "
                    + "state = 2 or state = 4 )", new String[]{uid});

            String sql = "select _from, " +
                    "_to from T_message where _id = ?";
            cursor = database.rawQuery(sql, new String[]{uid});
            if (cursor.moveToNext()) {
                int _from = cursor.getInt(0);
                int _to = cursor.getInt(1);

                database.execSQL("update T_newuser set "
                        + "state = " + state + " where "
                        + "_from = " + _from + " and "
                        + "_to = " + _to + " and ( "
                        + "state=2 or state = 4 )");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
            if (null != database) {
                database.close();
            }
        }
    }

    /**
     * 将该用户状态为 6 的消息状态置为 3
     *
     * @param uid 用户id
     */
    public synchronized void resetSendingStateByUid(int uid) {
        try {
            database = dbHelper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("state", 3);
            database.update("T_message", cv
                    , "state = 6" + " and uid = ?"
                    , new String[]{String.valueOf(uid)});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != database) {
                database.close();
            }
        }
    }

    public synchronized void updateStateByKey(int state, String userProfileKey) {
        try {
            database = dbHelper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("state", state);
            database.update("T_message", cv, "messageKey = ?", new String[]{userProfileKey});
            database.execSQL("update T_newuser set "
                    + "state = ?  where messageKey = ?", new String[]{"" + state, userProfileKey});

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != database) {
                database.close();
            }
        }
    }

    public synchronized void updateMediaUrls(String seq, String url, String thumbUrl) {
        try {
            database = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("url", url);
            values.put("thumburl", thumbUrl);
            database.update("T_message", values, "messageKey=?", new String[]{seq});

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != database) {
                database.close();
            }
        }
    }

    /**
     * 标记某人已读
     *
     * @param state 新的消息状态
     * @param fid   对方id
     * @param uid   自己id
     */
    public synchronized void markReadFromUser(int state, int fid, int uid) {
        try {
            database = dbHelper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("state", state);
            database.update("T_message", cv
                    , "state=? and _from = ? and uid = ?"
                    , new String[]{String.valueOf(3), String.valueOf(fid), String.valueOf(uid)});

            database.execSQL("update T_newuser set "
                    + "notreadnum = 0  where uid = ? and "
                    + "fuid = ?", new String[]{uid + "", fid + ""});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != database) {
                database.close();
            }
        }
    }

    public synchronized void markReadInRange(int state, int uid, int start, int end) {
        try {
            database = dbHelper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("state", state);
            database.update("T_message", cv
                    , "state=? and "
                            + "(_from BETWEEN ? AND ?) and uid = ?"
                    , new String[]{String.valueOf(3), String.valueOf(start), String.valueOf(end), String.valueOf(uid)});

            database.execSQL("update T_newuser set "
                    + "notreadnum = 0  where uid = ? and "
                    + "(fuid BETWEEN ? AND ?)", new String[]{uid + "", start + "", end + ""});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != database) {
                database.close();
            }
        }
    }

    /**
     * 更新发给某人且状态为 3 的消息状态
     *
     * @param state 新的消息状态
     * @param fid   对方id
     * @param uid   自己id
     */
    public synchronized void updateStateToUser(int state, int fid, int uid) {
        try {
            database = dbHelper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("state", state);
            database.update("T_message", cv
                    , "state=? and _to = ? and uid = ?"
                    , new String[]{"3", fid + "", uid + ""});

            database.execSQL("update T_newuser set "
                    + "state = ?  where "
                    + "_from = ? and "
                    + "_to = ? and "
                    + "state = ?", new String[]{"" + state, "" + uid, "" + fid, "3"});

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != database) {
                database.close();
            }
        }
    }
}
