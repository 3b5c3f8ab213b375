/*
 * Collects feed and video statistics. A singleton instance tracks the current channel and a paired
 * start/end stay timer, while static helpers turn player Bundles, load results and UI actions into
 * StatReporter events under categories such as "corepv", "videoplayer", "videolist", "discover"
 * and "others". Play stops also add item records to ItemStatCollector's batch and flush it, and
 * article views set its last-shown record. Stay timing needs startStay before endStay; an
 * unmatched call to either is ignored.
 */
package com.uc.videoflow.base.stat;

import android.os.Bundle;

import com.uc.framework.AbstractWindow;
import com.uc.videoflow.business.picview.detail.PicViewWindow;
import com.uc.videoflow.channel.action.ShareData;
import com.uc.videoflow.channel.shape.DrawableUtils;
import com.uc.videoflow.webcontent.webwindow.InfoFlowWebWindow;
import com.uc.base.util.text.StringUtils;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.infoflow.sdk.core.constant.ItemTypes;
import com.uc.infoflow.sdk.core.data.StatRecord;
import com.uc.feed.sdk.core.model.item.ContentItem;
import com.uc.feed.sdk.core.model.content.FeedItem;
import com.uc.feed.sdk.core.data.load.LoadResult;
import com.uc.feed.sdk.core.network.response.source.LoadSource;
import com.uc.prefs.PrefsStore;
import com.wa.base.wa.StatEvent;
import com.wa.base.wa.StatReporter;

import org.json.JSONObject;

public class VideoFlowStat {
    private static final String LOG_TAG = VideoFlowStat.class.getSimpleName();

    public long startTime = 0;
    /**
     * Wall-clock milliseconds of the last real channel change made through setChannelId.
     */
    public long lastChannelSwitchTime = 0;
    /**
     * System.nanoTime value of the open stay; zero or less means no stay is open.
     */
    private long stayStartNanos = 0;
    /**
     * Page type set by the startStay that opened the current stay; further startStay calls before
     * endStay do not overwrite it.
     */
    public int pageType = 2;
    public boolean isFirstLoad = false;
    public boolean isReported = false;

    /**
     * Current channel, starting at 100, which endStay sends as ch_id. The static report methods
     * take their own channelId argument instead.
     */
    private long channelId = 100;
    private static int playerMode;

    private ShareData currentChannel = null;

    public static VideoFlowStat getInstance() {
        // Holder idiom: the instance is built when SingletonHolder is first loaded, which the JVM
        // does once and thread-safely, so no locking is needed here.
        return SingletonHolder.INSTANCE;
    }

    private static final class SingletonHolder {
        private static final VideoFlowStat INSTANCE = new VideoFlowStat();
    }

    public final void setChannelId(long id) {
        // Only a real change updates the switch time; setting the same id again keeps the earlier
        // timestamp.
        if (id != channelId) {
            channelId = id;
            lastChannelSwitchTime = System.currentTimeMillis();
        }
    }

    public static void setPlayerMode(int playerMode) {
        if (VideoFlowStat.playerMode != playerMode) {
            VideoFlowStat.playerMode = playerMode;
        }
    }


    //------统计接口-START----------------------------------------------------
    /**
     * 开始统计停留时长，如果上一次没有配对的endStay，则忽略
     *
     * @param pageType 页面类型
     */
    public final void startStay(int pageType) {
        // A second startStay before endStay keeps the first start time and pageType, so the stay
        // is measured from the earliest start.
        if (stayStartNanos <= 0) {
            this.pageType = pageType;
            stayStartNanos = System.nanoTime();
        }
    }

    /**
     * 结束停留时长统计，如果没有配对的startStay，则忽略
     *
     * @param readCount 上报为ck_po的数值
     * @return 结束时间统计有效时返回true
     */
    public final boolean endStay(int readCount) {
        if (stayStartNanos > 0) {
            // Nanoseconds to whole milliseconds: a start at 1,000,000,000 ns and an end at
            // 3,500,000,000 ns give 2500.
            long stayTime = (System.nanoTime() - stayStartNanos) / 1000000;
            // Reset before reporting, so a repeated endStay returns false instead of sending the
            // stay again.
            stayStartNanos = 0;

            // Preference read with default 0; a positive value sends corestate "1", and zero or a
            // negative value sends "0".
            int coreState = PrefsStore.getInt("392015c38c749ff083c14887d42eb292", 0);
            String val = coreState > 0 ? "1" : "0";
            StatReporter.report("corepv", new StatEvent()
                    .put("ev_ct", "staytime")
                    .put("ev_ac", "article")
                    .put("read_tm", String.valueOf(stayTime))
                    .put("ck_po", String.valueOf(readCount))
                    .put("corestate", val)
                    .put("ch_id", String.valueOf(channelId)));
            return true;
        }
        return false;
    }

