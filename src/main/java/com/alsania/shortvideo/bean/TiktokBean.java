/*
 * Carries the data for one entry in the swipe-through video feed, built either from a JSON array
 * by Gson or from a Parcel when passed between Android components. The Parcel constructor and
 * writeToParcel must read and write the fourteen fields in the same order and with the same types,
 * because a Parcel stores values by position and keeps no field names.
 */
package com.alsania.shortvideo.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 刷视频页面数据结构
 */
public class TiktokBean implements Parcelable {
    public int id;
    public int roomid;
    public int uid;
    public String thumbUrl;     //封面图
    public String videoUrl;     //视频链接
    public String title;        //标题
    public String nickName;     //昵称
    public String avatar;       //头像
    public String text;         //内容
    public int hasPraised;      //是否已经点赞
    public int praiseCount;     //点赞数
    public int commentCount;    //评论数
    public int followStatus;    //关注状态
    public int liveStatus;      //主播是否正在直播


    public static List<TiktokBean> arrayTiktokBeanFromData(String json) {
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // TiktokBean objects rather than untyped maps; JSON keys are matched to the public field
        // names.
        Type listType = new TypeToken<ArrayList<TiktokBean>>() {
        }.getType();
        return new Gson().fromJson(json, listType);
    }


    /**
     * Reads fields back in exactly the order writeToParcel wrote them; a new field has to be added
     * at the same place in both methods.
     */
    public TiktokBean(Parcel in) {
        id = in.readInt();
        roomid = in.readInt();
        uid = in.readInt();
        thumbUrl = in.readString();
        videoUrl = in.readString();
        title = in.readString();
        nickName = in.readString();
        avatar = in.readString();
        text = in.readString();
        hasPraised = in.readInt();
        praiseCount = in.readInt();
        commentCount = in.readInt();
        followStatus = in.readInt();
        liveStatus = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(roomid);
        dest.writeInt(uid);
        dest.writeString(thumbUrl);
        dest.writeString(videoUrl);
        dest.writeString(title);
        dest.writeString(nickName);
        dest.writeString(avatar);
        dest.writeString(text);
        dest.writeInt(hasPraised);
        dest.writeInt(praiseCount);
        dest.writeInt(commentCount);
        dest.writeInt(followStatus);
        dest.writeInt(liveStatus);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this static CREATOR to rebuild single instances and arrays when unparcelling.
     */
    public static final Creator<TiktokBean> CREATOR = new Creator<TiktokBean>() {
        @Override
        public TiktokBean createFromParcel(Parcel in) {
            return new TiktokBean(in);
        }

        @Override
        public TiktokBean[] newArray(int size) {
            return new TiktokBean[size];
        }
    };


}
