/*
 * Groups plain request and result holders that share BaseRequest's public type and subType fields,
 * together with int constant sets used as their codes. Some subclass constructors set a fixed
 * RequestType, and the others leave type at 0. PlayRequest carries the stream details and
 * callbacks for one playback attempt and maps its clarity enum to a name.
 */
package com.uc.videoflow.business.media.mediaplayer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class MediaDataTypes {
    /**
     * Leaves type at 0, which matches no RequestType constant.
     */
    public static final class DownloadRequest extends BaseRequest {
        public int offset;
        public String url;
        public PlayerCallbacks.ErrorCallback info;
        public String name;
        public int progress;
        public int mSize;

        public DownloadRequest() {
            return;
        }
    }

    public static final class PlayRequest extends BaseRequest {
        public String cdnUrl;
        public String url;
        public String name;
        public String errorDesc;
        public String format;
        public String quality;
        public int retryTimes;
        public int state;
        public VideoSource.Quality clarity;
        public int bitrate;
        public VideoSource streamInfo;
        public String sourceUrl;
        public boolean finished;
        public PlayerCallbacks.SourceCallback dataSource;
        public List segments;
        public int scaleMode;
        public int bufferPercent;

        /**
         * Defaults to scale mode 1 (MODE_1), normal clarity and no retries; state stays 0, which
         * matches none of the StateCode values.
         */
        public PlayRequest() {
            scaleMode = 1;
            clarity = VideoSource.Quality.normal;
            retryTimes = 0;
            return;
        }

        /**
         * Maps normal, high and superHigh to "normal", "high" and "super"; returns null for a null
         * clarity or any constant the switch does not list.
         */
        public final String getClarityName() {
            String clarityName;
            clarityName = null;
            if (clarity != null) {
                switch (clarity) {
                    case normal:
                        clarityName = "normal";
                        break;
                    case high:
                        clarityName = "high";
                        break;
                    case superHigh:
                        clarityName = "super";
                        break;
                }
            }
            return clarityName;
        }

        public static final class ScaleMode {
            public static final int MODE_1 = 0x1;
            public static final int MODE_2 = 0x2;
            public static final int MODE_3 = 0x3;
            public static final int MODE_4 = 0x4;

            /**
             * Unlike StateCode and RequestType, this class has no accessor that exposes the array.
             */
            private static final int[] VALUES = {MODE_1, MODE_2, MODE_3, MODE_4};

            protected ScaleMode() {
            }
        }

        public static final class StateCode {
            public static final int STATE_1 = 0x1;
            public static final int STATE_2 = 0x2;
            public static final int STATE_3 = 0x3;
            public static final int STATE_4 = 0x4;
            public static final int STATE_5 = 0x5;
            public static final int STATE_6 = 0x6;
            public static final int STATE_7 = 0x7;
            public static final int STATE_8 = 0x8;
            public static final int STATE_9 = 0x9;
            public static final int STATE_10 = 0xa;

            private static final int[] VALUES = {STATE_1, STATE_2, STATE_3, STATE_4, STATE_5,
                    STATE_6, STATE_7, STATE_8, STATE_9, STATE_10};

            /**
             * Returns a copy, so callers cannot change the shared array; it holds STATE_1 to
             * STATE_10 in order.
             */
            public static int[] getValues() {
                return VALUES.clone();
            }

            protected StateCode() {
            }
        }
    }

    /**
     * type stays 0, as in DownloadRequest.
     */
    public static final class ListResult extends BaseRequest {
        public List items;

        public ListResult() {
            return;
        }
    }

    public static final class AdRequest extends BaseRequest {
        public String coverUrl;
        public PlayerCallbacks.ProgressCallback mediaInfo;
        public String url;

        public AdRequest() {
            return;
        }
    }

    /**
     * Tagged TYPE_9, the only RequestType value without a named alias.
     */
    public static final class ViewTaskRequest extends BaseRequest {
        public int loadedCount;
        public int pageIndex;
        public String url;
        private ArrayList pendingItems = new ArrayList();
        private HashSet seenItems = new HashSet();

        public ViewTaskRequest() {
            type = RequestType.TYPE_9;
            return;
        }
    }

    /**
     * TYPE_8 equals RequestType.DANMAKU_SUBMIT, so comparisons against that alias also match this
     * request.
     */
    public static final class VideoInfoRequest extends BaseRequest {
        public int duration;
        public int startTime;
        public int endTime;
        public int mType;
        public String sourceName;
        public String title;
        public String url;

        public VideoInfoRequest() {
            type = RequestType.TYPE_8;
            return;
        }
    }

    /**
     * TYPE_7 equals RequestType.DANMAKU_HOT.
     */
    public static final class PlayListRequest extends BaseRequest {
        public int pageIndex;

        public PlayListRequest() {
            type = RequestType.TYPE_7;
            return;
        }
    }

    /**
     * type stays 0, as in DownloadRequest.
     */
    public static final class EpisodeRequest extends BaseRequest {
        public EpisodeDescribeID episodeId;
        public int episodeIndex;
        public PlayerCallbacks.TaskCallback episodeInfo;

        public EpisodeRequest() {
            return;
        }
    }

    /**
     * Common base whose type and subType default to 0; only some subclass constructors assign
     * type.
     */
    public static abstract class BaseRequest {

        public static final class SourceType {
            public static final int SOURCE_1 = 0x1;
            public static final int SOURCE_2 = 0x2;
            public static final int SOURCE_3 = 0x3;
            public static final int SOURCE_4 = 0x4;
            /** Marks a queued request that has been sent. */
            public static final int SENT = 0x5;

            /**
             * Holds SOURCE_1 to SOURCE_4 only; SENT is not in the array.
             */
            private static final int[] VALUES = {SOURCE_1, SOURCE_2, SOURCE_3, SOURCE_4};

            protected SourceType() {
            }
        }

        public static final class RequestType {
            public static final int TYPE_1 = 0x1;
            public static final int TYPE_2 = 0x2;
            public static final int TYPE_3 = 0x3;
            public static final int TYPE_4 = 0x4;
            public static final int TYPE_5 = 0x5;
            public static final int TYPE_6 = 0x6;
            public static final int TYPE_7 = 0x7;
            public static final int TYPE_8 = 0x8;
            public static final int TYPE_9 = 0x9;

            /** The request types by the api they go to (see RequestApiMap.typeCaseMap). */
            public static final int FLVCD = TYPE_1;
            public static final int EPISODES = TYPE_2;
            public static final int FAV = TYPE_3;
            public static final int FAV_UPDATE = TYPE_4;
            public static final int SOURCE = TYPE_5;
            public static final int DANMAKU_CONTENT = TYPE_6;
            public static final int DANMAKU_HOT = TYPE_7;
            public static final int DANMAKU_SUBMIT = TYPE_8;

            private static final int[] VALUES = {TYPE_1, TYPE_2, TYPE_3, TYPE_4, TYPE_5, TYPE_6,
                    TYPE_7, TYPE_8, TYPE_9};

            /**
             * Returns a copy holding TYPE_1 to TYPE_9; each named alias above equals one of TYPE_1
             * to TYPE_8.
             */
            public static int[] getValues() {
                return VALUES.clone();
            }

            protected RequestType() {
            }
        }

        public int subType;
        public int type;

        public BaseRequest() {
            return;
        }
    }
}
