/*
 * Plain holder for one parsed channel group: its title and its list of ChannelItem entries.
 */
package com.uc.videoflow.business.gif.offline;

import java.util.List;

public final class ChannelGroup {
    public List channels;
    public String title;
}
