/*
 * Holds the fields of one push message; toString lists most of them but leaves out mPriority,
 * mTaskId, mTitle and mContent.
 */
package com.uc.base.push;

import java.util.HashMap;

public final class PushMsg {
    public int mDelayExecRange;
    public HashMap mNotificationData;
    public int mPriority;
    public int mRecvTime;
    public String mSource;

    public String mData;
    public String mStatsData;
    public String mBusinessType;

    public String mTbTaskId;
    public String mCmd;

    public String mMsgId;
    public String mTaskId;
    public String mTitle;
    public String mContent;

    @Override
    public final String toString() {
        return "PushMsg [mMsgId=" + mMsgId + ", mTbTaskId=" + mTbTaskId + ",mCmd=" + mCmd + ", mBusinessType=" + mBusinessType + ", mDelayExecRange=" + mDelayExecRange + ", mRecvTime=" + mRecvTime + ", mData=" + mData + ", mStatsData=" + mStatsData + ", mNotificationData=" + mNotificationData + ", mSource=" + mSource + "]";
    }
}
