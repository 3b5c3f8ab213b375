/*
 * Holds an int id and a Bundle of strings; getData hands out a copy, and build copies the
 * builder's Bundle so later setString calls leave built messages unchanged.
 */
package com.uc.base.push.client;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/** A message on the push channel: an id and its string values ("buildin_key_*" and others). */
public final class PushMessage implements Parcelable {
    private final int id;
    private final Bundle data;

    PushMessage(int id, Bundle data) {
        this.id = id;
        this.data = data;
    }

    public int getID() {
        return id;
    }

    public String getString(String key) {
        return data.getString(key);
    }

    public Bundle getData() {
        return new Bundle(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeBundle(data);
    }

    public static final Creator<PushMessage> CREATOR = new Creator<PushMessage>() {
        @Override
        public PushMessage createFromParcel(Parcel in) {
            int id = in.readInt();
            Bundle data = in.readBundle(PushMessage.class.getClassLoader());
            return new PushMessage(id, data != null ? data : new Bundle());
        }

        @Override
        public PushMessage[] newArray(int size) {
            return new PushMessage[size];
        }
    };

    public static final class Builder {
        private int id;
        private final Bundle data = new Bundle();

        public Builder setID(int id) {
            this.id = id;
            return this;
        }

        public Builder setString(String key, String value) {
            data.putString(key, value);
            return this;
        }

        public PushMessage build() {
            return new PushMessage(id, new Bundle(data));
        }
    }
}
