/*
 * Holds one playable video source: its candidate URLs, request headers, qualities, languages and
 * descriptive fields. fillFromResult fills it from a result map, and getCurrentUrl picks the URL
 * to play. FreeFlowHelper.resolveVideoSource may add a redirect URL and headers through the
 * package-private fields. clone gives the copy its own URL list and quality set.
 */
package com.uc.videoflow.business.media.mediaplayer;

import com.uc.base.util.text.StringUtils;
import com.uc.videoflow.business.media.service.model.HttpHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class VideoSource implements Cloneable {
    public String displayName;
    public String key;
    @SuppressWarnings("rawtypes")
    private Set qualities;
    /**
     * Written by FreeFlowHelper in mode 2; getCurrentUrl does not read it.
     */
    String redirectUrl;
    public String language;

    /**
     * -1 and any other value up to 0 select the first URL; see getCurrentUrl.
     */
    private int urlIndex = -1;
    @SuppressWarnings("rawtypes")
    private List urls = new ArrayList();
    @SuppressWarnings({ "rawtypes", "serial" })
    HashMap headers = new HashMap();

    public EpisodeDescribeID episodeDescribe;

    private ArrayList languages;

    public int duration;

    public int sourceType;
    public String videoId;

    public int flags;
    public Quality quality = Quality.normal;
    public boolean selected = false;

    private boolean prepared = false;
    private boolean enabled = true;
    private boolean visible = true;
    public boolean cached = false;

    @SuppressWarnings("unchecked")
    @Override
    public Object clone() throws CloneNotSupportedException {
        VideoSource newObj = (VideoSource) super.clone();

        if (this.episodeDescribe != null) {
            newObj.episodeDescribe = this.episodeDescribe.copy();
        }

        newObj.urls = new ArrayList();
        if (this.urls != null){
            for (String obj : (List<String>)this.urls){
                newObj.addUrl(obj);
            }
        }

        newObj.qualities = new HashSet();
        if (this.qualities != null){
            for (Quality obj : (Set<Quality>)this.qualities){
                newObj.qualities.add(obj);
            }
        }

        return newObj;
    }

    @SuppressWarnings("unchecked")
    private void addUrl(String url) {
        urls.add(url);
    }

    /**
     * Returns the URL at urlIndex, treating values of 0 or less as 0, and null when the list is
     * empty or the index is past its end; e.g. urlIndex -1 with two URLs returns the first.
     */
    public String getCurrentUrl() {
        String result = null;
        int index = 0;
        if (urlIndex > 0) {
            index = urlIndex;
        }
        if (index < urls.size()) {
            result = (String) urls.get(index);
        }
        return result;
    }

    public enum Quality{
        normal, high, superHigh
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void fillFromResult(MediaDataTypes.PlayRequest playRequest, HashMap result) {
        if (playRequest != null){
            ArrayList urls = (ArrayList) result.get((Object) "url");
            ArrayList resolution = (ArrayList) result.get((Object) "resolution");
            ArrayList lang = (ArrayList) result.get((Object) "lang");
            ArrayList headers = (ArrayList) result.get((Object) "headers");
            if (urls != null && urls.size() > 0){
                for (String url : (ArrayList<String>) urls) {
                    this.addUrl(url);
                }
            }
            if (headers != null && headers.size() > 0){
                for (HttpHeader header : (ArrayList<HttpHeader>) headers) {
                    new StringBuilder("get video header from flv cd server: key-->[").append(header.getKey()).append("] value-->[")
                    .append(header.getValue()).append("]");
                    String key = header.getKey();
                    String value = header.getValue();
                    if(StringUtils.isNotEmpty(key)){
                    this.headers.put(key, value);
                    }
                }
            }
            if (resolution != null && resolution.size() > 0){
                qualities = QualityUtils.parseQualities(resolution);
                quality = playRequest.clarity;
            }
            if(lang != null && lang.size() > 0){
                languages = lang;
            }
        }
    }

}
