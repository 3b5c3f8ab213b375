package com.uc.videoflow.business.media.mediaplayer;

import com.uc.base.net.HttpClient;
import com.uc.base.net.HttpRequest;
import com.uc.base.util.assistant.UrlUtils;
import com.uc.base.util.text.StringUtils;
import com.uc.videoflow.business.media.common.PlayerUtils;
import com.uc.videoflow.business.media.common.ProxyFetchCallback;
import com.uc.videoflow.business.media.common.VideoApi;
import com.uc.videoflow.business.media.common.RequestApiMap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class VideoRequestQueue {

    private static VideoRequestQueue instance = new VideoRequestQueue();

    private List flvcdQueue = new ArrayList();

    private List favQueue = new ArrayList();

    private List episodesQueue = new ArrayList();

    private List favUpdateQueue = new ArrayList();

    private List sourceQueue = new ArrayList();

    private List danmakuContentQueue = new ArrayList();

    private List danmakuHotQueue = new ArrayList();

    private List danmakuSubmitQueue = new ArrayList();

    private VideoRequestQueue() {
    }

    public static VideoRequestQueue getInstance() {
        return instance;
    }

    public final void enqueue(MediaDataTypes.BaseRequest request) {
        List requestQueue;
        if (request != null) {
            requestQueue = getQueue(request.type);
            if (requestQueue != null) {
                boolean typeMatches;
                if (request != null) {
                    switch (request.type) {
                        case MediaDataTypes.BaseRequest.RequestType.FAV:
                            typeMatches = request instanceof MediaDataTypes.PlayRequest;
                            break;
                        case MediaDataTypes.BaseRequest.RequestType.EPISODES:
                            typeMatches = request instanceof MediaDataTypes.EpisodeRequest;
                            break;
                        case MediaDataTypes.BaseRequest.RequestType.FAV_UPDATE:
                            typeMatches = request instanceof MediaDataTypes.ListResult;
                            break;
                        case MediaDataTypes.BaseRequest.RequestType.SOURCE:
                            typeMatches = request instanceof MediaDataTypes.AdRequest;
                            break;
                        case MediaDataTypes.BaseRequest.RequestType.DANMAKU_SUBMIT:
                            typeMatches = request instanceof MediaDataTypes.PlayListRequest;
                            break;
                        case MediaDataTypes.BaseRequest.RequestType.DANMAKU_HOT:
                            typeMatches = request instanceof MediaDataTypes.VideoInfoRequest;
                            break;
                        case MediaDataTypes.BaseRequest.RequestType.DANMAKU_CONTENT:
                            typeMatches = request instanceof MediaDataTypes.ViewTaskRequest;
                            break;
                        case MediaDataTypes.BaseRequest.RequestType.FLVCD:
                            typeMatches = request instanceof MediaDataTypes.DownloadRequest;
                            break;
                        default:
                            typeMatches = false;
                            break;
                    }
                } else {
                    typeMatches = false;
                }
                if (typeMatches) {
                    boolean duplicate = false;
                    switch (request.type) {
                        case MediaDataTypes.BaseRequest.RequestType.FLVCD:
                            MediaDataTypes.DownloadRequest parameter = (MediaDataTypes.DownloadRequest) request;
                            if (parameter != null) {
                                for (Object queued : flvcdQueue) {
                                    MediaDataTypes.DownloadRequest downloadParam = (MediaDataTypes.DownloadRequest) queued;
                                    if (downloadParam != null) {
                                        String queuedUrl = downloadParam.url;
                                        String newUrl = parameter.url;
                                        if (!StringUtils.isEmpty(queuedUrl) && !StringUtils.isEmpty(newUrl) && queuedUrl.equals(newUrl)) {
                                            duplicate = true;
                                            break;
                                        }
                                    }
                                }
                            }
                            break;
                        case MediaDataTypes.BaseRequest.RequestType.EPISODES:
                            MediaDataTypes.EpisodeRequest episodeReq = (MediaDataTypes.EpisodeRequest) request;
                            if (episodeReq != null) {
                                int requestId = episodeReq.episodeId != null ? episodeReq.episodeId.id : 0;
                                Iterator it = episodesQueue.iterator();
                                while (it.hasNext()) {
                                    Object queued = it.next();
                                    MediaDataTypes.EpisodeRequest episodeReq2 = (MediaDataTypes.EpisodeRequest) queued;
                                    int existingId = 0;
                                    if (episodeReq2 != null) {
                                        existingId = episodeReq2.episodeId != null ? episodeReq2.episodeId.id : 0;
                                    }
                                    if (requestId > 0 && requestId == existingId) {
                                        duplicate = true;
                                        break;
                                    }
                                }
                            }
                            break;
                        default:
                            duplicate = false;
                            break;
                    }
                    if (!duplicate) {
                        requestQueue.add(request);
                    }
                    processQueue(requestQueue);
                }
            }
        }
    }

    // Removes the head of the queue once its request has been sent, then sends the next one.
    public final MediaDataTypes.BaseRequest dequeue(int request) {
        MediaDataTypes.BaseRequest baseRequest = null;
        if (request != 0) {
            List queue = getQueue(request);
            if (queue != null && !queue.isEmpty()) {
                baseRequest = (MediaDataTypes.BaseRequest) queue.get(0);
                if (baseRequest == null || MediaDataTypes.BaseRequest.SourceType.SENT != baseRequest.subType) {
                    baseRequest = null;
                } else {
                    baseRequest = (MediaDataTypes.BaseRequest) queue.remove(0);
                }
                processQueue(queue);
            }
        }
        return baseRequest;
    }

    // Sends the request at the head of the queue unless it was already sent.
    private static void processQueue(List<MediaDataTypes.BaseRequest> list) {
        if (list != null && !list.isEmpty()) {
            MediaDataTypes.BaseRequest request = list.get(0);
            if (request != null && MediaDataTypes.BaseRequest.SourceType.SENT != request.subType) {
                requestVideoInfo(request);
                request.subType = MediaDataTypes.BaseRequest.SourceType.SENT;
            }
        }
    }

    private static void requestVideoInfo(MediaDataTypes.BaseRequest baseRequest) {
        VideoApi videoApi = VideoApi.getInstance();
        if (baseRequest != null) {
            ProxyFetchCallback videoFetchCallback = new ProxyFetchCallback(videoApi, baseRequest);
            String apiUrl = "";
            switch (RequestApiMap.typeCaseMap[baseRequest.type - 1]) {
                case 1:
                    apiUrl = VideoApi.getUrl("v_flvcd_url", "http://vps.example/");
                    break;
                case 2:
                    apiUrl = VideoApi.getUrl("v_episodes_url", "http://client.example/android/get_episodes?uc_param_str=frpfvecpbtbmbilasvuddsudds");
                    break;
                case 3:
                    apiUrl = VideoApi.getUrl("v_fav_url", "http://client.example/android/deal_fav");
                    break;
                case 4:
                    apiUrl = VideoApi.getUrl("v_fav_update_url", "http://client.example/android/update_fav");
                    break;
                case 5:
                    apiUrl = VideoApi.getUrl("v_source_url", "http://client.example/android/video_source");
                    break;
                case 6:
                    apiUrl = VideoApi.getUrl("danmaku_content_api_url", "http://client.example/android/danmaku_view");
                    break;
                case 7:
                    apiUrl = VideoApi.getUrl("danmaku_hot_api_url", "http://vclientapi.example/api_android.php?action=danmaku_hot");
                    break;
                case 8:
                    apiUrl = VideoApi.getUrl("danmaku_submit_api_url", "http://client.example/android/danmaku_submit");
                    break;
            }
            apiUrl = UrlUtils.addParams(apiUrl);
            if (!StringUtils.isEmpty(apiUrl)) {
                String requestUrl = apiUrl;
                int config = PlayerUtils.getConfigInt();
                if (config == 1) {
                    requestUrl = VideoApi.convertFreeFlowUrl(apiUrl);
                }
                HttpClient httpReq = new HttpClient(videoFetchCallback);
                httpReq.setConnectionTimeout(3000);
                HttpRequest httpRequest = httpReq.createRequest(requestUrl);
                httpRequest.setMethod("POST");
                httpRequest.setAcceptEncoding("gzip");
                VideoApi.setupRequest(baseRequest, httpRequest);
                byte[] result = VideoApi.buildRequestBody(baseRequest);
                if (result != null) {
                    httpRequest.setBody(result);
                }
                httpReq.sendRequest(httpRequest);
                if (baseRequest != null) {
                    switch (RequestApiMap.typeCaseMap[baseRequest.type - 1]) {
                        case '\u0001':
                            VideoApi.onRequestSent(baseRequest);
                            return;
                        default:
                            return;
                    }
                }
            }
        }
    }

    private List getQueue(int type) {
        List arrayList = null;
        switch (type) {
            case MediaDataTypes.BaseRequest.RequestType.FAV:
                arrayList = favQueue;
                break;
            case MediaDataTypes.BaseRequest.RequestType.EPISODES:
                arrayList = episodesQueue;
                break;
            case MediaDataTypes.BaseRequest.RequestType.FAV_UPDATE:
                arrayList = favUpdateQueue;
                break;
            case MediaDataTypes.BaseRequest.RequestType.SOURCE:
                arrayList = sourceQueue;
                break;
            case MediaDataTypes.BaseRequest.RequestType.DANMAKU_SUBMIT:
                arrayList = danmakuSubmitQueue;
                break;
            case MediaDataTypes.BaseRequest.RequestType.DANMAKU_HOT:
                arrayList = danmakuHotQueue;
                break;
            case MediaDataTypes.BaseRequest.RequestType.DANMAKU_CONTENT:
                arrayList = danmakuContentQueue;
                break;
            case MediaDataTypes.BaseRequest.RequestType.FLVCD:
                arrayList = flvcdQueue;
                break;
        }
        return arrayList;
    }
}
