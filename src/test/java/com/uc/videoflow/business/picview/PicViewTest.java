package com.uc.videoflow.business.picview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.uc.base.core.EnvironmentHolder;
import com.uc.feed.sdk.core.model.item.ContentItem;
import com.uc.framework.MessageIds;
import com.uc.infoflow.sdk.core.model.media.ImageInfo;
import com.uc.stub.server.StubServer;
import com.uc.videoflow.StartProgram;
import com.uc.videoflow.business.picview.detail.PicGalleryWindow;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** M16 picture gallery of an article, M17 single image viewer, through the started app. */
@RunWith(RobolectricTestRunner.class)
public class PicViewTest {
    private StubServer server;
    private Activity activity;

    @Before
    public void start() throws Exception {
        server = StartProgram.startServer();
        activity = StartProgram.launch(StartProgram.launchIntent(null, null, null, null), 6000).get();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void articleImagesOpenTheGallery() {
        ContentItem item = new ContentItem();
        List<ImageInfo> images = new ArrayList<ImageInfo>();
        for (String name : new String[]{"p1.png", "p2.png"}) {
            ImageInfo image = new ImageInfo();
            image.url = server.getBaseUrl() + "img/" + name;
            image.description = name;
            images.add(image);
        }
        item.setImages(images);
        // what the web window sends when an article's image is tapped (open type 3, index 1)
        Message msg = Message.obtain();
        msg.what = MessageIds.SHOW_IMAGE_GALLERY;
        msg.obj = item;
        msg.arg1 = 3;
        msg.arg2 = 1;
        EnvironmentHolder.environment.dispatcher.sendMessage(msg);
        StartProgram.idle(1000);
        assertEquals(Boolean.TRUE, EnvironmentHolder.environment.sendMessageSync(MessageIds.MSG_IS_PIC_VIEW_SHOWING));
        PicGalleryWindow window = find(activity.getWindow().getDecorView(), PicGalleryWindow.class);
        assertNotNull(StartProgram.describe(activity.getWindow().getDecorView(), 6, ""), window);
        assertTrue(window.isShown());
    }

    @Test
    public void singleImageOpensTheViewer() {
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", "Harbour at dusk");
        bundle.putString("IMAGE_URL", server.getBaseUrl() + "img/p3.png");
        Message msg = Message.obtain();
        msg.what = MessageIds.MSG_OPEN_PIC_VIEWER;
        msg.obj = bundle;
        EnvironmentHolder.environment.dispatcher.sendMessage(msg);
        StartProgram.idle(1000);
        PicViewWindow2 window = find(activity.getWindow().getDecorView(), PicViewWindow2.class);
        assertNotNull(StartProgram.describe(activity.getWindow().getDecorView(), 6, ""), window);
        assertTrue(window.isShown());
        assertEquals(1, window.dataSource.getPageCount());
    }

    static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
