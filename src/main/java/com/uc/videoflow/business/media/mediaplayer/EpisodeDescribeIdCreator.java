/*
 * A Parcelable creator that rebuilds an EpisodeDescribeID from a Parcel through its Parcel
 * constructor and allocates typed arrays for unmarshalling.
 */
package com.uc.videoflow.business.media.mediaplayer;

import android.os.Parcel;
import android.os.Parcelable;

final class EpisodeDescribeIdCreator implements Parcelable.Creator {

    @Override
    public EpisodeDescribeID createFromParcel(Parcel source) {
        return new EpisodeDescribeID(source);
    }

    @Override
    public EpisodeDescribeID[] newArray(int size) {
        return new EpisodeDescribeID[size];
    }
}
