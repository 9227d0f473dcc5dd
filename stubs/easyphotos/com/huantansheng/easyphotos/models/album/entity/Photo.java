// Stand-in for EasyPhotos' picked item (com.huantansheng:easyphotos, not served), with the fields
// the app reads under the library's short names: a the content address, c the file path, d the
// MIME type and h a video's length in ms.
package com.huantansheng.easyphotos.models.album.entity;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class Photo implements Parcelable {
    public Uri a;
    public String c;
    public String d;
    public long h;

    public Photo(Uri uri, String path, String type, long duration) {
        this.a = uri;
        this.c = path;
        this.d = type;
        this.h = duration;
    }

    protected Photo(Parcel in) {
        a = in.readParcelable(Uri.class.getClassLoader());
        c = in.readString();
        d = in.readString();
        h = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(a, flags);
        dest.writeString(c);
        dest.writeString(d);
        dest.writeLong(h);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };
}
