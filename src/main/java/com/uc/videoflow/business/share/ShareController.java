/*
 * Runs the app's share flow as a message-driven controller. A share request carries an Intent,
 * gets an optional cached bitmap saved as its image file, and opens a platform picker overlay.
 * Picking a target either hands the content to a text or system share, asks the current web page
 * for share data over the JS bridge, or, for the weibo target, checks sign-in and opens an edit
 * panel. The panel's send step builds a fresh ACTION_SEND intent and dispatches it through a
 * short-link step. Web shares set a token first, and REQUEST_SHARE later matches it against the
 * cached bitmap and the pending page data.
 */
package com.uc.videoflow.business.share;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewTreeObserver;

import com.uc.base.system.NetworkUtil;
import com.uc.base.system.SystemHelper;
import com.uc.base.util.assistant.ErrorReporter;
import com.uc.base.util.device.DeviceInfo;
import com.uc.base.util.text.StringUtils;
import com.uc.base.util.temp.ShareTaskHelper;
import com.uc.framework.BaseController;
import com.uc.framework.AbstractWindow;
import com.uc.framework.BaseWindow;
import com.uc.framework.MessageIds;
import com.uc.framework.StateEvents;
import com.uc.framework.WindowViewHelper;
import com.uc.framework.core.Environment;
import com.uc.framework.event.DispatchEvent;
import com.uc.framework.resources.ResourceStrings;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.tip.TipManager;
import com.uc.prefs.PrefsStore;
import com.uc.videoflow.R;
import com.uc.videoflow.base.jsinject.BridgeSingleton;
import com.uc.videoflow.base.jsinject.share.ShareJsHandler;
import com.uc.videoflow.base.stat.VideoFlowStat;
import com.uc.videoflow.business.share.data.emotion.EmotionRepository;
import com.uc.videoflow.business.share.platform.ShareState;
import com.uc.videoflow.business.share.model.ShareServiceFactory;
import com.uc.videoflow.business.share.platform.ShareAccountManager;
import com.uc.videoflow.business.share.platform.ShareRequest;
import com.uc.videoflow.business.share.platform.ShareResultListener;
import com.uc.videoflow.business.share.platform.ShareService;
import com.uc.videoflow.business.share.model.NewEmotionEntry;
import com.uc.videoflow.business.share.model.ShareParams;
import com.uc.videoflow.business.share.model.ShareTarget;
import com.uc.videoflow.webcontent.webwindow.InfoFlowWebWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享Controller
 */
public final class ShareController extends BaseController implements ImagePreview.Listener, ShareEditPanel.Listener, ShareOverlayHost.Listener {

    /**
     * Entrance code read from the "entrance_type" extra in handleSendIntent; -1 when the extra is
     * absent.
     */
    private int entranceType = -1;

    /**
     * Share listeners added and removed through ADD_SHARE_LISTENER and REMOVE_SHARE_LISTENER; each
     * entry is checked to be a ShareListener before it goes in.
     */
    private ArrayList listeners = new ArrayList();

    /** key-->platformId  value-->platform */
    private HashMap pendingShares;
    /**
     * Listens for the "action_local_share" broadcast with any MIME type; registered once in the
     * constructor.
     */
    private BroadcastReceiver shareReceiver;
    /** 分享的token */
    private String shareToken;
    /** 预览图，用于分享的图片 */
    private Bitmap mBitmap;
    /** 等待分享的token ，用于JsInject */
    String pendingToken;
    /** 等待分享的内容 ，用于JsInject */
    JSONObject pendingShareData;
    /**
     * Intent of the REQUEST_SHARE in progress; cleared when that request is passed on to
     * SEND_SHARE_INTENT.
     */
    private Intent shareIntent;

    /**
     * Holds the list of share targets that getPlatforms returns and findPlatform searches.
     */
    private ShareItemProvider platformList;
    /**
     * Picker overlay, created lazily in showPlatformDialog and reused across shares; set back to
     * null when the overlay reports it was dismissed.
     */
    private ShareOverlayHost platformDialog;
    /**
     * Edit panel for the current target; rebuilt on each show after dismissEditDialog releases it
     * and sets it to null.
     */
    private ShareEditPanel editDialog;
    /**
     * Full-screen image preview window; created on the first SHOW_IMAGE_PREVIEW and released and
     * set to null by dismissImagePreview.
     */
    private ImagePreview imagePreview;

    /**
     * Turns long share URLs into short links asynchronously and reports back through a
     * ShareHelper.Callback.
     */
    private ShareHelper shareHelper;

    /**
     * Decor view observer of the Activity, taken at the first edit panel show; the panel's layout
     * listener is added to it on each show and removed on dismiss.
     */
    private ViewTreeObserver viewTreeObserver;

    //保存图片的路径
    private String pendingImagePath;

    /** The share platforms' sign-in (REQUEST_PLATFORM_LOGIN), made at the first request. */
    private com.uc.videoflow.business.share.platform.ShareController platformLogin;

