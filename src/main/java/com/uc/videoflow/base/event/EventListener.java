package com.uc.videoflow.base.event;

/**
 * Receives the feed's UI events: an event id, its arguments and a message for the answer
 * (either may be null). Listeners name the callback in several ways (handleEvent, onEvent,
 * dispatch, handleAction, handleCommand, onCommand, processEvent, handleListEvent); each
 * implements the one it uses, and a call under any name reaches it: the names the listener
 * leaves alone hand the call to the one it implements. A listener that implements none answers
 * false.
 */
public interface EventListener {
    default boolean handleEvent(int id, EventMessage args, EventMessage result) {
        return Ring.next(this, 0, id, args, result);
    }

    default boolean onEvent(int id, EventMessage args, EventMessage result) {
        return Ring.next(this, 1, id, args, result);
    }

    default boolean dispatch(int id, EventMessage args, EventMessage result) {
        return Ring.next(this, 2, id, args, result);
    }

    default boolean handleAction(int id, EventMessage args, EventMessage result) {
        return Ring.next(this, 3, id, args, result);
    }

    default boolean handleCommand(int id, EventMessage args, EventMessage result) {
        return Ring.next(this, 4, id, args, result);
    }

    default boolean onCommand(int id, EventMessage args, EventMessage result) {
        return Ring.next(this, 5, id, args, result);
    }

    default boolean processEvent(int id, EventMessage args, EventMessage result) {
        return Ring.next(this, 6, id, args, result);
    }

    default boolean handleListEvent(int id, EventMessage args, EventMessage result) {
        return Ring.next(this, 7, id, args, result);
    }

    default boolean onGuideEvent(int id, EventMessage args, EventMessage result) {
        return Ring.next(this, 8, id, args, result);
    }

    /** Hands a call under a name the listener left alone to the name it implements. */
    final class Ring {
        private static final String[] NAMES = {"handleEvent", "onEvent", "dispatch", "handleAction", "handleCommand", "onCommand", "processEvent", "handleListEvent", "onGuideEvent"};
        private static final java.util.Map<Class<?>, Integer> IMPLEMENTED = new java.util.concurrent.ConcurrentHashMap<Class<?>, Integer>();

        private Ring() {
        }

        /** Index of the first callback name the class implements, or -1. */
        private static int implemented(Class<?> cls) {
            Integer cached = IMPLEMENTED.get(cls);
            if (cached != null) {
                return cached.intValue();
            }
            int found = -1;
            for (int i = 0; i < NAMES.length && found < 0; i++) {
                try {
                    if (!cls.getMethod(NAMES[i], int.class, EventMessage.class, EventMessage.class).getDeclaringClass().isInterface()) {
                        found = i;
                    }
                } catch (NoSuchMethodException e) {
                    // not this name
                }
            }
            IMPLEMENTED.put(cls, Integer.valueOf(found));
            return found;
        }

        static boolean next(EventListener l, int from, int id, EventMessage args, EventMessage result) {
            switch (implemented(l.getClass())) {
                case 0:
                    return l.handleEvent(id, args, result);
                case 1:
                    return l.onEvent(id, args, result);
                case 2:
                    return l.dispatch(id, args, result);
                case 3:
                    return l.handleAction(id, args, result);
                case 4:
                    return l.handleCommand(id, args, result);
                case 5:
                    return l.onCommand(id, args, result);
                case 6:
                    return l.processEvent(id, args, result);
                case 7:
                    return l.handleListEvent(id, args, result);
                case 8:
                    return l.onGuideEvent(id, args, result);
                default:
                    return false;
            }
        }
    }
}