    /**
     * 上报wifi和移动网络流量使用情况
     *
     * @param wifiTotal    wifi流量
     * @param mobileTotal  移动网络流量
     */
    public static void reportFlowUsage(int wifiTotal, int mobileTotal) {
        // Both totals are sent exactly as given, with no scaling.
        StatReporter.report("corepv", new StatEvent()
                .put("ev_ct", "staytime")
                .put("ev_ac", "flusage")
                .put("wififl", String.valueOf(wifiTotal))
                .put("mobilefl", String.valueOf(mobileTotal)));
    }

    /**
     * 是否是信息流卡片
     */
    public static boolean isInfoflowCard(AbstractWindow window) {
        // instanceof also matches subclasses of either window type, and a null window gives false.
        return window instanceof InfoFlowWebWindow || window instanceof PicViewWindow;
    }

    /**
     * 上报阅读卡片
     */
    public final void reportArticle(FeedItem data, int fromWhere) {
        // reportArticle and reportArticleOnce do the same thing: both pass reportAAP true and
        // extraLoadType "-1", which takes the branch that derives the load type from fromWhere and
        // the item.
        reportArticleStat(data, fromWhere, true, "-1");
    }

    public final void reportArticleOnce(FeedItem data, int fromWhere) {
        reportArticleStat(data, fromWhere, true, "-1");
    }

    public final void reportArticleEx(FeedItem data, int fromWhere, boolean reportAAP, String extraLoadType) {
        reportArticleStat(data, fromWhere, reportAAP, extraLoadType);
    }

    private void reportArticleStat(FeedItem data, int fromWhere, boolean reportAAP, String extraLoadType) {
        if (data == null) {
            return;
        }

        // A current channel with entryType 7 overrides the caller's fromWhere with 4.
        if (currentChannel != null && currentChannel.entryType == 7) {
            fromWhere = 4;
        }

        if (!StringUtils.isEmpty(extraLoadType) && !extraLoadType.equals("-1")) {
            if (!"6".equals(extraLoadType) && !"5_1".equals(extraLoadType) && !"5_2".equals(extraLoadType)
                    && !"8".equals(extraLoadType)) {
                "7".equals(extraLoadType);
            }
        } else {
            int loadType;
            // Load type: fromWhere 2 gives 2, a non-ContentItem gives 3, and a ContentItem gives 1
            // when its videoType is 1 and its videoList is non-empty, otherwise 0.
            if (fromWhere == 2) {
                loadType = 2;
            } else if (!(data instanceof ContentItem)) {
                loadType = 3;
            } else {
                ContentItem content = (ContentItem) data;
                loadType = content.getVideoInfo().videoType == 1 && content.getVideoInfo().videoList != null
                        && content.getVideoInfo().videoList.size() != 0 ? 1 : 0;
            }
            // the computed values below are not used any further
            if (loadType != 2) {
                int itemType = data.getItemType();
                if (itemType != ItemTypes.TYPE_PRIMARY && itemType != ItemTypes.TYPE_SECONDARY) {
                    int defaultType = ItemTypes.TYPE_DEFAULT;
                }
            } else {
                int itemType = data.getItemType();
                if (itemType != ItemTypes.TYPE_PRIMARY && itemType != ItemTypes.TYPE_SECONDARY) {
                    int defaultType = ItemTypes.TYPE_DEFAULT;
                }
            }
        }
        // The last-shown data is set only when reportAAP is true and DrawableUtils.shouldSkipStat
        // returns false for the item.
        if (reportAAP && !DrawableUtils.shouldSkipStat(data)) {
            ItemStatCollector collector = ItemStatCollector.getInstance();
            // An item with an empty id leaves the collector's last show time and record as they
            // were.
            if (data != null && !StringUtils.isEmpty(data.getId())) {
                collector.lastShowTime = -1L;
                collector.lastShowTime = System.currentTimeMillis();
                // Called with false here, as for the first of the two records that reportPlayStop
                // builds.
                collector.lastShowRecord = ItemStatCollector.createRecord(data, false);
            }
        }
    }


    public static void reportPlayStart(Bundle bundle) {
        // bundle must not be null. Values read with bundle.get go through String.valueOf, so a
        // missing key is sent as the text "null", while getInt gives 0 for a missing result.
        StatReporter.report("videoplayer", new StatEvent()
                .put("ev_ct", "player").put("ev_ac", "play").put("result", String.valueOf(bundle.getInt("result")))
                .put("scr", String.valueOf(bundle.get("scr"))).put("ch_id", String.valueOf(bundle.get("ch_id")))
                .put("page", String.valueOf(bundle.get("page"))).put("isauto", String.valueOf(bundle.get("isauto"))).withDefaults());
    }

