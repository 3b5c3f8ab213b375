/*
 * Plain holder for one entry of the special array: its name, url and image strings.
 */
package com.uc.videoflow.business.gif.offline;

public final class SpecialItem {
    public String name;
    public String url;
    public String image;
}
