/*
 * Sorts a play request into a small numeric source group: 1, 2 or 3 by the request's state code,
 * or, when the state maps to nothing, by matching the URL host against per-group domain suffix
 * lists. One shared instance holds the lists, which the private constructor fills once under keys
 * 1 and 2. A result of 0 means the URL was checked but nothing matched (or it had no host), and -1
 * means an exception was thrown.
 */
package com.uc.videoflow.business.media.common;

import static com.uc.videoflow.business.media.mediaplayer.MediaDataTypes.PlayRequest.StateCode.*;

import android.text.TextUtils;
import android.util.SparseArray;

import com.uc.base.util.url.UrlUtils;
import com.uc.videoflow.business.media.mediaplayer.MediaDataTypes;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DomainMatcher {
    /**
     * Created eagerly when the class loads, so getInstance never returns null and the lists are
     * built exactly once.
     */
    private static DomainMatcher instance = new DomainMatcher();

    public static DomainMatcher getInstance() {
        return instance;
    }

    private List tvDomains = new ArrayList();
    private List zzdDomains = new ArrayList();
    /**
     * Maps a group key to its list of host suffixes; keyAt walks SparseArray keys in ascending
     * order, so group 1 is tried before group 2.
     */
    private SparseArray domainGroups = new SparseArray();

    private DomainMatcher() {
        this.tvDomains.add("tv.portal.example");
        this.domainGroups.put(1, this.tvDomains);

        this.zzdDomains.add("news.example");
        this.zzdDomains.add("news.search.example");
        this.domainGroups.put(2, this.zzdDomains);

    }

    public final byte classifySource(MediaDataTypes.PlayRequest request, String url) {
        byte groupKey = -1;

        try {
            switch (request.state) {
                case STATE_10:
                case STATE_9:
                    groupKey = 2;
                    break;

                case STATE_3:
                case STATE_4:
                case STATE_2:
                case STATE_1:
                    groupKey = 1;
                    break;

                case STATE_6:
                    groupKey = 3;
                    break;

                default:
                    break;
            }

            if (-1 == groupKey) {
                if (!TextUtils.isEmpty(url)) {
                    String domain = UrlUtils.getHost(url);
                    if (!TextUtils.isEmpty(domain)) {
                        // the first group with a domain suffix matching the host wins
                        for (int k = 0; k < domainGroups.size(); k++) {
                            int key = domainGroups.keyAt(k);

                            List groups = (List) domainGroups.get(key);
                            Iterator iterator = groups.iterator();
                            groupKey = -1;
                            while (iterator.hasNext()) {
                                if (domain.endsWith((String) iterator.next())) {
                                    groupKey = (byte) key;
                                    break;
                                }
                            }

                            if (-1 != groupKey) {
                                break;
                            }
                        }
                        // No suffix in any group matched the host, so the request is classed as 0
                        // rather than left at -1.
                        if (-1 == groupKey) {
                            groupKey = 0;
                        }
                    } else {
                        groupKey = 0;
                    }
                } else {
                    groupKey = 0;
                }
            }

        } catch (Exception e) {
            // Any exception, such as a null request reaching the switch, yields -1.
            groupKey = -1;
        }

        return groupKey;
    }
}
