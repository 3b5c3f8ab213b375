package com.uc.framework;

/** Window configuration given to some window constructors. */
public class WindowConfig {
    public enum Type {
        DEFAULT, VIDEO, NORMAL
    }

    public Type type = Type.DEFAULT;
}
