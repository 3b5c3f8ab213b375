/*
 * Static helpers for the video feed channel: building shape, stroke and state-list drawables and
 * color state lists, formatting file sizes, durations and colors, reading parameters out of URLs
 * and link strings, turning a favorite response into an article item and link text into share
 * data, and answering device, config and login checks. Several selector builders reuse the
 * round-rect and stroke-round helpers further down. Static fields hold shared state: the flow
 * switch, a one-time report flag, cached WebP and screen-size results, and the last computed login
 * status.
 */
package com.uc.videoflow.channel.shape;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.ArcShape;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import com.uc.base.system.DeviceInfo;
import com.uc.base.system.SystemUtil;
import com.uc.base.system.context.AppContext;
import com.uc.base.util.assistant.UCAssert;
import com.uc.base.util.device.ScreenInfo;
import com.uc.base.util.temp.ResourceHelper;
import com.uc.base.util.text.StringUtils;
import com.uc.base.util.url.UrlUtils;
import com.uc.common.config.ConfigManager;
import com.uc.framework.FrameworkManager;
import com.uc.framework.MessageIds;
import com.uc.framework.resources.ThemeStateDrawable;
import com.uc.infoflow.sdk.core.model.FavoriteResponse;
import com.uc.infoflow.sdk.data.card.model.Card;
import com.uc.infoflow.sdk.core.model.card.BottomBar;
import com.uc.infoflow.sdk.core.model.card.BottomBarExtra;
import com.uc.infoflow.sdk.core.model.card.ErrorPanel;
import com.uc.infoflow.sdk.core.model.media.VideoInfo;
import com.uc.feed.json.ArticleInfo;
import com.uc.infoflow.sdk.core.model.channel.ChannelItem;
import com.uc.videoflow.R;
import com.uc.videoflow.base.stat.VideoFlowStat;
import com.uc.videoflow.business.login.LoginManager;
import com.uc.videoflow.business.login.LoginManager.LoginState;
import com.uc.videoflow.business.sclinfo.SclInfo;
import com.uc.videoflow.channel.action.ShareData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DrawableUtils {
    /**
     * Set after the first armv7 CPU-arch mismatch report, so isWebViewLentpEnabled sends that stat
     * at most once per process.
     */
    private static boolean hasReportedLentpMismatch = false;

    /**
     * Read only by isFlowEnabledForSdk; true until setFlowEnabled turns it off.
     */
    private static boolean flowEnabled = true;

    /**
     * 设置是否支持影流，默认开关开着
     */
    public static void setFlowEnabled(boolean isFlowEnabled) {
        flowEnabled = isFlowEnabled;
    }

    /**
     * 从url中提取文章id
     */
    public static String extractArticleId(String url) {
        String articleId;
        // Null or empty input yields an empty string rather than null; otherwise the result is
        // whatever UrlUtils returns for the sm_article_id query parameter.
        if (StringUtils.isEmpty(url)) {
            articleId = "";
        } else {
            // get articleId
            articleId = UrlUtils.getParamValue(url, "sm_article_id");
        }
        return articleId;
    }

    /**
     * 从url提取下载type
     */
    public static String extractDlType(String url) {
        // Same empty-input rule as extractArticleId, here for the dl_type parameter.
        if (StringUtils.isEmpty(url)) {
            return "";
        }
        return UrlUtils.getParamValue(url, "dl_type");
    }

    /**
     * A null card gives a fresh ArticleInfo with every field left at its default; otherwise the
     * flat favorite fields are copied, and a nested VideoInfo, its ErrorPanel image and a
     * one-entry cards list holding a BottomBar are built from them.
     */
    public static ArticleInfo buildItemFromCard(FavoriteResponse card) {
        ArticleInfo iflowItem = new ArticleInfo();
        if (card != null) {
            iflowItem.id = card.id;
            iflowItem.title = card.title;
            iflowItem.url = card.url;
            iflowItem.coverUrl = card.coverUrl;
            iflowItem.source = card.source;
            iflowItem.summary = card.summary;
            iflowItem.publishTime = card.publishTime;
            iflowItem.commentCount = card.commentCount;

            iflowItem.likeCount = card.likeCount;
            iflowItem.shareCount = card.shareCount;
            iflowItem.category = card.category;
            iflowItem.duration = card.duration;
            iflowItem.video = new VideoInfo();
            iflowItem.video.videoId = card.videoId;
            iflowItem.video.playCount = card.playCount;
            iflowItem.video.coverUrl = card.videoCoverUrl;
            iflowItem.video.ratio = card.videoRatio;
            ErrorPanel image = new ErrorPanel();
            // The ErrorPanel is attached before its fields are filled; the fields land on the same
            // object, so this order is harmless.
            iflowItem.video.image = image;
            image.url = card.imageUrl;
            image.width = card.imageWidth;
            image.height = card.imageHeight;

            // For a non-null card the list always holds exactly one BottomBar, pointing at the
            // article url and carrying an empty extra.
            iflowItem.cards = new ArrayList<>();
            BottomBar bottomBar = new BottomBar();
            bottomBar.url = card.url;
            bottomBar.extra = new BottomBarExtra();
            iflowItem.cards.add(bottomBar);
        }
        return iflowItem;
    }

    public static ShareData createChannelItem(String title, int from) {
        // channelId starts at -1, the add button is shown and the item is visible; only title and
        // from come from the caller.
        ShareData holder = new ShareData();
        holder.from = from;
        holder.channelId = -1;
        holder.title = title;
        holder.hideAddButton = false;
        holder.visible = true;
        return holder;
    }

    /**
     * 文件大小格式化
     *
     * @param size bytes
     */
    public static String formatFileSize(long size) {
        // Thresholds are strict, so any size up to and including 1024, and any negative size,
        // returns the fixed "0.0B". Each branch rounds to two decimals: 1536 bytes gives 1536 /
        // 1024 = 1.5, times 100 = 150, rounded and divided by 100f = 1.5, so "1.5K"; 2048 gives
        // "2.0K" because float text keeps one decimal.
        String strFileSize = "0.0B";
        if (size > 1024 * 1024 * 1024) {       // GB
            strFileSize = Math.round(size / (float) (1024 * 1024 * 1024) * 100) / 100f + "G";
        } else if (size > 1024 * 1024) {       //MB
            strFileSize = Math.round(size / (float) (1024 * 1024) * 100) / 100f + "M";
        } else if (size > 1024) {       //KB
            strFileSize = Math.round(size / (float) 1024 * 100) / 100f + "K";
        }
        return strFileSize;
    }

    /**
     * 播放时间格式化
     *
     * @param duration ms
     */
    public static String formatDuration(int duration) {
        String playTime;
        // Zero or negative durations return the fixed unknown-time text. Minutes are not capped at
        // 60: 125000 ms gives minute 2 and second 5, so "02:05", and 3600000 ms gives "60:00".
        if (duration <= 0) {
            playTime = "未知时间";
        } else {
            int minute = duration / (60 * 1000);
            int second = (duration % (60 * 1000)) / 1000;

            StringBuilder buf = new StringBuilder();
            if (minute < 10) {
                buf.append(0);
            }
            buf.append(minute).append(":");
            if (second < 10) {
                buf.append(0);
            }
            buf.append(second);
            playTime = buf.toString();
        }
        return playTime;
    }

    public static boolean isFlowEnabledForSdk() {
        // Both the switch and API level 11 or higher are required.
        return flowEnabled && Build.VERSION.SDK_INT >= 11;
    }

    public static ShapeDrawable createStrokeRectDrawable(int color, int alpha, float strokeWidth) {
        ShapeDrawable shapeDrawable = new ShapeDrawable(new RectShape());
        shapeDrawable.getPaint().setStyle(Paint.Style.STROKE);
        shapeDrawable.getPaint().setStrokeWidth(strokeWidth);
        // setColor also sets the paint's alpha from the color's alpha byte, so setAlpha must come
        // after it or the given alpha would be overwritten.
        shapeDrawable.getPaint().setColor(color);
        shapeDrawable.getPaint().setAlpha(alpha);
        return shapeDrawable;
    }

    public static ShapeDrawable createFillRectDrawable(int color) {
        ShapeDrawable shapeDrawable = new ShapeDrawable(new RectShape());
        shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
        shapeDrawable.getPaint().setColor(color);
        return shapeDrawable;
    }

    public static Drawable createPressedSelector(int textColor, int transparentTextColor) {
        ThemeStateDrawable stateListDrawable = new ThemeStateDrawable();
        // The pressed entry is added before the empty state set; in Android state matching an
        // empty set matches any state, so it acts as the fallback after pressed.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(transparentTextColor));
        stateListDrawable.addState(new int[]{}, new ColorDrawable(textColor));
        return stateListDrawable;
    }

    /**
     * A null list yields an empty list. Elements are read as ChannelItem, so each must be one;
     * order is kept and only items with visible set are copied into a new list, leaving the input
     * untouched.
     */
    public static List filterVisibleItems(List channelItems) {
        List list = new ArrayList();
        if (channelItems != null) {
            Iterator<ChannelItem> iterator = channelItems.iterator();
            while (iterator.hasNext()) {
                ChannelItem item = iterator.next();
                if (item.visible) {
                    list.add(item);
                }
            }
        }
        return list;
    }

    public static boolean isAppsExchangeCard(Card card) {
        // True only for the two exchange card ids; a null card is false.
        return card != null && ("apps_exchange_new_card".equals(card.getId()) || "apps_exchange_active_card".equals(card.getId()));
    }

    private static boolean isModelInList(String list) {
        // The list is split on commas and an entry must equal Build.MODEL ignoring case; an empty
        // list or no matching entry gives false.
        if (!StringUtils.isEmpty(list)) {
            String[] devices = StringUtils.split(list, ",");
            if (devices.length > 0) {
                String model = Build.MODEL;
                for (String device : devices) {
                    if (device.equalsIgnoreCase(model)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static ColorStateList getColorStateList(int color) {
        // Same RGB at alpha 128, about half opacity, used for pressed and focused; normal and
        // disabled keep the original color.
        int alphaColor = Color.argb(128, Color.red(color), Color.green(color), Color.blue(color));
        return buildColorStateList(color, alphaColor, color);
    }

    public static ColorStateList buildColorStateList(int normalColor, int pressedColor, int disabledColor) {
        // ColorStateList picks the first row that matches, so a pressed view gets pressedColor
        // even when disabled, and the enabled row is reached only when the view is neither pressed
        // nor focused.
        int[][] states = {
                new int[]{android.R.attr.state_pressed},
                new int[]{android.R.attr.state_focused},
                new int[]{android.R.attr.state_enabled},
                new int[]{-android.R.attr.state_enabled},
        };

        int[] colors = {pressedColor, pressedColor, normalColor, disabledColor};
        return new ColorStateList(states, colors);
    }

    public static int[] getDeleteSizePixels() {
        // Width and height both come from the same dimension resource, truncated to whole pixels.
        return new int[]{(int) ResourceHelper.getDimension(R.dimen.infoflow_delete_size),
                (int) ResourceHelper.getDimension(R.dimen.infoflow_delete_size)};
    }

    public static boolean isWebViewLentpEnabled() {
        boolean hasLentp = false;
        // Config "0" turns the feature off; a missing value (null) is not "0" and goes on, but
        // then matches neither "1" nor "2" and ends false.
        String tmp = ConfigManager.getInstance().getValue("infoflow_webview_lentp");
        if (!"0".equals(tmp)) {
            // Only armv7 ABIs can enable it. CPU arch 0 on such an ABI sends the e_lentp_not_match
            // stat once and returns false; arch 1 enables it for "1", and for "2" only on tablets
            // or large screens; any other arch returns false.
            if (ScreenInfo.getAbi().startsWith("armv7")) {
                if (ScreenInfo.getCpuArch() == 0) {
                    if (!hasReportedLentpMismatch) {
                        VideoFlowStat.getInstance().reportException("e_lentp_not_match", "");
                        hasReportedLentpMismatch = true;
                    }
                } else {
                    if (ScreenInfo.getCpuArch() == 1) {
                        if ("1".equals(tmp)) {
                            hasLentp = true;
                        } else if ("2".equals(tmp)) {
                            if (DeviceInfo.isTablet() || DeviceInfo.isLargeScreen()) {
                                hasLentp = true;
                            }
                        }
                    }
                }
            }
        }

        return hasLentp;
    }

    public static String stripPrefixRepeats(String url, String flag, boolean hasUCParam) {
        String tempUrl;
        String headUrl = "";
        String lastUel = url;
        while (lastUel.startsWith(flag)) {
            tempUrl = lastUel;

            int index = tempUrl.indexOf(flag);
            lastUel = tempUrl.substring(index + flag.length());
            headUrl = tempUrl;
        }
        // Without hasUCParam, or when the stripped rest is an http or https URL, the fully
        // stripped string is returned; otherwise headUrl, which is empty when url never started
        // with flag.
        return !hasUCParam || (lastUel.startsWith("http://") || lastUel.startsWith("https://")) ? lastUel : headUrl;
    }

    public static int transparentColorIf(boolean on) {
        // Both results are fully transparent; they differ only in RGB, white versus black.
        return on ? Color.parseColor("#00FFFFFF") : Color.TRANSPARENT;
    }

    public static int applyNightCover(int color) {
        // In night mode the color is passed to ResourceHelper.mixColor together with the
        // night_cover resource color; in day mode it is returned unchanged.
        if (ResourceHelper.isNightMode()) {
            return ResourceHelper.mixColor(AppContext.getResources().getColor(R.color.night_cover), color);
        }
        return color;
    }

    public static long parseBtifl(String btiflStr) {
        if (StringUtils.isNotEmpty(btiflStr)) {
            // The btifl value is read as a URL parameter of the given string.
            String btifl = UrlUtils.getParamValue(btiflStr, "btifl");
            if (StringUtils.isNotEmpty(btifl)) {
                try {
                    // StringUtils.parseLong is given 0 as its fallback; an exception from it falls
                    // through to the -1 below, the same result as an empty input or a missing
                    // parameter.
                    return StringUtils.parseLong(btifl, 0);
                } catch (Exception e) {

                }
            }
        }

        return -1;
    }

    public static String disableVideoAndCommentFlags(String url) {
        if (url == null) {
            return null;
        }
        // replaceAll treats its first argument as a regex, but these patterns hold no special
        // characters, so every occurrence of the literal text is replaced.
        return url.replaceAll("ignore_video=1", "ignore_video=0")
                .replaceAll("from_comments=1", "from_comments=0");
    }

    /**
     * -1 unprobed, 1 decoder works, 0 failed; probed at most once per process, and only after the
     * config and API checks pass.
     */
    private static int webpSupport = -1;

    public static boolean isWebpSupported() {
        if ("1".equals(ConfigManager.getInstance().getValue("infoflow_image_webp_enable"))) {
            // API 18 and anything below 17 return false without probing, so only API 17 and 19 or
            // higher reach the decode test.
            if (Build.VERSION.SDK_INT == 18) {
                return false;
            } else if (Build.VERSION.SDK_INT < 17) {
                return false;
            }

            if (webpSupport == -1) {
                // 一张极小的无损WebP图片，用于探测解码能力
                byte[] webpBytes = new byte[]{
                        0x52, 0x49, 0x46, 0x46, 0x1A, 0x00, 0x00, 0x00,
                        0x57, 0x45, 0x42, 0x50, 0x56, 0x50, 0x38, 0x4C,
                        0x0D, 0x00, 0x00, 0x00,
                        0x2F, 0x00, 0x00, 0x00,
                        0x10, 0x07, 0x10, 0x11, 0x11, (byte) 0x88, (byte) 0x88, (byte) 0xFE, 0x07, 0x00};
                Bitmap bitmap = null;
                try {
                    // A non-null bitmap means the platform decoded the bytes; it is recycled at
                    // once since only the outcome is kept. A null result or an exception records
                    // 0.
                    bitmap = BitmapFactory.decodeByteArray(webpBytes, 0, webpBytes.length);
                    if (bitmap != null) {
                        webpSupport = 1;
                        bitmap.recycle();
                    } else {
                        webpSupport = 0;
                    }
                } catch (Exception ex) {
                    webpSupport = 0;
                }
            }
            return webpSupport == 1;
        }
        return false;
    }

    /**
     * 是否非高分辨率屏幕
     */
    private static int screenSizeLevel = -1;

    /**
     * Computed once from the pixel count against 720 * 720 = 518400 and cached, so later screen
     * size changes are not seen. Example: 720x1280 = 921600 is above, giving level 2 and false;
     * 480x800 = 384000 is not, giving level 1 and true.
     */
    public static boolean isLowResolutionScreen() {
        if (screenSizeLevel == -1) {
            if (ScreenInfo.screenWidth * ScreenInfo.screenHeight > 720 * 720) {
                screenSizeLevel = 2;
                return false;
            } else {
                screenSizeLevel = 1;
            }
        }
        return screenSizeLevel == 1;
    }

    /**
     * 频道标题列表是否有改变
     */
    public static boolean isArticleListChanged(List<ChannelItem> list1, List<ChannelItem> list2) {
        // Null lists or different sizes count as changed. Items are compared by position on name,
        // subscribed, id and version, so a reorder also counts as a change.
        if (list1 == null || list2 == null || list1.size() != list2.size()) {
            return true;
        }
        for (int i = 0; i < list1.size(); i++) {
            if (!StringUtils.equals(list1.get(i).name, list2.get(i).name)) {
                return true;
            }


            if (list1.get(i).subscribed != list2.get(i).subscribed) {
                return true;
            }

            if (list1.get(i).id != list2.get(i).id) {
                return true;
            }

            if (list1.get(i).version != list2.get(i).version) {
                return true;
            }
        }
        return false;
    }

    /**
     * Last answer of isAutoLoginRequired, 1 meaning yes; left unchanged when that method returns
     * early.
     */
    private static int loginStatus = -1;

    /**
     * 是否需要自动登陆到内容流服务器。
     * 缓存中没有userid或用户已登陆时不需要，否则根据登陆状态及推送开关决定。
     *
     * @return 是否需要登陆
     */
    public static boolean isAutoLoginRequired() {
        if (StringUtils.isEmpty(ScreenInfo.getUserId()) || SystemUtil.isLoggedIn()) {
            return false;
        }
        // Login state under the key "1002": LOGGED_IN gives true; NONE gives true only when
        // op_auto_login_close is "1"; any other state gives false.
        LoginState state = LoginManager.getLoginState("1002");
        if (state == LoginState.LOGGED_IN) {
            loginStatus = 1;
        } else if (state == LoginState.NONE) {
            if (ConfigManager.getInstance().getValue("op_auto_login_close").equals("1")) {
                loginStatus = 1;
            } else {
                loginStatus = 0;
            }
        } else {
            loginStatus = 0;
        }

        return loginStatus == 1;
    }

    public static float getTextHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // bottom minus top spans the full font extent, wider than ascent to descent, and is
        // rounded up to a whole pixel.
        return (float) Math.ceil(fm.bottom - fm.top);
    }

    public static int blendColor(int bg, int fg, float alpha) {
        int fg_a = Color.alpha(fg);
        int fg_r = Color.red(fg);
        int fg_g = Color.green(fg);
        int fg_b = Color.blue(fg);
        int bg_a = Color.alpha(bg);
        int bg_r = Color.red(bg);
        int bg_g = Color.green(bg);
        int bg_b = Color.blue(bg);

        // Below 1.0 each channel moves linearly from bg toward fg by alpha, truncating toward
        // zero: bg 0xFF000000, fg 0xFFFFFFFF and alpha 0.5 give 0 + (int)(255 * 0.5) = 127 per RGB
        // channel, so 0xFF7F7F7F. At 1.0 or above fg is returned as is.
        if (alpha < 1.0f) {
            return Color.argb(
                    bg_a + (int) ((float) (fg_a - bg_a) * alpha),
                    bg_r + (int) ((float) (fg_r - bg_r) * alpha),
                    bg_g + (int) ((float) (fg_g - bg_g) * alpha),
                    bg_b + (int) ((float) (fg_b - bg_b) * alpha)
            );
        } else {
            return fg;
        }
    }

    /** Whether a card reloading the same image first checks the memory cache for a usable bitmap. */
    private static boolean cacheCheckEnabled = true;

    public static boolean isCacheCheckEnabled() {
        return cacheCheckEnabled;
    }

    /** Items without an id (placeholders, local cards) are left out of the article stats. */
    public static boolean shouldSkipStat(com.uc.feed.sdk.core.model.content.FeedItem data) {
        return data == null || data.getId() == null || data.getId().length() == 0;
    }

    public static boolean isFeatureEnabledFlag() {
        // True only when the framework property holds an Integer equal to 1; null or any other
        // type gives false.
        Object featureVal = FrameworkManager.getInstance().getProperty(MessageIds.STYLE_PROPERTY);
        if (featureVal instanceof Integer) {
            return ((Integer) featureVal).intValue() == 1;
        }
        return false;
    }

    public static ThemeStateDrawable createStateListDrawable(final int normalColor, final int pressedColor, final int disabledColor, final int radius) {
        ThemeStateDrawable stateListDrawable = new ThemeStateDrawable();
        // All three states are round rects of the same radius built by createRoundRectDrawable;
        // they differ only in fill color.
        ShapeDrawable normal = DrawableUtils.createRoundRectDrawable(radius, normalColor);
        ShapeDrawable pressed = DrawableUtils.createRoundRectDrawable(radius, pressedColor);
        ShapeDrawable disabled = DrawableUtils.createRoundRectDrawable(radius, disabledColor);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed},
                pressed);
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, normal);
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, disabled);
        return stateListDrawable;
    }

    public static ThemeStateDrawable createColorSelector(int checked) {
        ThemeStateDrawable stateListDrawable = new ThemeStateDrawable();
        // Pressed shows the given color; every other state is transparent.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(checked));
        stateListDrawable.addState(new int[]{}, new ColorDrawable(Color.TRANSPARENT));

        return stateListDrawable;
    }

    public static ThemeStateDrawable createOvalSelector(int strokeColor, int normalColor, int pressedColor, int radius) {
        // Both states come from createStrokeRoundDrawable, so the outline is a 1 px stroke in
        // strokeColor and only the fill differs; setShape(RECTANGLE) keeps them rectangles,
        // rounded by radius.
        GradientDrawable pressedDrawable = DrawableUtils.createStrokeRoundDrawable(strokeColor, pressedColor, radius);
        GradientDrawable checkedDrawable = DrawableUtils.createStrokeRoundDrawable(strokeColor, normalColor, radius);
        pressedDrawable.setShape(GradientDrawable.RECTANGLE);
        checkedDrawable.setShape(GradientDrawable.RECTANGLE);
        ThemeStateDrawable stateListDrawable = new ThemeStateDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        stateListDrawable.addState(new int[]{}, checkedDrawable);

        return stateListDrawable;
    }

    /**
     * A transparent round rect with a stroke: radius and stroke width in px.
     */
    public static GradientDrawable createStrokeDrawable(int radius, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setStroke(strokeWidth, strokeColor);
        // Fill color 0 is fully transparent, so only the stroke is drawn.
        drawable.setColor(0);
        return drawable;
    }

    /**
     * Drops prefix from the start of text; with ignoreCase the prefix matches in any case.
     */
    public static String removePrefix(String text, String prefix, boolean ignoreCase) {
        if (text == null || prefix == null) {
            return text;
        }
        boolean matches = ignoreCase ? text.regionMatches(true, 0, prefix, 0, prefix.length()) : text.startsWith(prefix);
        return matches ? text.substring(prefix.length()) : text;
    }

    public static ShapeDrawable createRoundRectDrawable(final int roundRadius, final int color) {
        float radius = roundRadius;
        // The eight values are the x and y radius of each of the four corners; null inset and
        // inner radii give a solid shape.
        float[] radiusArray = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        RoundRectShape roundRect = new RoundRectShape(radiusArray, null, null);
        ShapeDrawable dw = new ShapeDrawable();
        dw.setShape(roundRect);
        dw.getPaint().setColor(color);
        return dw;
    }

    public static GradientDrawable createStrokeRoundDrawable(int stroke, int uncheckColor, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        // Stroke width is fixed at 1 px; the first argument is the stroke color, not a width.
        drawable.setStroke(1, stroke);
        drawable.setCornerRadius(radius);
        drawable.setColor(uncheckColor);
        return drawable;
    }

    public static ShapeDrawable createDotDrawable(int color, int intrinsicWidth, int intrinsicHeight) {
        // A 0-to-360 sweep fills the whole oval, which is a circle only when the bounds are
        // square.
        ArcShape circle = new ArcShape(0, 360);
        ShapeDrawable result = new ShapeDrawable(circle);
        result.setIntrinsicWidth(intrinsicWidth);
        result.setIntrinsicHeight(intrinsicHeight);
        result.getPaint().setColor(color);
        result.getPaint().setStyle(Paint.Style.FILL);
        return result;
    }

    public static ShapeDrawable createRingDrawable(int color, int intrinsicWidth, int intrinsicHeight, int stroke) {
        ArcShape circle = new ArcShape(0, 360);
        ShapeDrawable result = new ShapeDrawable(circle);
        result.setIntrinsicWidth(intrinsicWidth);
        result.setIntrinsicHeight(intrinsicHeight);
        result.getPaint().setColor(color);
        result.getPaint().setStyle(Paint.Style.STROKE);
        result.getPaint().setStrokeWidth(stroke);
        return result;
    }

    /**
     * 画一个按下时轮廓半透明的状态列表Drawable
     */
    public static ThemeStateDrawable createTranslucentPressedSelector(int color, int innerColor, float radius) {
        // The pressed outline is the same RGB at alpha 128; the inner fill is the same in both
        // states.
        int p_alpha = Color.argb(128, Color.red(color), Color.green(color), Color.blue(color));
        GradientDrawable pressedDrawable = createStrokeRoundDrawable(p_alpha, innerColor, radius);
        GradientDrawable checkedDrawable = createStrokeRoundDrawable(color, innerColor, radius);

        ThemeStateDrawable stateListDrawable = new ThemeStateDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        stateListDrawable.addState(new int[]{}, checkedDrawable);
        return stateListDrawable;
    }

    public static ThemeStateDrawable createTwoColorSelector(int stroke, int pressedStroke, int fillColor) {
        // Radius 0 gives square corners; only the stroke color changes on press.
        GradientDrawable pressedDrawable = DrawableUtils.createStrokeRoundDrawable(pressedStroke, fillColor, 0);
        GradientDrawable checkedDrawable = DrawableUtils.createStrokeRoundDrawable(stroke, fillColor, 0);
        ThemeStateDrawable stateListDrawable = new ThemeStateDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        stateListDrawable.addState(new int[]{}, checkedDrawable);
        return stateListDrawable;
    }

    public static GradientDrawable createRoundFillDrawable(float radius, int color) {
        GradientDrawable toDrawable = new GradientDrawable();
        // The radius is halved, so passing the view height gives fully round ends: 40 becomes 20.
        toDrawable.setCornerRadius(radius / 2);
        toDrawable.setColor(color);
        return toDrawable;
    }

    public static GradientDrawable createPillDrawable(int height, int strokeWidth, int color) {
        GradientDrawable notifyIconBg = new GradientDrawable();
        // height / 2 is integer division before the float conversion, so an odd height of 41 gives
        // radius 20.
        notifyIconBg.setCornerRadius(height / 2);
        notifyIconBg.setStroke(strokeWidth, color);
        notifyIconBg.setColor(Color.TRANSPARENT);
        return notifyIconBg;
    }

    public static void assertMainThread() {
        // Compares the main looper with the calling thread's looper and hands the result to
        // UCAssert.mustOk, so only a call on the main thread passes.
        UCAssert.mustOk(Looper.getMainLooper() == Looper.myLooper());
    }

    public static ShareData buildShareDataFromUrl(String data) {
        ShareData channelData = new ShareData();
        // from defaults to 12 and stays so when data is empty or matches none of the three
        // formats, which are tried in the order below.
        channelData.from = 12;
        if (!TextUtils.isEmpty(data)) {
            if (data.contains("ext:iflow_open_channel_")) {
                // substring(23) drops the 23 characters of the marker, so the marker is expected
                // at the very start: "ext:iflow_open_channel_200" gives channel 200; a value
                // StringUtils cannot parse uses the 100 passed as fallback.
                channelData.channelId = StringUtils.parseLong(data.substring(23), 100L);
                channelData.from = 5;
            } else if (data.contains("ext:info_flow_open_channel")) {
                // Splits on ':' and reads the third part as &-joined key=value pairs:
                // "ext:info_flow_open_channel:ch_id=5&from=3" gives channel 5 and from 3. Pairs
                // without a value are skipped because split drops trailing empty strings, unknown
                // keys are ignored, and a repeated key overwrites the earlier one.
                String[] list = data.split(":");
                if (list != null && list.length > 2) {
                    list = list[2].split("&");
                    for (String item : list) {
                        String[] params = item.split("=");
                        if (params != null && params.length > 1) {
                            if (params[0].equals("ch_id")) {
                                channelData.channelId = StringUtils.parseLong(params[1], 0);
                            } else if (params[0].equals("from")) {
                                channelData.from = StringUtils.parseInt(params[1], 0);
                            } else if (params[0].equals("type")) {
                                channelData.type = params[1];
                            } else if (params[0].equals("hide_add_btn")) {
                                // Both flags become true only for the exact value "1".
                                channelData.hideAddButton = "1".equals(params[1]);
                            } else if (params[0].equals("goto_rootwindow")) {
                                channelData.gotoRootWindow = "1".equals(params[1]);
                            }
                        }
                    }
                }
            } else if (data.contains("sclinfo=")) {
                // SclInfo parses the whole string; its type and timestamp become sclType and
                // channelId.
                SclInfo info = new SclInfo(data);
                channelData.sclType = info.type;
                channelData.channelId = info.timestamp;
            }
        }
        return channelData;
    }

    public static boolean isHumorousChannelClosed(long channelId) {
        // Only channel 10013 can be closed; the device model list comes from config, or from the
        // built-in default when the config value is empty.
        if (10013L != channelId) return false;
        String config = ConfigManager.getInstance().getValue("infoflow_humorous_channel_close_hwac");
        if (StringUtils.isEmpty(config)) {
            config = "LA-Q1";
        }

        return isModelInList(config);
    }
}
