/*
 * Sends share content from an Intent to QQ or Qzone in one of four ways. It can launch the Qzone
 * app, call the QQ SDK for QQ or for Qzone, or open the QQ web share page in a new window through
 * the message dispatcher. Each path reads title, content, URL and file path through ShareParams,
 * and the SDK and web paths fill in defaults when content or URL is missing. Static helpers show
 * not-installed or low-version toasts and compare the installed QQ or Qzone version against a
 * minimum.
 */
package com.uc.videoflow.business.share.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;

import com.uc.base.system.PackageUtil;
import com.uc.base.system.context.ContextManager;
import com.uc.base.util.assistant.ErrorReporter;
import com.uc.base.util.temp.ResUtil;
import com.uc.base.util.text.StringUtils;
import com.uc.framework.MessageIds;
import com.uc.framework.WindowOpenParams;
import com.uc.framework.core.MessageDispatcher;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.tip.TipManager;
import com.uc.videoflow.R;
import com.uc.videoflow.business.login.QqLoginHelper;
import com.uc.videoflow.business.share.model.ShareParams;

import java.util.ArrayList;

public final class ShareIntentHandler {
    Context mContext;
    private MessageDispatcher handler;
    public ShareIntentHandler(Context context, MessageDispatcher dispatcher) {
        mContext = context;
        handler = dispatcher;
    }

    static void showNotInstalledToast() {
        TipManager.getInstance().showToast(ThemeManager.getInstance().resources.getString(R.string.share_app_not_installed),0);
    }

    public static void showLowVersionToast() {
        TipManager.getInstance().showToast(ThemeManager.getInstance().resources.getString(R.string.share_app_low_verion),0);
    }

    /**
     * A null URL does nothing. Otherwise the URL is passed through ShareController.platformServer
     * and posted as an OPEN_URL message for a new foreground window that is added to history.
     */
    final void openWebPage(String url) {
        if (url != null) {
            WindowOpenParams params = new WindowOpenParams();
            params.newWindow = true;
            params.inBackground = false;
            params.addToHistory = true;
            params.url = ShareController.platformServer(url);
            params.openType = 0;
            Message message = new Message();
            message.what = MessageIds.OPEN_URL;
            message.obj = params;
            this.handler.sendMessage(message);
        }
    }

    /**
     * The text extra is "content url" when both exist, and otherwise just the URL or just the
     * content. If startActivity throws and Qzone is installed, the app is treated as too old and
     * the low-version toast is shown; otherwise the not-installed toast is shown.
     */
    final void shareToQzone2(Intent intent) {
        intent.setPackage("com.qzone");
        try {
            String content = ShareParams.getContent(intent);
            String url = ShareParams.getUrl(intent);
            if (url != null) {
                if (content != null) {
                    url = content + " " + url;
                }
            } else {
                url = content;
            }
            intent.putExtra("android.intent.extra.TEXT", url);
            this.mContext.startActivity(intent);
            return;
        } catch (Exception e) {
            ErrorReporter.reportSilent();
            if (ShareUtil.isAppInstalled("com.qzone")) {
                showLowVersionToast();
                return;
            } else {
                showNotInstalledToast();
                return;
            }
        }
    }

    /**
     * A null intent does nothing. The image list holds at most the one local path and stays empty
     * when clearMissingPath returns an empty result.
     */
    static void shareToQzoneSdk(Intent intent) {
        QqLoginHelper instance = QqLoginHelper.getInstance();
        if (intent != null) {
            Bundle bundle = new Bundle();
            bundle.putString("req_type", "0");
            bundle.putString("title", ShareParams.getTitle(intent));
            //  分享的内容
            String content = ShareParams.getContent(intent);
            if (content == null) {
                content = "app share";
            }
            bundle.putString("summary", content);
            String url = ShareParams.getUrl(intent);
            if (url == null) {
                url = "http://home.example";
            }
            String filePath = ShareParams.getFilePath(intent);
            String imagePath = QqLoginHelper.clearMissingPath((filePath == null || !filePath.startsWith("file://")) ? filePath : filePath.substring(7));
            ArrayList<String> imageUrls = new ArrayList<>(1);
            if (StringUtils.isNotEmpty(imagePath)) {
                imageUrls.add(imagePath);
            }
            bundle.putStringArrayList("imageUrl", imageUrls);
            bundle.putString("targetUrl", url);
            bundle.putString("appName", ResUtil.getStringById(R.string.infoflow_feature_name));
            instance.uiListener.mType = 1002;
            com.tencent.tauth.c tencent = instance.tencent;
            Activity activity = (Activity) ContextManager.mContext;
            QqLoginHelper.QqUiListener uiListener = instance.uiListener;
            com.tencent.open.a.f.c("openSDK_LOG.Tencent", "shareToQzone()");
            new com.tencent.connect.c.d(tencent.pM.pH).c(activity, bundle, uiListener);
        }
    }

