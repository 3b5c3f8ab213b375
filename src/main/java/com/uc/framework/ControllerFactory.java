package com.uc.framework;

import android.util.SparseArray;

import com.uc.framework.core.AbstractController;
import com.uc.framework.core.ControllerRegistry;
import com.uc.framework.core.Environment;

import java.lang.reflect.Constructor;

/**
 * Creates the controller for a controller id (the ids of InfoFlowBootstrap.InitControllerTask's
 * bindings). Controllers are created lazily by the registry, when the first message or event
 * bound to their id arrives. Each controller class takes the environment as its one constructor
 * argument.
 */
public final class ControllerFactory {
    private final ControllerRegistry registry;
    private final SparseArray<Class<? extends AbstractController>> classes =
            new SparseArray<Class<? extends AbstractController>>();

    public ControllerFactory(ControllerRegistry registry) {
        this.registry = registry;
        registerControllers();
    }

    /**
     * ===== Controller id -> controller class table (filled by the startup wiring). =====
     * One line per controller id bound in InfoFlowBootstrap.InitControllerTask, e.g.
     * {@code map(12, SplashController.class);}
     */
    private void registerControllers() {
    }

    /** Adds or replaces the class created for a controller id. */
    public void map(int controllerId, Class<? extends AbstractController> cls) {
        this.classes.put(controllerId, cls);
    }

    public Class<? extends AbstractController> getControllerClass(int controllerId) {
        return this.classes.get(controllerId);
    }

    /** A new controller for the id, or null when no class is mapped to it. */
    public AbstractController createController(int controllerId, Environment environment) {
        Class<? extends AbstractController> cls = this.classes.get(controllerId);
        if (cls == null) {
            return null;
        }
        try {
            for (Constructor<?> c : cls.getConstructors()) {
                Class<?>[] params = c.getParameterTypes();
                if (params.length == 1 && (environment == null || params[0].isInstance(environment))) {
                    return (AbstractController) c.newInstance(environment);
                }
            }
            throw new IllegalStateException("no environment constructor in " + cls.getName());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create controller " + controllerId, e);
        }
    }
}
