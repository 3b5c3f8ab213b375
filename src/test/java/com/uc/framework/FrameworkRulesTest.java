/*
 * Exercises the framework pieces the app starts on, one concern per test. startFramework builds a
 * real activity environment and links a ControllerRegistry, its ControllerFactory and the
 * EventDispatcher singleton to one another. It maps CTRL to RecordingController and binds two
 * message ids and one event id to it, so the message and event tests can see what reaches the
 * controller the factory creates on demand. The other tests check that a TaskGroup starts tasks by
 * their dependencies rather than the order they were added, that PrefsStore writes reach the
 * preference file, and that the theme resolves a colour and an image by name. Time moves only by
 * idling Robolectric's main looper.
 */
package com.uc.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.uc.framework.core.AbstractController;
import com.uc.framework.core.ControllerRegistry;
import com.uc.framework.core.ControllerRegistry.EventBinding;
import com.uc.framework.core.ControllerRegistry.MessageBinding;
import com.uc.framework.core.Environment;
import com.uc.framework.event.DispatchEvent;
import com.uc.framework.event.EventDispatcher;
import com.uc.framework.event.UiListener;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.task.Task;
import com.uc.framework.task.TaskGroup;
import com.uc.prefs.PrefsStore;
import com.uc.videoflow.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The framework rules the jobs rest on: message routing through the registry and factory set up as
 * InfoFlowBootstrap.InitControllerTask does, event delivery, task order, prefs and the theme.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FrameworkRulesTest {
    /**
     * The ids share the 0x77 range; 0x7799, used below as a message nobody bound, lies outside the
     * bound ids.
     */
    static final int CTRL = 77;
    static final int MSG_PLAIN = 0x7701;
    static final int MSG_QUERY = 0x7702;
    static final int EVENT = 0x7703;

    /** A controller as the factory creates it: takes the environment, records what reaches it. */
    public static class RecordingController extends AbstractController {
        /**
         * Static, so it outlives each test. startFramework clears it after the wiring, and because
         * a controller is first created when a message reaches it, the list then holds only
         * controllers made during the current test.
         */
        static final List<RecordingController> CREATED = new ArrayList<RecordingController>();
        final List<Object> received = new ArrayList<Object>();

        public RecordingController(Environment environment) {
            super(environment);
            CREATED.add(this);
        }

        @Override
        public void handleMessage(Message msg) {
            received.add("msg " + msg.what + " " + msg.obj);
        }

        @Override
        public Object queryMessage(Message msg) {
            // The answer echoes the message's arg1, which shows the argument arrived: arg1 5 gives
            // "answer to 5".
            return "answer to " + msg.arg1;
        }

        @Override
        public void onEvent(DispatchEvent event) {
            received.add("event " + event.id + " " + event.obj);
        }
    }

    /** The registry wiring of InitControllerTask, on the environment the start creates. */
    private static ActivityEnvironment startFramework() {
        // setup() takes the activity through create, start and resume, so the environment is built
        // on a running activity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityEnvironment framework = new ActivityEnvironment(activity);
        ControllerRegistry registry = new ControllerRegistry();
        // The dispatcher, the registry, the factory and the environment are linked to one another
        // here; the message test relies on this chain to get from a message id to a created
        // RecordingController.
        framework.dispatcher.controllerRegistry = registry;
        registry.controllerFactory = new ControllerFactory(registry);
        registry.environment = framework;
        registry.controllerFactory.map(CTRL, RecordingController.class);
        registry.register(MessageBinding.of(CTRL, new int[]{MSG_PLAIN, MSG_QUERY}));
        registry.register(EventBinding.of(CTRL, new int[]{EVENT}));
        // The event dispatcher is a singleton, so pointing it at this registry also affects later
        // tests until the next startFramework call replaces it.
        EventDispatcher.getInstance().controllerRegistry = registry;
        RecordingController.CREATED.clear();
        return framework;
    }

    @Test
    public void messageReachesRegisteredControllerAndSyncQueryAnswers() {
        ActivityEnvironment framework = startFramework();
        framework.dispatcher.sendMessage(MSG_PLAIN, "hello");
        // sendMessage only posts the message: no controller exists until the main looper runs it.
        assertTrue("a plain message runs on the main thread later", RecordingController.CREATED.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, RecordingController.CREATED.size());
        RecordingController controller = RecordingController.CREATED.get(0);
        assertEquals("[msg " + MSG_PLAIN + " hello]", controller.received.toString());
        // The created controller holds the same dispatcher the message was sent through.
        assertSame(framework.dispatcher, controller.mDispatcher);

        // sendMessageSync returns the controller's queryMessage result at once, without idling the
        // looper, and reuses the controller created above.
        Object answer = framework.dispatcher.sendMessageSync(MSG_QUERY, 5, 0, null);
        assertEquals("answer to 5", answer);
        assertEquals("the controller is created once", 1, RecordingController.CREATED.size());
        assertNull("a message nobody registered is dropped", framework.dispatcher.sendMessageSync(0x7799));
    }

    @Test
    public void eventReachesEachListenerRegisteredForIt() {
        startFramework();
        final List<String> seen = new ArrayList<String>();
        // first overrides onEvent and second overrides onNotification; both are called for one
        // dispatched event, although one is added with register and the other with addListener.
        UiListener first = new UiListener() {
            @Override
            public void onEvent(DispatchEvent event) {
                seen.add("first " + event.obj);
            }
        };
        UiListener second = new UiListener() {
            @Override
            public void onNotification(DispatchEvent event) {
                seen.add("second " + event.obj);
            }
        };
        EventDispatcher events = EventDispatcher.getInstance();
        events.register(first, EVENT);
        events.addListener(second, EVENT);
        // first is also registered for EVENT + 1. The unregister from EVENT below must still stop
        // it from getting EVENT, and the finally block removes this second registration.
        events.register(first, EVENT + 1);
        try {
            events.dispatch(DispatchEvent.obtain(EVENT, "x"));
            // The listeners hear the event in the order they were registered.
            assertEquals("[first x, second x]", seen.toString());
            assertEquals("the controller bound to the event gets it too",
                    "[event " + EVENT + " x]", RecordingController.CREATED.get(0).received.toString());

            events.unregister(first, EVENT);
            // A delayed dispatch delivers nothing until the main looper's clock moves on by the
            // delay; the one-second idleFor then delivers it, to second only.
            events.dispatchDelayed(DispatchEvent.obtain(EVENT, "y"), 1000);
            assertEquals(2, seen.size());
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            assertEquals("[first x, second x, second y]", seen.toString());
        } finally {
            // EventDispatcher is shared across tests, so the listeners are removed even when an
            // assertion fails.
            events.unregister(first, EVENT + 1);
            events.unregister(second, EVENT);
        }
    }

    @Test
    public void taskGroupRunsTasksInDependencyOrder() {
        final List<String> order = new ArrayList<String>();
        final Handler main = new Handler(Looper.getMainLooper());
        Task load = new Task("load") {
            @Override
            public void run() {
                order.add("load");
            }
        };
        // Finishes later, like the disclaimer task: the tasks after it wait for it.
        Task dialog = new Task("dialog") {
            @Override
            public void start() {
                // Overriding start instead of run keeps the task RUNNING after its start call
                // returns; tasks that depend on it wait until setState(STATE_FINISHED) runs 500 ms
                // later on the main looper.
                setState(STATE_RUNNING);
                main.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        order.add("dialog");
                        setState(STATE_FINISHED);
                    }
                }, 500);
            }

            @Override
            public void run() {
            }
        };
        Task home = new Task("home") {
            @Override
            public void run() {
                order.add("home");
            }
        };
        Task theme = new Task("theme") {
            @Override
            public void run() {
                order.add("theme");
            }
        };
        // home depends on dialog and theme, and dialog depends on load. The tasks are added out of
        // that order, so the group has to order them itself.
        home.after(dialog, theme);
        dialog.after(load);
        TaskGroup group = new TaskGroup("startup").addTasks(home, dialog, theme, load);
        group.start();
        // load and theme have nothing to wait for and run during start; dialog can start once load
        // is done, but it finishes only after its posted delay.
        assertEquals("tasks with nothing to wait for run at once", 2, order.size());
        assertTrue(order.contains("load") && order.contains("theme"));
        assertFalse(group.isFinished());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        // After the 500 ms idle, dialog records itself, and home, whose last dependency has now
        // finished, runs right after it, which finishes the group.
        assertEquals("[dialog, home]", order.subList(2, 4).toString());
        assertTrue(group.isFinished());
    }

    @Test
    public void prefsPersistAcrossNewInstance() throws Exception {
        com.uc.base.system.context.ContextManager.init(RuntimeEnvironment.getApplication());
        // Each Robolectric test has its own application and files; the store keeps the first it opened.
        java.lang.reflect.Field opened = PrefsStore.class.getDeclaredField("sPrefs");
        // Clearing the static sPrefs by reflection makes the next PrefsStore call open the store
        // again inside this test's application.
        opened.setAccessible(true);
        opened.set(null, null);
        PrefsStore.setStringValue("h14_key", "kept");
        PrefsStore.setInt("h14_count", 3);
        assertEquals("kept", PrefsStore.getString("h14_key", ""));
        File file = new File(RuntimeEnvironment.getApplication().getDataDir(), "shared_prefs/uc_prefs.xml");
        String xml = "";
        // The file may be written after the calls return, so the loop rereads it up to 50 times,
        // 100 ms apart, until both keys appear.
        for (int i = 0; i < 50 && !(xml.contains("kept") && xml.contains("h14_count")); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            xml = file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
        }
        // SharedPreferences XML keeps a string as the element's text and an int in a value
        // attribute.
        assertTrue("written to the preference file: " + xml, xml.contains("name=\"h14_key\">kept<"));
        assertTrue(xml, xml.contains("name=\"h14_count\" value=\"3\""));
        // The int stored under h14_count reads back through getLong as 3L.
        assertEquals("a number read back as a long", 3L, PrefsStore.getLong("h14_count", 0L));
    }

    @Test
    public void themeColourAndImageResolveByName() {
        Application app = RuntimeEnvironment.getApplication();
        ThemeManager.init(app);
        ThemeManager.loadTheme();
        // Looking up the colour by resource name must give the same colour Android's resources
        // give for R.color.night_cover.
        assertEquals(app.getResources().getColor(R.color.night_cover, null),
                ThemeManager.getInstance().theme.getColor("night_cover"));
        // An image name given with its .png extension resolves to a BitmapDrawable.
        assertTrue(ThemeManager.getInstance().theme.getDrawable("ic_launcher.png") instanceof BitmapDrawable);
    }
}
