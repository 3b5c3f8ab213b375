package com.uc.videoflow.business.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.uc.base.core.EnvironmentHolder;
import com.uc.framework.MessageIds;
import com.uc.framework.core.Environment;
import com.uc.stub.server.StubServer;
import com.uc.videoflow.R;
import com.uc.videoflow.StartProgram;
import com.uc.videoflow.business.share.model.ShareTarget;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** Share chooser, share targets and the edit panel (SH1-SH4) from the started app. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ShareTest {
    private StubServer server;
    private Environment env;

    @Before
    public void start() throws Exception {
        server = StartProgram.startServer();
        StartProgram.launch(StartProgram.launchIntent(null, null, null, null), 8000);
        env = EnvironmentHolder.environment;
        assertNotNull("the start built the framework", env);
    }

    @After
    public void stop() {
        server.stop();
    }

    private static View findTarget(View view, String id) {
        if (view.getTag() instanceof ShareTarget && id.equals(((ShareTarget) view.getTag()).id)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findTarget(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The views added to the window manager (the platform's WindowManagerGlobal list). */
    @SuppressWarnings("unchecked")
    private static List<View> windowViews() throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        return (List<View>) global.getMethod("getWindowViews").invoke(instance);
    }

    private View showChooser(Intent share) throws Exception {
        Message msg = Message.obtain();
        msg.what = MessageIds.SHOW_SHARE_PLATFORM;
        msg.obj = share;
        env.dispatcher.sendMessage(msg);
        StartProgram.idle(500);
        for (View root : windowViews()) {
            if (findTarget(root, "more_share_platform") != null) {
                return root;
            }
        }
        return null;
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void editPanelRefusesEmptyAndOverLimitContent() throws Exception {
        ShareTarget target = new ShareTarget();
        target.id = ShareTarget.ID_WEIBO;
        target.title = "Weibo";
        target.intent = new Intent();
        target.intent.putExtra("title", "Sunrise over the harbour");
        Message msg = Message.obtain();
        msg.what = MessageIds.SHOW_SHARE_EDIT;
        msg.obj = target;
        env.dispatcher.sendMessage(msg);
        StartProgram.idle(500);
        assertTrue(env.windowManager.getCurrentWindow() instanceof ShareEditPanel);
        ShareEditPanel panel = (ShareEditPanel) env.windowManager.getCurrentWindow();
        View decor = env.activity.getWindow().getDecorView();

        panel.contentEdit.setText("");
        panel.sendButton.performClick();
        StartProgram.idle(100);
        assertTrue(hasText(decor, env.activity.getString(R.string.share_send_failed_content_empty)));

        StringBuilder longText = new StringBuilder();
        for (int i = 0; i < 150; i++) {
            longText.append('\u5b57'); // a wide character counts one; 150 passes the limit of 140
        }
        panel.contentEdit.setText(longText);
        panel.sendButton.performClick();
        StartProgram.idle(100);
        assertTrue(hasText(decor, env.activity.getString(R.string.share_send_failed_word_limit)));
    }

    private ImagePreview preview(String path) {
        Message msg = Message.obtain();
        msg.what = MessageIds.SHOW_IMAGE_PREVIEW;
        msg.obj = path;
        env.dispatcher.sendMessage(msg);
        StartProgram.idle(300);
        assertTrue(env.windowManager.getCurrentWindow() instanceof ImagePreview);
        return (ImagePreview) env.windowManager.getCurrentWindow();
    }

    @Test
    public void imagePreviewShowsTheImageOrAnEmptyState() throws Exception {
        java.io.File file = new java.io.File(env.activity.getCacheDir(), "share.png");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        ImagePreview shown = preview("file://" + file.getAbsolutePath());
        assertEquals(View.VISIBLE, shown.imageView.getVisibility());
        assertTrue(String.valueOf(shown.sizeView.getText()).startsWith(env.activity.getString(R.string.share_image_preview_size)));

        env.windowManager.popWindow(false);
        StartProgram.idle(300);
        ImagePreview empty = preview(new java.io.File(env.activity.getCacheDir(), "gone.png").getAbsolutePath());
        assertEquals(View.VISIBLE, empty.emptyView.getVisibility());
        assertEquals(View.GONE, empty.imageView.getVisibility());
    }

    @Test
    public void chooserShowsAndMoreSendsSystemShareIntent() throws Exception {
        Intent share = new Intent();
        share.putExtra("title", "Sunrise over the harbour");
        share.putExtra("content", "Look at this");
        share.putExtra("url", server.getBaseUrl() + "article/v1001");
        View chooser = showChooser(share);
        assertNotNull("the platform chooser is shown", chooser);
        assertNotNull(findTarget(chooser, "WechatFriends"));

        findTarget(chooser, "more_share_platform").performClick();
        StartProgram.idle(1000);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the system chooser is started", started);
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
        Intent send = started.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Look at this ") && text.contains("article/v1001"));
    }

    @Test
    public void shareImageIsPreparedFromItsUrl() throws Exception {
        final List<String> ready = new java.util.ArrayList<String>();
        final List<String> failed = new java.util.ArrayList<String>();
        ShareManager.getInstance().share(server.getBaseUrl() + "img/share.png?w=64&h=48", new ShareManager.ShareCallback() {
            public void onFileFailed(String path) {
                failed.add(path);
            }

            public void onFileReady(String path) {
                ready.add(path);
            }

            public void onPrepare() {
            }
        });
        StartProgram.waitFor(() -> !ready.isEmpty() || !failed.isEmpty());
        assertTrue("failed: " + failed, failed.isEmpty() && ready.size() == 1);
        android.graphics.Bitmap saved = android.graphics.BitmapFactory.decodeFile(ready.get(0));
        assertNotNull("the image is written to the share file", saved);
        assertEquals(64, saved.getWidth());
    }
}