    /**
     * Builds the query for the QQ web share page from the intent plus app and device fields,
     * shortens a long summary, and opens the page through openWebPage. Unlike the SDK paths, the
     * image goes as a local path without clearMissingPath.
     */
    final void shareToQQWeb(Intent intent) {
        Bundle bundle = new Bundle();
        bundle.putString("title", ShareParams.getTitle(intent));
        String content = ShareParams.getContent(intent);
        if (content == null) {
            content = "app share";
        }
        bundle.putString("summary", content);
        String url = ShareParams.getUrl(intent);
        if (url == null) {
            url = "http://home.example";
        }
        bundle.putString("targetUrl", url);
        String filePath = ShareParams.getFilePath(intent);
        bundle.putString("imageLocalUrl", (filePath == null || !filePath.startsWith("file://")) ? filePath : filePath.substring(7));
        bundle.putInt("req_type", 1);
        bundle.putString("action", "shareToQQ");
        bundle.putString("appId", "YOUR_QQ_APP_ID");
        bundle.putString("sdkp", "a");
        bundle.putString("sdkv", "1.7");
        bundle.putString("status_os", Build.VERSION.RELEASE);
        bundle.putString("status_machine", Build.MODEL);
        String appLabel = getAppLabel(this.mContext);
        if (appLabel != null) {
            bundle.putString("appName", appLabel);
        }
        String contentText = bundle.getString("content");
        if (contentText != null && contentText.length() > 10) {
            bundle.putString("content", contentText.substring(0, 40) + "...");
        }
        String summaryText = bundle.getString("summary");
        // A summary longer than 80 characters is cut to 80 and "..." is added, so 100 characters
        // become 83.
        if (summaryText != null && summaryText.length() > 80) {
            bundle.putString("summary", summaryText.substring(0, 80) + "...");
        }
        String query = ShareUtil.encodeBundle(bundle);
        // With a null query, the page opens with only its fixed parameters.
        if (query != null) {
            openWebPage("http://openmobile.qq.com/api/check?page=shareindex.html&style=9&" + query.replaceAll("\\+", "%20"));
        } else {
            openWebPage("http://openmobile.qq.com/api/check?page=shareindex.html&style=9");
        }
    }

    /**
     * Uses the same defaults as shareToQzoneSdk. The image goes as a single imageUrl string rather
     * than a list, and req_type is the int 1 instead of the string "0".
     */
    static void shareToQQSdk(Intent intent) {
        QqLoginHelper instance = QqLoginHelper.getInstance();
        if (intent != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("req_type", 1);
            bundle.putString("title", ShareParams.getTitle(intent));
            String content = ShareParams.getContent(intent);
            if (content == null) {
                content = "app share";
            }
            bundle.putString("summary", content);
            String url = ShareParams.getUrl(intent);
            if (url == null) {
                url = "http://home.example";
            }
            bundle.putString("targetUrl", url);
            String filePath = ShareParams.getFilePath(intent);
            if (filePath != null && filePath.startsWith("file://")) {
                filePath = filePath.substring(7);
            }
            bundle.putString("imageUrl", QqLoginHelper.clearMissingPath(filePath));
            bundle.putString("appName", ResUtil.getStringById(R.string.infoflow_feature_name));
            instance.uiListener.mType = 1002;
            com.tencent.tauth.c tencent = instance.tencent;
            Activity activity = (Activity) ContextManager.mContext;
            QqLoginHelper.QqUiListener uiListener = instance.uiListener;
            com.tencent.open.a.f.c("openSDK_LOG.Tencent", "shareToQQ()");
            new com.tencent.connect.c.a(tencent.pM.pH).a(activity, bundle, uiListener);
        }
    }

    /**
     * Returns null for a null context or a null label, and shareToQQWeb then omits appName.
     */
    static final String getAppLabel(Context context) {
        String label = null;
        if (context != null) {
            CharSequence applicationLabel = context.getPackageManager().getApplicationLabel(context.getApplicationInfo());
            if (applicationLabel != null) {
                label = applicationLabel.toString();
            }
        }
        return label;
    }

    /**
     * Returns true when getPackageInfo gives null, which forces the compare to -1, or when
     * versionName compares below minVersion; an equal or newer version returns false.
     */
    static boolean isQqUpdateRequired(String minVersion) {
        boolean required = true;
        PackageUtil.getInstance();
        PackageInfo info = PackageUtil.getPackageInfo("com.tencent.mobileqq");
        int compare = info != null ? StringUtils.compareVersion(info.versionName, minVersion) : -1;
        if (compare >= 0) {
            required = false;
        }
        return required;
    }

    /**
     * Applies the same rule as isQqUpdateRequired to the Qzone package.
     */
    static boolean isQzoneUpdateRequired(String minVersion) {
        boolean required = true;
        PackageUtil.getInstance();
        PackageInfo info = PackageUtil.getPackageInfo("com.qzone");
        int compare = info != null ? StringUtils.compareVersion(info.versionName, minVersion) : -1;
        if (compare >= 0) {
            required = false;
        }
        return required;
    }
}
