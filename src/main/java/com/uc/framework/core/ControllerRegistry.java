package com.uc.framework.core;

import android.util.SparseArray;

import com.uc.framework.ControllerFactory;
import com.uc.framework.event.UiListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Which controller handles which message and which event. Controllers are created by the
 * {@link ControllerFactory} the first time a message or event bound to them arrives, and kept.
 */
public final class ControllerRegistry {
    /** Message ids handled by one controller id. */
    public static final class MessageBinding {
        public final int controllerId;
        public final int[] ids;

        private MessageBinding(int controllerId, int[] ids) {
            this.controllerId = controllerId;
            this.ids = ids;
        }

        public static MessageBinding of(int controllerId, int[] ids) {
            return new MessageBinding(controllerId, ids);
        }
    }

    /** Event ids one controller id listens to. */
    public static final class EventBinding {
        public final int controllerId;
        public final int[] ids;

        private EventBinding(int controllerId, int[] ids) {
            this.controllerId = controllerId;
            this.ids = ids;
        }

        public static EventBinding of(int controllerId, int[] ids) {
            return new EventBinding(controllerId, ids);
        }
    }

    public ControllerFactory controllerFactory;
    public Environment environment;
    /** message id -> controller id */
    private final SparseArray<Integer> messageRoutes = new SparseArray<Integer>();
    /** event id -> controller ids */
    private final SparseArray<List<Integer>> eventRoutes = new SparseArray<List<Integer>>();
    /** controller id -> created controller */
    private final SparseArray<AbstractController> controllers = new SparseArray<AbstractController>();

    public void register(MessageBinding binding) {
        for (int id : binding.ids) {
            this.messageRoutes.put(id, Integer.valueOf(binding.controllerId));
        }
    }

    public void register(EventBinding binding) {
        for (int id : binding.ids) {
            List<Integer> list = this.eventRoutes.get(id);
            if (list == null) {
                list = new ArrayList<Integer>();
                this.eventRoutes.put(id, list);
            }
            if (!list.contains(Integer.valueOf(binding.controllerId))) {
                list.add(Integer.valueOf(binding.controllerId));
            }
        }
    }

    /** The controller for a controller id, created on first use; null if the factory has none. */
    public synchronized AbstractController getController(int controllerId) {
        AbstractController controller = this.controllers.get(controllerId);
        if (controller == null && this.controllerFactory != null) {
            controller = this.controllerFactory.createController(controllerId, this.environment);
            if (controller != null) {
                this.controllers.put(controllerId, controller);
            }
        }
        return controller;
    }

    /** The controller that handles the message id, or null. */
    public MessageHandler getMessageController(int messageId) {
        Integer controllerId = this.messageRoutes.get(messageId);
        return controllerId == null ? null : getController(controllerId.intValue());
    }

    /** The controllers bound to the event id. */
    public List<UiListener> getEventControllers(int eventId) {
        List<UiListener> result = new ArrayList<UiListener>();
        List<Integer> ids = this.eventRoutes.get(eventId);
        if (ids != null) {
            for (Integer id : new ArrayList<Integer>(ids)) {
                AbstractController controller = getController(id.intValue());
                if (controller != null) {
                    result.add(controller);
                }
            }
        }
        return result;
    }
}