    public static void reportPlayStop(Bundle bundle, FeedItem item) {
        // play_tm is in milliseconds: the event sends whole seconds (65400 becomes "65"), while
        // the record durations below keep the millisecond value.
        int playtime = bundle.getInt("play_tm");
        StatReporter.report("videoplayer", new StatEvent()
                .put("ev_ct", "player").put("ev_ac", "stop").put("scr", String.valueOf(bundle.get("scr")))
                .put("page", String.valueOf(bundle.get("page"))).put("v_finish", String.valueOf(bundle.get("v_finish")))
                .put("play_tm", String.valueOf(playtime / 1000)).put("play_pos", String.valueOf(bundle.getFloat("play_pos")))
                .put("result", String.valueOf(bundle.getInt("result"))).put("ch_id", String.valueOf(bundle.get("ch_id")))
                .put("play_url", String.valueOf(bundle.get("play_url"))).put("error_code", String.valueOf(bundle.get("error_code")))
                .withDefaults());

        ItemStatCollector statWrapper = ItemStatCollector.getInstance();
        long cost = (long) playtime;
        int result = bundle.getInt("result");
        int lagNum = bundle.getInt("lagged");
        String playScene = bundle.getString("scene");
        // Two records are built from the same item, with the flag false and then true; each is
        // added to the batch only if createRecord returns non-null.
        StatRecord adData = ItemStatCollector.createRecord(item, false);
        if (adData != null) {
            adData.duration = cost;
            statWrapper.batch.records.add(adData);
        }
        StatRecord videoData = ItemStatCollector.createRecord(item, true);
        if (videoData != null) {
            videoData.duration = cost;
            // The cast expects a ContentItem. Any exception while building the JSON, a failed cast
            // included, goes to ExceptionHandler, and the record is still added, but without
            // extra.
            try {
                JSONObject videoObj = new JSONObject();
                videoObj.putOpt("video_id", ((ContentItem) item).getVideoInfo().getVideoId());
                videoObj.putOpt("played", cost);
                videoObj.putOpt("error", result);
                videoObj.putOpt("lagged", lagNum);
                videoObj.putOpt("scene", playScene);
                videoData.extra = videoObj;
            } catch (Exception e) {
                ExceptionHandler.handle();
            }
            statWrapper.batch.records.add(videoData);
            // Only this path flushes the batch. If only the first record was built, this call
            // leaves it unflushed in the batch.
            statWrapper.flush();
        }
    }

    public static void reportPause(Bundle bundle) {
        StatReporter.report("videoplayer", new StatEvent()
                .put("ev_ct", "player").put("ev_ac", "pause").put("v_pause", String.valueOf(bundle.get("v_pause")))
                .put("scr", String.valueOf(bundle.get("scr"))).put("page", String.valueOf(bundle.get("page")))
                .put("ch_id", String.valueOf(bundle.get("ch_id"))).withDefaults());
    }

    public static void reportPlayerBehavior(Bundle bundle) {
        StatReporter.report("videoplayer", new StatEvent()
                .put("ev_ct", "player").put("ev_ac", "player_behave").put("function", String.valueOf(bundle.get("function")))
                .put("scr", String.valueOf(bundle.get("scr"))).put("ch_id", String.valueOf(bundle.get("ch_id")))
                .put("page", String.valueOf(bundle.get("page"))).withDefaults());
    }

    /**
     * 信息流刷新加载统计
     * @param channelId 频道id
     * @param loadResult 加载结果
     */
    public static void reportLoadResult(long channelId, LoadResult loadResult) {
        // Local loads are neither reported nor counted, and a null result is ignored.
        if (loadResult == null || loadResult.source == LoadSource.LOCAL) {
            return;
        }
        int loadOp = -1;
        if (loadResult.source == LoadSource.NEW) {
            // For new loads, a refresh gives 0; otherwise a positive refreshType is used as is (3
            // gives 3), and 0 or less gives 1. History loads give 2, and any other source keeps
            // -1.
            loadOp = loadResult.isRefresh ? 0 : loadResult.refreshType > 0 ? loadResult.refreshType : 1;
        } else if (loadResult.source == LoadSource.HISTORY) {
            loadOp = 2;
        }

        // Only successful loads send an event, but the session load counter below is increased for
        // every non-local load, failed ones included.
        if (loadResult.state == LoadResult.State.SUCCESS) {
            int loadCount = loadResult.count;
            StatReporter.report("corepv", new StatEvent()
                    .put("ev_ct", "infoflow").put("ev_ac", "load").put("load_op", String.valueOf(loadOp))
                    .put("load_count", String.valueOf(loadCount)).put("ch_id", String.valueOf(channelId)).withDefaults());
        }

        InfoFlowStats.Session.getInstance().counters.loadCount++;
    }
    //------统计接口-END----------------------------------------------------

