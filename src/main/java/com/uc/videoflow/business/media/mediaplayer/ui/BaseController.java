/*
 * Builds a player controller that takes part in the shared level routing. The constructor asks the
 * subclass for level classes through five list hooks and registers itself with the RouterHub
 * singleton for each class. It copies each class's current level into a new EventRouter, then runs
 * five router hooks and onInit in that order. Later, bind receives level changes for the
 * registered classes and updates the matching ViewBinder item. Every hook runs from the
 * constructor, before a subclass's own field initializers have run, so hooks must not rely on
 * those fields.
 */
package com.uc.videoflow.business.media.mediaplayer.ui;

import android.content.Context;

import com.uc.videoflow.business.media.mediaplayer.event.EventHandler;
import com.uc.videoflow.business.media.mediaplayer.event.EventListener;
import com.uc.videoflow.business.media.mediaplayer.ui.router.EventRouter;
import com.uc.videoflow.business.media.mediaplayer.view.state.RouterHub;
import com.uc.videoflow.business.media.mediaplayer.ui.router.ViewBinder;
import com.uc.videoflow.business.media.mediaplayer.core.rule.Binder;
import com.uc.videoflow.business.media.mediaplayer.core.rule.Level;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseController implements EventHandler, EventListener, Binder {
    private EventRouter stateHolder;
    public Context mContext;
    public EventListener listener;

    /**
     * Calls the five hooks in a fixed order on one shared list, and the order of entries in that
     * list is the order in which the router and the level array get them.
     */
    public void collectLevels(List list) {
        registerComponents(list);
        registerEventTypes(list);
        addStateClasses(list);
        registerFragments(list);
        collectViewClasses(list);
    }

    public void initRouter(EventRouter eventRouter) {
        configureStates(eventRouter);
        configureEvents(eventRouter);
        bindStateRules(eventRouter);
        setupRules(eventRouter);
        bindLayers(eventRouter);
    }

    // Subclasses name these two hooks in several ways; each overrides the pair it uses.
    protected void registerComponents(List list) {
    }

    protected void registerEventTypes(List list) {
    }

    protected void addStateClasses(List list) {
    }

    protected void registerFragments(List list) {
    }

    protected void collectViewClasses(List list) {
    }

    protected void configureStates(EventRouter eventRouter) {
    }

    protected void configureEvents(EventRouter eventRouter) {
    }

    protected void bindStateRules(EventRouter eventRouter) {
    }

    protected void setupRules(EventRouter eventRouter) {
    }

    protected void bindLayers(EventRouter eventRouter) {
    }

    protected void onInit() {
    }

    /** The theme changed; controllers with themed views override it. */
    public void refreshTheme() {
    }

    public void onDestroy() {
    }

    /**
     * The calls are ordered so that the router already holds the level classes and their current
     * levels when the router hooks and onInit run.
     */
    public BaseController(Context context, EventListener eventListener) {
        this.mContext = context;
        this.listener = eventListener;
        this.stateHolder = new EventRouter();
        registerEvents();
        initRouter(this.stateHolder);
        onInit();
    }

    @Override
    public void bind(Class cls, Level level, Level level2) {
        EventRouter stateHolder = this.stateHolder;
        Integer index = stateHolder.levelIndexes.get(cls);
        if (index != null) {
            ViewBinder viewBinder = stateHolder.viewBinder;
            int position = index;
            int value = level2.value();
            if (ViewBinder.isValidValue(value)) {
                ViewBinder.Item item = viewBinder.items.get(position);
                boolean changed;
                if (item != null && item.currentValue != value) {
                    item.currentValue = value;
                    changed = true;
                } else {
                    changed = false;
                }
                if (changed) {
                    viewBinder.refresh();
                }
            }
        }
    }

    public void refresh() {
        this.stateHolder.viewBinder.refresh();
    }

    /**
     * With an empty list nothing is registered and the router keeps no level classes or levels.
     * Otherwise registration with the hub runs from the last class to the first, and a level is
     * then read for each class in list order.
     */
    private void registerEvents() {
        List arrayList = new ArrayList();
        collectLevels(arrayList);
        if (arrayList.size() > 0) {
            this.stateHolder.setLevelClasses(arrayList);
            for (int size = arrayList.size() - 1; size >= 0; size--) {
                RouterHub.getInstance().register((Class) arrayList.get(size), this);
            }
            Level[] levelArr = new Level[arrayList.size()];
            for (int i = 0; i < levelArr.length; i++) {
                RouterHub routerHolder = RouterHub.getInstance();
                Class cls = (Class) arrayList.get(i);
                // When the hub has no state machine yet, every level in the array is null.
                levelArr[i] = routerHolder.stateMachine == null ? null : routerHolder.stateMachine.getState(cls);
            }
            this.stateHolder.setLevels(levelArr);
        }
    }
}