    /**
     * Needs an Environment whose context can register receivers; showEditDialog later casts that
     * same context to Activity.
     */
    public ShareController(Environment environment) {
        super(environment);
        // Holds at most one parked share per platform id, waiting for that platform's sign-in
        // result.
        this.pendingShares = new HashMap(1);
        this.shareReceiver = new ShareReceiver(this);
        this.platformList = new ShareItemProvider();
        this.shareToken = null;
        this.mBitmap = null;
        this.pendingToken = null;
        this.pendingShareData = null;

        // The filter accepts any data type, so a local share broadcast with any MIME type reaches
        // ShareReceiver.
        IntentFilter filter = new IntentFilter("action_local_share");
        try {
            filter.addDataType("*/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            ErrorReporter.reportIgnored();
        }
        try {
            // If registration throws, the receiver is unregistered in case it was half-registered,
            // and then registered once more with a fresh filter; every failure is reported and
            // ignored, so the constructor never throws from here.
            mContext.registerReceiver(this.shareReceiver, filter);
        } catch (Exception e) {
            ErrorReporter.reportIgnored();
            try {
                mContext.unregisterReceiver(this.shareReceiver);
            } catch (Exception e2) {
                ErrorReporter.reportIgnored();
            }

            filter = new IntentFilter("action_local_share");
            try {
                filter.addDataType("*/*");
            } catch (IntentFilter.MalformedMimeTypeException e2) {
                ErrorReporter.reportIgnored();
            }
            try {
                mContext.registerReceiver(this.shareReceiver, filter);
            } catch (Exception e2) {
                ErrorReporter.reportIgnored();
            }
        }
        // Created last so it uses the same context the receiver was registered on.
        this.shareHelper = new ShareHelper(mContext);
    }

    /**
     * Answers synchronous queries: sign-in sessions, the share source name, and the pending page
     * share data. WEB_SHARE and the comment-window share run their work here too and return null.
     */
    @Override
    public final Object processMessage(Message message) {
        Object object;
        // CHECK_PLATFORM_LOGIN takes the platform code from arg1. sharePlatform reads a null
        // result as signed out and then asks for a login.
        if (message.what == MessageIds.CHECK_PLATFORM_LOGIN || message.what == MessageIds.MSG_GET_WEIBO_SESSION) {
            // the platform's signed-in session (weibo for MSG_GET_WEIBO_SESSION), null when signed out
            return com.uc.videoflow.business.share.platform.ShareController.getSignedInSession(
                    message.what == MessageIds.CHECK_PLATFORM_LOGIN ? message.arg1 : PlatformCodes.WEIBO);
        }
        // With no obj, the name comes from the current window's name; otherwise the obj is taken
        // as a URL and resolved through GET_NAME_BY_URL.
        if (message.what == MessageIds.GET_SHARE_SOURCE_NAME) {
            if (message.obj == null) {
                object = SystemHelper.getDisplayName(mWindowManager.getCurrentWindow().getName());
            } else {
                String url = (String) message.obj;
                object = url == null ? null : (String) mDispatcher.sendMessageSync(MessageIds.GET_NAME_BY_URL, url);
            }
        } else {
            if (message.what == MessageIds.WEB_SHARE) {
                // WEB_SHARE is handled here when sent synchronously and again in handleMessage
                // when posted, so both send styles start the same web share.
                this.handleWebShare(message);
            } else if (message.what == MessageIds.SCROLL_TO_COMMENTS && message.obj instanceof String) {
                // the comment window's share item: its page (the web view under the window's id) is asked for its share
                // data under that id, which the share (GET_SHARE_INFO) then reads, as WEB_SHARE asks a web window's page
                BridgeSingleton.getInstance().dispatchEvent("biz.onShare", new JSONObject(java.util.Collections.singletonMap("type", 1)),
                        Integer.parseInt((String) message.obj), new JsShareCallback(this, (String) message.obj));
            } else if (message.what == MessageIds.GET_PENDING_SHARE_DATA) {
                // Gives the page share data only to a caller holding the matching pending token. A
                // null obj or a different token yields null, so stale data never leaks to a later
                // share.
                return (message.obj == null || !((String) message.obj).equals(this.pendingToken)) ? null : this.pendingShareData;
            }
            object = null;
        }
        return object;
    }

    /**
     * Posted messages drive the share UI. Each branch checks the obj type first and ignores a
     * message whose obj has the wrong type.
     */
    @Override
    public final void handleMessage(Message message) {
        if (message.what == MessageIds.SHOW_SHARE_PLATFORM) {
            if (message.obj instanceof Intent) {
                this.showPlatformDialog((Intent) message.obj, message.arg1);
            }
        } else if (message.what == MessageIds.REQUEST_PLATFORM_LOGIN) {
            // The platform sign-in controller is created on first use and shared with shareToQQ,
            // so every login and QQ share goes through one instance.
            if (this.platformLogin == null) {
                this.platformLogin = new com.uc.videoflow.business.share.platform.ShareController(mContext, mWindowManager, mDispatcher);
            }
            this.platformLogin.requestLogin(message.arg1);
        } else if (message.what == MessageIds.OPEN_EMOTION_PANEL) {
            // the edit panel's emotion button: its panel shows the loaded emotion groups
            if (this.editDialog != null) {
                // The keyboard is hidden first so the emotion panel is not laid out under it.
                // Nothing happens when no edit panel is open.
                mInputManager.hideSoftInput();
                this.editDialog.showEmotionPanel(EmotionRepository.getInstance().getGroups());
            }
        } else if (message.what == MessageIds.SHOW_SHARE_EDIT) {
            if (message.obj instanceof ShareTarget) {
                this.showEditDialog((ShareTarget) message.obj);
            }
        } else if (message.what == MessageIds.SHOW_IMAGE_PREVIEW) {
            if (message.obj instanceof String) {
                final int i;
                // arg1 == 1 means show the loading indicator over the preview; any other value
                // hides it (see onImagePathChanged).
                if (message.arg1 == 1) {
                    i = 1;
                } else {
                    i = 0;
                }
                String imagePath = (String) message.obj;
                if (this.imagePreview == null) {
                    this.imagePreview = new ImagePreview(mContext, this);
                    // The listener is set right after creation and the instance is reused, so
                    // callbacks go to this controller until dismissImagePreview drops it.
                    this.imagePreview.listener = this;
                }
                mInputManager.hideSoftInput();
                final ImagePreview imagePreview = this.imagePreview;
                if (imagePath == null) {
                    imagePreview.showEmpty();
                } else {
                    if (i != 0) {
                        imagePreview.loadingView.setVisibility(View.VISIBLE);
                    } else {
                        imagePreview.loadingView.setVisibility(View.GONE);
                    }
                    if (imagePath.startsWith("file://")) {
                        imagePath = imagePath.substring(7);
                    }
                    imagePreview.imagePath = imagePath;
                    File file = new File(imagePath);
                    if (!file.exists()) {
                        imagePreview.showEmpty();
                    } else {
                        int[] size = new int[2];
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // With inJustDecodeBounds only the width and height are read and no pixels
                        // are decoded, which keeps the size check cheap for large images.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(imagePath, options);
                        size[0] = options.outWidth;
                        size[1] = options.outHeight;
                        // The load size is the image size capped by the screen. A 4000x3000 image
                        // on a 1080x1920 screen loads at 1080x1920, and an 800x600 image loads at
                        // 800x600.
                        int loadWidth = DeviceInfo.screenWidth;
                        int loadHeight = DeviceInfo.screenHeight;
                        if (size[0] < loadWidth) {
                            loadWidth = size[0];
                        }
                        if (size[1] < loadHeight) {
                            loadHeight = size[1];
                        }
                        ResourceStrings strings = ThemeManager.getInstance().resourceStrings;
                        Drawable drawable = strings.loadDrawable(imagePath, false, false, loadWidth, loadHeight);
                        if (drawable == null) {
                            imagePreview.showEmpty();
                        } else {
                            // The drawable is passed to strings.recycle unless the image path lies
                            // under the app temp dir; the preview then shows that same drawable.
                            if (!(imagePreview.imagePath != null && imagePreview.imagePath.startsWith(SystemHelper.getTempDir()))) {
                                strings.recycle(drawable);
                            }
                            imagePreview.imageView.setVisibility(View.VISIBLE);
                            imagePreview.sizeView.setVisibility(View.VISIBLE);
                            // The label is the localized size prefix followed by the file length
                            // formatted for the context's locale.
                            String length = Formatter.formatFileSize(imagePreview.getContext(), file.length());
                            imagePreview.sizeView.setText(ResourceStrings.getString(R.string.share_image_preview_size) + length);
                            imagePreview.imageView.setImageDrawable(drawable);
                        }
                    }
                }
                // The preview window is pushed in every case, so a missing or undecodable file
                // still shows the empty state instead of nothing.
                mWindowManager.pushWindow(this.imagePreview, true);
            }
        } else if (message.what == MessageIds.SET_SHARE_TOKEN) {
            // The token is recorded here and matched by REQUEST_SHARE; handleWebShare posts this
            // message before the page answers.
            this.shareToken = (String) message.obj;
        } else if (message.what == MessageIds.SET_SHARE_BITMAP) {
            Bitmap bitmap = (Bitmap) message.obj;
            // A null bitmap leaves the cached one in place, so a later null message does not wipe
            // an earlier screenshot.
            if (bitmap != null) {
                this.mBitmap = bitmap;
            }
        } else if (message.what == MessageIds.REQUEST_SHARE) {
            if (message.obj instanceof Intent) {
                Intent intent = (Intent) message.obj;
                int arg1 = message.arg1;
                this.shareIntent = intent;
                String shareToken = this.shareIntent.getStringExtra("token");
                String filePath = null;
                // The cached bitmap is written to cache and attached as "file" only when the
                // request's "token" extra matches the token recorded by SET_SHARE_TOKEN, so a
                // screenshot is never attached to a different share.
                if (this.mBitmap != null && StringUtils.equals(shareToken, this.shareToken)) {
                    filePath = SystemHelper.saveBitmapToCache(this.mBitmap, false);
                    this.shareIntent.putExtra("file", filePath);
                }
                Message message2 = Message.obtain();
                message2.what = MessageIds.SEND_SHARE_INTENT;
                message2.obj = this.shareIntent;
                message2.arg1 = arg1;
                // With no page share data for this token, all per-share state is cleared and the
                // intent goes on to SEND_SHARE_INTENT, which opens the picker. With matching page
                // data, the state is kept and the page JSON goes to ShareTaskHelper instead.
                if (this.pendingShareData == null || !StringUtils.equals(shareToken, this.pendingToken)) {
                    this.pendingToken = null;
                    this.pendingShareData = null;
                    this.mBitmap = null;
                    this.shareToken = null;
                    this.shareIntent = null;
                    mDispatcher.sendMessage(message2, 0L);
                } else {
                    JSONObject jsonObject = this.pendingShareData;
                    if (jsonObject != null) {
                        String[] shareArgs = putShareFields(jsonObject);
                        // The saved bitmap is used as the image only when the page gave no
                        // share_rect and a file was actually written. For example, an empty
                        // "screenshotRect" plus a saved cache path takes shareWithImage.
                        if (StringUtils.isEmpty(jsonObject.optString("share_rect")) && StringUtils.isNotEmpty(filePath)) {
                            ShareTaskHelper.getInstance().shareWithImage(shareArgs, filePath);
                        } else {
                            ShareTaskHelper.getInstance().share(shareArgs);
                        }
                    }
                }
            }
        } else if (message.what == MessageIds.SEND_SHARE_INTENT) {
            if (message.obj instanceof Intent) {
                this.handleSendIntent((Intent) message.obj, message.arg1);
            }
        } else if (message.what == MessageIds.ADD_SHARE_LISTENER) {
            // Non-ShareListener objects, including null, are ignored by both the add and the
            // remove branch.
            if (!(message.obj == null || !(message.obj instanceof ShareListener))) {
                this.listeners.add((ShareListener) message.obj);
            }
        } else if (message.what == MessageIds.REMOVE_SHARE_LISTENER) {
            if (!(message.obj == null || !(message.obj instanceof ShareListener))) {
                this.listeners.remove((ShareListener) message.obj);
            }
        } else if (message.what == MessageIds.SHARE_LOGIN_RESULT) {
            if (message.obj instanceof ShareState) {
                this.onShareResult((ShareState) message.obj);
            }
        } else if (message.what == MessageIds.MSG_SHARE_ACTIVITY_RESULT) {
            // The platform app's sign-in for a share returned (request codes 32973/32974 while no
            // account sign-in waits): its token is kept for sharing, and a parked share goes on.
            ShareService service = ShareServiceFactory.create(mContext);
            // The listener is set before onActivityResult, because the result may be reported
            // during that call. On success the returned credentials are stored before onShareLogin
            // resumes a parked share.
            service.setListener(new ShareResultListener() {
                @Override
                public void onShareSuccess(ShareRequest request) {
                    ShareAccountManager.getInstance().onAuthResult(request.platform, request.extras);
                    onShareLogin(request.platform, true);
                }

                @Override
                public void onShareFailure(ShareRequest request) {
                    onShareLogin(request.platform, false);
                }
            });
            service.onActivityResult(message.arg1, message.arg2, (Intent) message.obj);
        } else if (message.what == MessageIds.SHARE_TO_PLATFORM_BY_INTENT) {
            if (message.obj instanceof Intent) {
                Intent requestIntent = (Intent) message.obj;
                // The target is looked up by the intent's platform id; an unknown or empty id
                // drops the request silently.
                ShareTarget shareTarget = this.findPlatform(ShareParams.getPlatformId(requestIntent));
                if (shareTarget != null) {
                    String filePath = ShareParams.getFilePath(requestIntent);
                    if (TextUtils.isEmpty(filePath)) {
                        requestIntent.putExtra("mine_type", "text/plain");
                    } else {
                        requestIntent.putExtra("mine_type", "image/*");
                        requestIntent.putExtra("file", filePath);
                    }
                    shareTarget.intent = requestIntent;
                    this.sharePlatform(shareTarget);
                }
            }
        } else if (message.what == MessageIds.SHARE_TO_PLATFORM_WITHOUT_URL) {
            if (message.obj instanceof ShareTarget) {
                ShareTarget shareTarget2 = (ShareTarget) message.obj;
                // Source type 2 with an empty url makes both canShareDirectly checks fail, so no
                // short link is requested and the content goes straight to the share callback.
                shareTarget2.intent.putExtra("source_type", 2);
                shareTarget2.intent.putExtra("url", "");
                this.sharePlatform(shareTarget2);
            }
        } else if (message.what == MessageIds.SHARE_TO_PLATFORM) {
            if (message.obj instanceof ShareTarget) {
                this.sharePlatform((ShareTarget) message.obj);
            }
        } else if (message.what == MessageIds.WEB_SHARE) {
            this.handleWebShare(message);
        } else if (message.what == MessageIds.MSG_WEIBO_LOGOUT) {
            // a weibo account signed out: the weibo sign-in that its login took (MSG_GET_WEIBO_SESSION) goes too
            ShareAccountManager.getInstance().clearAuth(PlatformCodes.WEIBO);
        }
    }

    /**
     * Shows the picker overlay for an intent, binding it again on every call. The view is added to
     * the window only when its root has no parent, so a repeated request while the overlay is up
     * just rebinds its content.
     */
    private void showPlatformDialog(Intent intent, int entranceType) {
        if (this.platformDialog == null) {
            this.platformDialog = new ShareOverlayHost(this.mContext);
            this.platformDialog.listener = this;
        }
        this.platformDialog.bindIntent(intent);
        this.platformDialog.entranceType = entranceType;
        ShareOverlayHost platformDialog = this.platformDialog;
        if (platformDialog.rootView.getParent() == null) {
            // The "AnimationIsOpen" pref defaults to false, giving no window animation; when it is
            // on, the portrait or landscape style is chosen from the overlay's current
            // orientation.
            if (!PrefsStore.getBoolean("AnimationIsOpen", false)) {
                platformDialog.layoutParams.windowAnimations = 0;
                platformDialog.prepareShow(false);
            } else {
                if (platformDialog.isPortrait()) {
                    platformDialog.layoutParams.windowAnimations = R.style.SharePlatformPortAnim;
                } else {
                    platformDialog.layoutParams.windowAnimations = R.style.SharePlatformLandAnim;
                }
                platformDialog.prepareShow(true);
            }
            WindowViewHelper.addView(platformDialog.mContext, platformDialog.rootView, platformDialog.layoutParams);
        }
        // Recorded on every call, including rebinds of an overlay that is already shown.
        ShareParams.recordShareIntent(intent);
    }

    /**
     * Fills the edit panel from the target's intent and pushes it as a window. A null target, for
     * example no parked share in onShareResult, does nothing.
     */
    private void showEditDialog(ShareTarget shareTarget) {
        if (shareTarget != null) {
            ResourceStrings resourceStrings;
            if (this.editDialog == null) {
                this.editDialog = new ShareEditPanel(this.mContext, this);
                this.editDialog.listener = this;
            }
            if (this.viewTreeObserver == null) {
                // The cast assumes mContext is an Activity. The observer is cached, so later calls
                // reuse the first decor view.
                this.viewTreeObserver = ((Activity) this.mContext).getWindow().getDecorView().getViewTreeObserver();
            }
            if (this.editDialog != null) {
                // Added on every show; dismissEditDialog removes it again. Without that removal
                // the old panel's listener would keep getting layout callbacks.
                viewTreeObserver.addOnGlobalLayoutListener(this.editDialog.getLayoutListener());
            }
            ShareEditPanel shareEditPanel = this.editDialog;
            if (shareTarget != null) {
                resourceStrings = ThemeManager.getInstance().resourceStrings;
                shareEditPanel.shareTarget = shareTarget;
                int f = ShareParams.getSourceType(shareTarget.intent);
                // Text-only platforms with source type 0 get an empty "file" extra, so no image
                // reaches the panel or the later send.
                if (ShareTarget.isTextOnlyPlatform(shareEditPanel.shareTarget.id) && f == 0) {
                    shareTarget.intent.putExtra("file", "");
                }
                shareEditPanel.setTitle(ResourceStrings.getString(R.string.share_edit_title_share_to) + shareTarget.title);
                final ShareInputState shareInputState = shareEditPanel.inputState;
                shareInputState.target = shareTarget;
                String linkUrl = ShareParams.getUrl(shareTarget.intent);
                // A blank URL, including one of only spaces, resets the text state; otherwise the
                // panel goes into link mode and shows the URL, which onSendClicked then puts in
                // the share.
                if (linkUrl == null || linkUrl.trim().length() == 0) {
                    shareInputState.resetText();
                } else {
                    shareInputState.linkMode = true;
                    shareInputState.textView.setText(linkUrl);
                }
                f = ShareParams.getSourceType(shareTarget.intent);
                // The word counter appears only for source types 2 and 3.
                if (f == 2 || f == 3) {
                    shareInputState.wordCountView.setVisibility(View.VISIBLE);
                } else {
                    shareInputState.wordCountView.setVisibility(View.GONE);
                }
                final String local = ShareParams.getFilePath(shareTarget.intent);
                shareInputState.imageBox.loadImage(local, true);
                // Source type 2 hides the share image view, even though the image box has already
                // been loaded from the file path.
                final boolean showShareImage = ShareParams.getSourceType(shareTarget.intent) != 2;
                final ImageBox imageBox = shareInputState.imageBox;
                if (showShareImage) {
                    imageBox.shareImageView.setVisibility(View.VISIBLE);
                } else {
                    imageBox.shareImageView.setVisibility(View.GONE);
                }
                String param_title = ShareParams.getContent(shareTarget.intent);
                if (param_title != null) {
                    shareEditPanel.contentEdit.setText(param_title);
                    // The title update is deferred 500 ms so it runs after the panel has been laid
                    // out with the new content.
                    shareEditPanel.postDelayed(shareEditPanel.titleUpdater, 500L);
                }
                int orientation = shareEditPanel.getContext().getResources().getConfiguration().orientation;
                // 1 is Configuration.ORIENTATION_PORTRAIT. Removing the callback before posting
                // keeps a single pending layout fix when the panel is shown again quickly.
                if (orientation == 1) {
                    shareEditPanel.removeCallbacks(shareEditPanel.layoutFixer);
                    shareEditPanel.postDelayed(shareEditPanel.layoutFixer, 500L);
                }
            }
            mWindowManager.pushWindow(this.editDialog, true);
        }
    }

    /**
     * Closes the top share window: the image preview first, and only when the preview was not the
     * top window, the edit panel.
     */
    @Override
    public final void onPanelVisibilityChanged(final boolean animated) {
        if (!this.dismissImagePreview(animated) && this.dismissEditDialog()) {
            for (int i = 0; i < this.listeners.size(); i++) {
                this.listeners.get(i);
            }
        }
    }

    @Override
    public final void onPlatformDialogDismissed() {
        // Dropping the reference makes the next showPlatformDialog build a fresh overlay.
        this.platformDialog = null;
    }

    /**
     * Acts only when the edit panel is the top window, so it never pops another controller's
     * window. Returns true when it closed the panel.
     */
    private boolean dismissEditDialog() {
        boolean dismissed = false;
        final AbstractWindow current = mWindowManager.getCurrentWindow();
        if (this.editDialog != null && this.editDialog == current) {
            if (!(viewTreeObserver == null || this.editDialog == null)) {
                ShareEditPanel shareEditPanel = this.editDialog;
                if (shareEditPanel.layoutWatcher != null) {
                    // Resetting lastHeight makes the next panel's layout watcher start from zero
                    // instead of the old keyboard height.
                    shareEditPanel.layoutWatcher.lastHeight = 0;
                }
                viewTreeObserver.removeGlobalOnLayoutListener(this.editDialog.getLayoutListener());
            }
            mInputManager.hideSoftInput();
            // Pops without animation, then releases the panel and drops it, so OPEN_EMOTION_PANEL
            // and onSendClicked ignore it afterwards.
            mWindowManager.popWindow(false);
            this.editDialog.release();
            this.editDialog = null;
            dismissed = true;
        }
        return dismissed;
    }

    /**
     * Like dismissEditDialog, pops only when the preview is the top window, with the caller's
     * animation choice, and reports whether it did.
     */
    private boolean dismissImagePreview(final boolean animated) {
        final AbstractWindow current = mWindowManager.getCurrentWindow();
        boolean dismissed = false;
        if (this.imagePreview != null && this.imagePreview == current) {
            mWindowManager.popWindow(animated);
            imagePreview.release();
            this.imagePreview = null;
            dismissed = true;
        }
        return dismissed;
    }

    /**
     * 处理Intent.ACTION_SEND事件
     */
    final void handleSendIntent(Intent intent, int entranceType) {
        //处理内部分享
        if (intent.getIntExtra("image_source_type", -1) == 5 && this.mBitmap != null) {
            // Image source type 5 with a cached bitmap saves that bitmap to storage and attaches
            // it only if the saved file exists. The cached bitmap is cleared either way, so it is
            // used only once.
            String saveBitmapToMountedStorage = SystemHelper.saveBitmap(this.mBitmap);
            if (!StringUtils.isEmpty(saveBitmapToMountedStorage)) {
                File file = new File(saveBitmapToMountedStorage);
                if (file.exists()) {
                    intent.putExtra("file", file.getAbsolutePath());
                }
            }
            this.mBitmap = null;
        }
        //保存分享入口
        this.entranceType = intent.getIntExtra("entrance_type", -1);
        intent.setAction(Intent.ACTION_SEND);
        // The intent becomes ACTION_SEND and is tagged with "isUCM" set to "true" before the
        // overlay binds it.
        intent.putExtra("isUCM", "true");
        this.showPlatformDialog(intent, entranceType);
    }

    /**
     * 判断是否可以先转换分享链接再分享
     */
    private static boolean canShareDirectly(Intent intent, String shortLink) {
        // True only when the intent has a non-empty URL, the network is up, that URL is not
        // already short, and a different non-empty short link was built. If buildShareLink returns
        // the same string, the share goes ahead without shortening.
        String shareLink = ShareParams.getUrl(intent);
        return !StringUtils.isEmpty(shareLink)
                && NetworkUtil.isNetworkAvailable() && !ShareHelper.isShortUrl(shareLink)
                && !StringUtils.isEmpty(shortLink)
                && !shareLink.equals(shortLink);
    }

    /** The QQ and Qzone targets share through the platforms' share handler. */
    final void shareToQQ(ShareTarget target, Intent intent) {
        // Uses the same lazily created sign-in controller as REQUEST_PLATFORM_LOGIN; the target id
        // decides between the Qzone and the QQ share.
        if (this.platformLogin == null) {
            this.platformLogin = new com.uc.videoflow.business.share.platform.ShareController(mContext, mWindowManager, mDispatcher);
        }
        this.platformLogin.shareToQQ(ShareTarget.isQzone(target.id), intent);
    }

    /**
     * Wraps a sign-in result from the activity-result path into a ShareState, so it follows the
     * same path as SHARE_LOGIN_RESULT.
     */
    private void onShareLogin(int platform, boolean loggedIn) {
        ShareState state = new ShareState();
        state.platform = platform;
        state.loggedIn = loggedIn;
        this.onShareResult(state);
    }

    private void onShareResult(ShareState shareState) {
        if (shareState != null) {
            if (!shareState.loggedIn) {
                for (int i = 0; i < this.listeners.size(); i++) {
                    this.listeners.get(i);
                }
            }
            //目前只支持新浪微博登陆
            String platformId = null;
            // Only platform code 0 maps to a target id ("SinaWeibo"); results for other platforms
            // never resume a parked share.
            if (shareState.platform == 0) {
                platformId = "SinaWeibo";
            }
            if (platformId != null && shareState.loggedIn) {
                // Sign-in success takes the parked weibo target out of the map and opens its edit
                // panel. A failed sign-in leaves it parked, and a later parked share for the same
                // id replaces it.
                this.showEditDialog((ShareTarget) this.pendingShares.remove(platformId));
            }
        }
    }

    @Override
    public final void onStateEvent(DispatchEvent event) {
        // On rotation the overlay's animation style is re-chosen for the new orientation, and the
        // overlay is rebuilt and bound to its last intent. The keyboard is hidden even when no
        // overlay is open.
        if (event.id == StateEvents.ORIENTATION_CHANGED) {
            if (this.platformDialog != null) {
                ShareOverlayHost platformDialog = this.platformDialog;
                boolean portrait = platformDialog.isPortrait();
                if (!PrefsStore.getBoolean("AnimationIsOpen", false)) {
                    platformDialog.layoutParams.windowAnimations = 0;
                } else if (portrait) {
                    platformDialog.layoutParams.windowAnimations = R.style.SharePlatformPortAnim;
                } else {
                    platformDialog.layoutParams.windowAnimations = R.style.SharePlatformLandAnim;
                }
                platformDialog.refresh();
                platformDialog.bindIntent(platformDialog.lastIntent);
            }
            mInputManager.hideSoftInput();
        } else if (event.id == StateEvents.THEME_CHANGED) {
            if (this.platformDialog != null) {
                this.platformDialog.onRefresh();
            }
        } else {
            int i = StateEvents.SETTINGS_CHANGED;
        }
    }

    @Override
    public final void onEmotionPanelOpen(Intent intent) {
        final Message message = Message.obtain();
        message.what = MessageIds.OPEN_EMOTION_PANEL;
        message.obj = intent;
        mDispatcher.sendMessage(message, 0L);

        if (this.platformDialog != null) {
            this.platformDialog.resetSelection();
        }

        // The primary emotion item's id is saved under this pref key; no id, or no item, leaves
        // the pref untouched.
        final String latestShareEmotionStatKey = "share_new_emotion_panel";
        final NewEmotionEntry item = EmotionRepository.getInstance().getPrimaryItem();
        if (item != null) {
            EmotionRepository.getInstance();
            String itemId = item.id;
            if (itemId != null) {
                PrefsStore.setStringValue(latestShareEmotionStatKey, itemId);
            }
        }
    }

    @Override
    public final void onPlatformSelected(ShareTarget shareTarget) {
        if (this.platformDialog != null) {
            if ("WechatFriends".equals(shareTarget.id)) {
                VideoFlowStat.getInstance();
                VideoFlowStat.reportShareClick(String.valueOf(this.platformDialog.entranceType), "1");
            } else if ("WechatTimeline".equals(shareTarget.id)) {
                VideoFlowStat.getInstance();
                VideoFlowStat.reportShareClick(String.valueOf(this.platformDialog.entranceType), "2");
            } else if ("more_share_platform".equals(shareTarget.id)) {
                VideoFlowStat.getInstance();
                VideoFlowStat.reportShareClick(String.valueOf(this.platformDialog.entranceType), "3");
            }
            this.platformDialog.resetSelection();
        }
        this.sharePlatform(shareTarget);
    }

    /**
     * Routes a chosen target. Type 2 shares text through a ShareHelper callback. Other types ask
     * the web page for share data, then either check weibo sign-in or dispatch at once.
     */
    private void sharePlatform(ShareTarget shareTarget) {
        if (shareTarget != null) {
            boolean flag = shareTarget.type == 2;
            if (flag) {
                if (shareTarget.intent != null) {
                    ResourceStrings resourceStrings = ThemeManager.getInstance().resourceStrings;
                    // Works on a copy so the target's stored intent keeps its stream and type. Any
                    // source type but 2 loses the stream and is forced to text/plain.
                    Intent intent = ShareParams.copyIntent(shareTarget.intent);
                    if (ShareParams.getSourceType(intent) != 2) {
                        intent.removeExtra("android.intent.extra.STREAM");
                        intent.setType("text/plain");
                        intent.putExtra("mine_type", "text/plain");
                    }

                    String shareContent = intent.getStringExtra("content");
                    String shareUrl = intent.getStringExtra("url");
                    String shareSource = intent.getStringExtra("share_source_from");
                    if (TextUtils.isEmpty(shareSource)) {
                        shareSource = ResourceStrings.getString(R.string.share_from_uc);
                    }
                    if (shareContent != null) {
                        // A trailing share-source suffix is cut off the content. With source "from
                        // X", "Hello from X" becomes "Hello ". Null content becomes "".
                        if (shareContent.endsWith(shareSource)) {
                            shareContent = shareContent.substring(0, shareContent.length() - shareSource.length());
                        }
                    } else {
                        shareContent = "";
                    }

                    ComponentName clsName = intent.getComponent();
                    String pkg = null;
                    if (clsName != null) {
                        pkg = clsName.getPackageName();
                    }
                    // A missing component gives an empty package, which is passed as both
                    // arguments when the short link is built.
                    if (pkg == null) {
                        pkg = "";
                    }
                    String shortUrl = null;
                    if (shareUrl != null) {
                        shortUrl = ShareHelper.buildShareLink(shareUrl, pkg, pkg);
                    }
                    // The check uses the target's own intent, which holds the same URL as the
                    // copy. Without a usable short link the callback runs at once with a false
                    // result and the long URL.
                    boolean canDirectly = canShareDirectly(shareTarget.intent, shortUrl);
                    ShareHelper.Callback callback = new TextShareCallback(this, shareContent, intent);
                    if (canDirectly) {
                        shareHelper.share(callback, shareUrl, true);
                    } else {
                        callback.run(false, null, shareUrl);
                    }
                }
            } else {
                Object f = this.sendMessageSync(MessageIds.QUERY_SHARE_INFO);
                if (f != null) {
                    f.toString();
                }
                JSONObject jsonObject = null;
                String target = shareTarget.id;
                try {
                    // The id is placed into the JSON text. An id holding a quote makes parsing
                    // fail, and then no onShare event is sent, though the share still goes on.
                    jsonObject = new JSONObject("{type:2,target:\"" + target + "\"}");
                } catch (JSONException e) {
                    ErrorReporter.reportError();
                }

                //JsInject机制
                if (jsonObject != null && mWindowManager.getCurrentWindow() instanceof InfoFlowWebWindow) {
                    InfoFlowWebWindow webPanel = (InfoFlowWebWindow) mWindowManager.getCurrentWindow();
                    if (webPanel != null && webPanel.getWebView() != null) {
                        BridgeSingleton.getInstance().dispatchEvent("biz.onShare", jsonObject, webPanel.getWebView().webViewId, null);
                    }
                }

                Message message = Message.obtain();
                //更新分享图片的路径
                if (StringUtils.isNotEmpty(pendingImagePath) && shareTarget.intent != null) {
                    shareTarget.intent.putExtra("file", pendingImagePath);
                    pendingImagePath = null;
                }

                boolean isSinaWeibo = "SinaWeibo".equals(shareTarget.id);
                if (isSinaWeibo) {
                    int i;
                    String platformId = shareTarget.id;
                    int code = PlatformCodes.getCode(platformId);
                    // For the weibo target the sign-in is asked for synchronously via
                    // CHECK_PLATFORM_LOGIN. A non-null session opens the edit panel.
                    if (ShareTarget.isWeibo(shareTarget.id)) {
                        i = 1;
                    } else {
                        i = 0;
                    }
                    if (i != 0) {
                        Message message2 = Message.obtain();
                        message2.obj = shareTarget;
                        message2.what = MessageIds.CHECK_PLATFORM_LOGIN;
                        message2.arg1 = code;
                        Object loginState = mDispatcher.sendMessageForResult(message2);
                        if (loginState == null) {
                            i = 0;
                        } else {
                            i = 1;
                        }
                    } else {
                        i = 1;
                    }
                    if (i != 0) {
                        showEditDialog(shareTarget);
                    } else {
                        // When signed out, sign-in is requested and the target is parked under its
                        // id; onShareResult opens its edit panel after a successful sign-in.
                        message.what = MessageIds.REQUEST_PLATFORM_LOGIN;
                        message.arg1 = PlatformCodes.getCode(platformId);
                        mDispatcher.sendMessage(message, 0L);
                        this.pendingShares.put(shareTarget.id, shareTarget);
                    }
                } else {
                    // Targets other than weibo skip the edit panel and are dispatched straight
                    // away.
                    dispatchShare(shareTarget);
                }
            }
        }
    }

    @Override
    public final ArrayList getPlatforms() {
        return this.platformList.getShareItems();
    }

    /**
     * Linear search by id that returns the first match; an empty or null id, or no match, gives
     * null.
     */
    private ShareTarget findPlatform(String id) {
        if (!TextUtils.isEmpty(id)) {
            Iterator iterator = this.platformList.getShareItems().iterator();
            while (iterator.hasNext()) {
                ShareTarget shareTarget = (ShareTarget) iterator.next();
                if (!(shareTarget.id == null || !shareTarget.id.equals(id))) {
                    return shareTarget;
                }
            }
        }
        return null;
    }

    @Override
    public final void onImagePathChanged(String path, boolean showLoading) {
        Message message = Message.obtain();
        message.what = MessageIds.SHOW_IMAGE_PREVIEW;
        message.arg1 = showLoading ? 1 : 0;
        message.obj = path;
        mDispatcher.sendMessage(message, 0L);
    }

    @Override
    public final void onSendClicked() {
        String string;
        if (this.editDialog != null) {
            ResourceStrings resourceStrings = ThemeManager.getInstance().resourceStrings;
            ShareEditPanel panel = this.editDialog;
            String text = panel.contentEdit.getText().toString();
            ShareInputState shareInputState = panel.inputState;
            // Content counts as empty only when the text is blank, the panel is not in link mode,
            // and the image box holds no image.
            boolean textEmpty = (text != null && text.trim().length() != 0) ? false
                    : shareInputState.linkMode ? false
                    : shareInputState.imageBox.hasImage ? false
                    : shareInputState.imageBox.hasImage && shareInputState.hasImageFile() ? false : true;
            // Checked in order (empty content, no network, over the word limit), each giving its
            // own toast and stopping the send.
            if (textEmpty) {
                string = ResourceStrings.getString(R.string.share_send_failed_content_empty);
                TipManager.getInstance().showToast(string, 1);
            } else if (!NetworkUtil.isNetworkAvailable()) {
                string = ResourceStrings.getString(R.string.share_send_failed_network_error);
                TipManager.getInstance().showToast(string, 1);
            } else if (this.editDialog.inputState.overLimit) {
                string = ResourceStrings.getString(R.string.share_send_failed_word_limit);
                TipManager.getInstance().showToast(string, 1);
            } else {
                ShareTarget sharePlatform = this.editDialog.shareTarget;
                ShareEditPanel shareEditPanel = this.editDialog;
                ShareParams builder = ShareParams.create();
                Intent intent = shareEditPanel.shareTarget.intent;
                String url = ShareParams.getUrl(intent);
                String title = ShareParams.getTitle(intent);
                int type = ShareParams.getSourceType(intent);
                String shareImageFile = ShareParams.getFilePath(intent);
                String share_source_from = ShareParams.getShareSourceFrom(intent);
                // The URL goes into the send only in link mode, so text-only edits never carry it.
                if (shareEditPanel.inputState.linkMode) {
                    builder.url = url;
                }
                String content = shareEditPanel.contentEdit.getText().toString();
                // A leading "//" is removed, so "//hello" is sent as "hello"; a single "/" is
                // kept.
                if (content != null && content.startsWith("//")) {
                    content = content.substring(2);
                }
                builder.content = content;
                builder.title = title;
                builder.sourceType = type;
                if (share_source_from != null) {
                    builder.shareSourceFrom = share_source_from;
                }
                builder.summary = ShareParams.getSummary(intent);
                // An image is attached only when the box still has one and its file is present;
                // otherwise the send becomes text/plain with no file.
                if (shareEditPanel.inputState.imageBox.hasImage && shareEditPanel.inputState.hasImageFile()) {
                    builder.filePath = shareImageFile;
                    builder.mimeType = "image/*";
                } else {
                    builder.filePath = null;
                    builder.mimeType = "text/plain";
                }
                Intent sendIntent = builder.toIntent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The target's intent is replaced by the newly built one before dispatch, so
                // dispatchShare sends the edited content.
                sharePlatform.intent = sendIntent;

                dispatchShare(sharePlatform);
                // Dismissed after dispatch; dispatchShare has already taken what it needs from the
                // target.
                dismissEditDialog();
                for (int i = 0; i < this.listeners.size(); i++) {
                    this.listeners.get(i);
                }
            }
        }
    }

    /**
     * 向指定平台分享内容
     */
    private void dispatchShare(ShareTarget sharePlatform) {
        // A copy is used so the callback never changes the target's stored intent.
        final Intent intent = ShareParams.copyIntent(sharePlatform.intent);

        String shareLink;
        // Copy-link targets only put a link into ChatSection and show a toast. The intent's URL is
        // tried first, then GET_CURRENT_SHARE_URL; with neither, a "copy not allowed" toast
        // appears. This path never reaches ShareHelper.
        if (ShareTarget.isCopyLink(sharePlatform.id)) {
            shareLink = ShareParams.getUrl(intent);

            if (!StringUtils.isEmpty(shareLink)) {
                //copy
                ChatSection.clear();
                ChatSection.setShareLink(shareLink);

                TipManager.getInstance().showToast(ResourceStrings.getString(R.string.share_link_copied_to_clipboard), 0);
            } else {
                Message message = Message.obtain();
                message.what = MessageIds.GET_CURRENT_SHARE_URL;
                Object sendShareUrl = mDispatcher.sendMessageForResult(message);
                if (!StringUtils.isEmpty((String) sendShareUrl)) {

                    //copy
                    ChatSection.clear();
                    ChatSection.setShareLink((String) sendShareUrl);

                    TipManager.getInstance().showToast(ResourceStrings.getString(R.string.share_link_copied_to_clipboard), 0);
                } else {
                    TipManager.getInstance().showToast(ResourceStrings.getString(R.string.share_link_copy_prohibit), 0);
                }
            }
            return;
        }

        final ShareHelper.Callback callback;

        // prepare shortLink:
        String shortLink = null;
        shareLink = intent.getStringExtra("url");
        if (StringUtils.isNotEmpty(shareLink)) {
            // The short link carries a source package: "webweibo" for weibo, "com.tencent.mm" for
            // either chat target, and null for the rest.
            final String sourcePkg = ShareTarget.isWeibo(sharePlatform.id) ? "webweibo" :
                    (ShareTarget.isWechatFriends(sharePlatform.id) || ShareTarget.isWechatTimeline(sharePlatform.id))
                            ? "com.tencent.mm" : null;
            shortLink = ShareHelper.buildShareLink(shareLink, sharePlatform.id, sourcePkg);
        }

        // directly share:
        boolean canDirectlyShare = canShareDirectly(sharePlatform.intent, shortLink);

        callback = new ImageShareCallback(this, intent, sharePlatform);

        if (canDirectlyShare) {
            // Weibo asks ShareHelper for the short form (longLink false); every other target keeps
            // the long form. Without a usable short link the callback runs at once with the long
            // URL.
            final boolean longLink = !ShareTarget.isWeibo(sharePlatform.id);
            shareHelper.share(callback, shareLink, longLink);
        } else {
            callback.run(false, null, shareLink);
        }
    }

    @Override
    public final void onEditFocusChanged(boolean gainFocus) {
        // Only gaining focus changes the remove button, and then it is hidden (removeVisible is
        // false there). The preview is closed on every focus change.
        if (this.editDialog != null && gainFocus) {
            ShareEditPanel shareEditPanel = this.editDialog;
            boolean removeVisible = !gainFocus;
            shareEditPanel.inputState.imageBox.setRemoveButtonVisible(removeVisible);
        }
        dismissImagePreview(true);
    }

    /**
     * 处理前端分享的接口.
     */
    private void handleWebShare(Message message) {
        // Acts only when the top window is an info-flow web window; otherwise a WEB_SHARE is
        // dropped.
        if (message != null && mWindowManager.getCurrentWindow() instanceof InfoFlowWebWindow) {
            String token = (String) message.obj;

            Message delayMessage = Message.obtain();
            delayMessage.what = MessageIds.WEB_SHARE_TIMEOUT;
            delayMessage.obj = token;
            delayMessage.arg1 = message.arg1;
            // The timeout is posted 500 ms ahead with the token and arg1; it fires whether or not
            // the page answers.
            mDispatcher.sendMessage(delayMessage, 500L);

            Message message2 = Message.obtain();
            message2.what = MessageIds.SET_SHARE_TOKEN;
            message2.obj = token;
            // Posted, not set directly, so the token is stored on a later dispatch; REQUEST_SHARE
            // compares it with the request's token.
            mDispatcher.sendMessage(message2, 0L);
            InfoFlowWebWindow webPanel = (InfoFlowWebWindow) mWindowManager.getCurrentWindow();
            if (webPanel != null && webPanel.getWebView() != null) {
                String webUrl = webPanel.getWebView().url;
                if (webUrl == null || !webUrl.startsWith("file://")) {
                    ShareJsHandler.getInstance();

                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject("{type:1}");
                    } catch (JSONException e) {
                        ErrorReporter.reportError();
                    }

                    // JsShareCallback gets the token so the page's reply can be tied to this
                    // share. A failed parse sends a null payload.
                    BridgeSingleton.getInstance().dispatchEvent("biz.onShare", jsonObject, webPanel.getWebView().webViewId, new JsShareCallback(this, token));
                }
            }
        }
    }

    /**
     * 通过jsons字段生成相应的参数
     * Generate the param by the fields
     */
    private static String[] putShareFields(JSONObject jsonObject) {
        try {
            // optString gives "" for a missing key, so each target key always exists afterwards,
            // possibly empty; an empty share_rect lets REQUEST_SHARE attach the saved screenshot.
            jsonObject.put("share_rect", jsonObject.optString("screenshotRect"));
            jsonObject.put("url", jsonObject.optString("sourceUrl"));
            jsonObject.put("invisible_platforms", jsonObject.optString("disableTarget"));
            jsonObject.put("share_source_from", jsonObject.optString("source"));
        } catch (JSONException e) {
            ErrorReporter.reportIgnored();
        }
        return new String[]{jsonObject.toString()};
    }
}