    public static void reportException(String data, String errorMessage) {
        StatReporter.report("infoflowdev", new StatEvent()
                .put("ev_ct", "exception").put("ev_ac", "exception").put("e_msg", data)
                .put("e_detail", errorMessage != null ? errorMessage : "")
                .put("e_detail_ext1", "").withDefaults());
    }

    public static void reportDeviceId() {
        StatReporter.report("infoflowdev", new StatEvent()
                .put("ev_ct", "deviceid").put("ev_ac", "deviceid")
                .put("deviceid", PrefsStore.getString("device_id", "null")));
    }

    /**
     * 上报卡片点击
     */
    public static void reportCardClick(int vaType, long channelId) {
        StatReporter.report("videolist", new StatEvent()
                .put("ev_ct", "card").put("ev_ac", "card").put("function", String.valueOf(vaType))
                .put("ch_id", String.valueOf(channelId)).withDefaults());
    }

    /**
     * 分享点击
     * @param pkgName 分享平台
     * @param statSource 统计来源
     */
    public static void reportShareClick(String pkgName, String statSource) {
        StatReporter.report("videolist", new StatEvent()
                .put("ev_ct", "share").put("ev_ac", "share_click")
                .put("platform", pkgName).put("source", statSource).withDefaults());
    }

    /**
     * 分享一个条目
     * @param fullScreen 是否在全屏播放时分享
     * @param statSource 统计来源
     */
    public final void statShare(long channelId, String itemId, boolean fullScreen, String statSource) {
        StatReporter.report("videolist", new StatEvent()
                .put("ev_ct", "share").put("ev_ac", "share")
                .put("ch_id", String.valueOf(channelId)).put("item_id", itemId)
                .put("full_screen", fullScreen ? "1" : "0").put("source", statSource).withDefaults());
    }

    public static void reportDownloadPageOp(int value) {
        StatReporter.report("minetab", new StatEvent()
                .put("ev_ct", "dlpage").put("ev_ac", "dlpage_op").put("ck_op", String.valueOf(value)).withDefaults());
    }

    public static void reportUserGuideCard(String target, long cost, String leave) {
        StatReporter.report("others", new StatEvent()
                .put("ev_ct", "userguide").put("ev_ac", "card").put("page", target)
                .put("tm", String.valueOf((float) cost / 1000)).put("leave", leave).withDefaults());
    }

    public static void reportFavDone(int favoriteCount, String extend) {
        StatReporter.report("others", new StatEvent()
                .put("ev_ct", "nu_fav").put("ev_ac", "done").put("exit", String.valueOf(favoriteCount))
                .put("classify", extend).withDefaults());
    }

    public static void reportSearchFrame() {
        StatReporter.report("discover", new StatEvent()
                .put("ev_ct", "search").put("ev_ac", "frame").put("click", "1").withDefaults());
    }

    public static void reportHotSearchClick(String topic, boolean rise, int position) {
        StatReporter.report("discover", new StatEvent()
                .put("ev_ct", "search").put("ev_ac", "hot_click")
                .put("rw", topic).put("click_type", rise ? "1" : "0").put("ck_po", String.valueOf(position)).withDefaults());
    }

    public static void reportSearchHistoryClick(String type) {
        StatReporter.report("discover", new StatEvent()
                .put("ev_ct", "search").put("ev_ac", "history_click").put("his_op", type).withDefaults());
    }

    public static void reportSearchFrameKeyword(String extend) {
        StatReporter.report("discover", new StatEvent()
                .put("ev_ct", "search").put("ev_ac", "frame_s").put("kw", extend).withDefaults());
    }

    public static void reportFreeGifClick(String itemPos) {
        StatReporter.report("discover", new StatEvent()
                .put("ev_ct", "freegif").put("ev_ac", "freegif_ck").put("ck_po", itemPos).withDefaults());
    }

    public static void reportFreeGifReadClick(String itemPos) {
        StatReporter.report("discover", new StatEvent()
                .put("ev_ct", "freegif").put("ev_ac", "freegif_rd_ck").put("ck_po", itemPos).withDefaults());
    }

    public static void reportFreeGifRead(int articleCount, int time) {
        StatReporter.report("discover", new StatEvent()
                .put("ev_ct", "freegif").put("ev_ac", "freegif_rd")
                .put("num_nd", String.valueOf(articleCount))
                .put("tm", String.valueOf(time)).withDefaults());
    }

    public static void reportTopicClick(String extend, int from) {
        StatReporter.report("discover", new StatEvent()
                .put("ev_ct", "topic").put("ev_ac", "topic_ck").put("name", extend)
                .put("pos", String.valueOf(from)).withDefaults());
    }

    public static void reportClassifyClick(String extend) {
        StatReporter.report("discover", new StatEvent()
                .put("ev_ct", "classify").put("ev_ac", "classify_ck")
                .put("small", extend).withDefaults());
    }

}
