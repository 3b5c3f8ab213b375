package com.uc.config.model;

/** One resource of a resource list message: id, type, icon bytes, active period (s) and name. */
public final class ResourceItem {
    public String id;
    public int type;
    public byte[] iconData;
    public long startTime;
    public long endTime;
    public String name;
}
