/*
 * Carries an episode's id and list index as a Parcelable so it can travel in a Parcel. copy
 * returns a separate instance with the same two values.
 */
package com.uc.videoflow.business.media.mediaplayer;

import android.os.Parcel;
import android.os.Parcelable;

/** Identifies one episode of a video: its episode id and its index in the episode list. */
public final class EpisodeDescribeID implements Parcelable {
    public static final Parcelable.Creator<EpisodeDescribeID> CREATOR = new EpisodeDescribeIdCreator();

    public int id;
    public int index;

    public EpisodeDescribeID() {
    }

    /**
     * Reads in the same order that writeToParcel writes, id then index. Changing one order without
     * the other swaps the fields.
     */
    public EpisodeDescribeID(Parcel source) {
        id = source.readInt();
        index = source.readInt();
    }

    public EpisodeDescribeID copy() {
        EpisodeDescribeID copy = new EpisodeDescribeID();
        copy.id = id;
        copy.index = index;
        return copy;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(index);
    }
}
