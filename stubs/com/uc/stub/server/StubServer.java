// Stand-in for the app's own servers (feed, parameter, we-media and account servers): a small HTTP server on loopback.
package com.uc.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.uc.sdk.core.common.net.support.CryptoUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.GZIPInputStream;

/**
 * Answers the requests of the app's request classes from data.json (loaded at start; "{base}" in
 * it becomes this server's address) and keeps in memory what is posted: comments, votes,
 * follows, tags, dislikes, letters, registrations and accounts. Feed, user and we-media answers
 * are {"status":0,"data":{...}}; the parameter server answers {"params":{...},"messages":[...]};
 * the account server answers {"code":0,...}. Request bodies that the app gzips and encrypts are
 * opened with the app's CryptoUtil (key from the same system property as the app's). It also stands
 * in for the share platform's authorization (oauth2/authorize and oauth2/access_token).
 */
public final class StubServer {
    /**
     * start binds the HttpServer, fills {free_port}, then {base} and {host}, into the data text
     * and indexes channels, items, we-media accounts and accounts before any request is served.
     * Requests run on the cached pool: handle counts channel list requests, handleRequest serves
     * images, videos and pages itself and passes the rest to route, which falls through to
     * wemedia. After construction the maps and lists are read and changed only inside one lock on
     * the server, shared with setParam, so each request sees the posts answered before it. A null
     * answer becomes 404, a Failure 400, anything else JSON with 200.
     */
    public static final String PORT_PROPERTY = "stub.server.port";
    public static final String DATA_PROPERTY = "stub.server.data";
    public static final int DEFAULT_PORT = 8024;
    /**
     * Tried first on the classpath by readData; a file at the same path under stubs/ is the
     * fallback when neither the resource nor the stub.server.data property exists.
     */
    private static final String DATA_PATH = "com/uc/stub/server/data.json";

    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /** Channel list requests being answered, and answered. */
    private final java.util.concurrent.atomic.AtomicInteger channelListsOpen = new java.util.concurrent.atomic.AtomicInteger();
    private final java.util.concurrent.atomic.AtomicInteger channelListsServed = new java.util.concurrent.atomic.AtomicInteger();
    private final String base;
    private final JSONObject params;
    private final JSONArray messages;
    private final JSONArray toasts;
    private final JSONArray gifs;
    private final List<JSONObject> channels = new ArrayList<JSONObject>();
    /**
     * Channel id to its items in data order; feed pages through these lists, while items indexes
     * the same objects by item id.
     */
    private final Map<Long, List<JSONObject>> channelItems = new LinkedHashMap<Long, List<JSONObject>>();
    private final Map<String, JSONObject> items = new LinkedHashMap<String, JSONObject>();
    private final Map<String, JSONObject> wemedias = new LinkedHashMap<String, JSONObject>();
    private final Map<String, JSONObject> accounts = new HashMap<String, JSONObject>();
    /**
     * uid to the token of its current session; a new login replaces the token, so the older one
     * then gets code 50051.
     */
    private final Map<String, String> sessions = new HashMap<String, String>();
    private final Map<String, byte[]> avatars = new HashMap<String, byte[]>();
    private final Map<String, List<JSONObject>> comments = new HashMap<String, List<JSONObject>>();
    /** Codes given by the share platform's authorization page, not yet exchanged for a token. */
    private final java.util.Set<String> authCodes = new java.util.HashSet<String>();
    private final Map<String, List<JSONObject>> letters = new HashMap<String, List<JSONObject>>();
    private final Map<String, JSONObject> followedTags = new LinkedHashMap<String, JSONObject>();
    private final Map<String, JSONObject> followedWemedias = new LinkedHashMap<String, JSONObject>();
    private final Map<String, JSONObject> likedTags = new LinkedHashMap<String, JSONObject>();
    private final Set<String> videoTags = new LinkedHashSet<String>();
    private final Set<String> disliked = new HashSet<String>();
    private final Map<String, JSONObject> registered = new LinkedHashMap<String, JSONObject>();
    private final List<JSONObject> clientApps = new ArrayList<JSONObject>();
    private int carrierOrderState;
    private final JSONArray carrierProxies;
    private final JSONObject ads;
    private final JSONObject testUpgrade;
    private final List<String> adTracks = new ArrayList<String>();
    private final List<JSONObject> feedbacks = new ArrayList<JSONObject>();
    /**
     * Each follow takes the next value as its pos and each letter takes the larger of the clock
     * and the counter plus one, so positions keep growing.
     */
    private long sequence;

    private StubServer(HttpServer http, String dataText) throws JSONException {
        this.http = http;
        this.base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        // Replaced before parsing, so every link in the data points at this server's actual port.
        JSONObject data = new JSONObject(dataText.replace("{base}", base).replace("{host}", "127.0.0.1:" + http.getAddress().getPort()));
        params = data.optJSONObject("params") != null ? data.optJSONObject("params") : new JSONObject();
        messages = data.optJSONArray("messages") != null ? data.optJSONArray("messages") : new JSONArray();
        toasts = data.optJSONArray("toasts") != null ? data.optJSONArray("toasts") : new JSONArray();
        gifs = data.optJSONArray("gifs") != null ? data.optJSONArray("gifs") : new JSONArray();
        carrierProxies = data.optJSONArray("carrier_proxies") != null ? data.optJSONArray("carrier_proxies") : new JSONArray();
        ads = data.optJSONObject("ads") != null ? data.optJSONObject("ads") : new JSONObject();
        testUpgrade = data.optJSONObject("testupgrade") != null ? data.optJSONObject("testupgrade") : new JSONObject();
        JSONArray list = data.optJSONArray("wemedias");
        for (int i = 0; list != null && i < list.length(); i++) {
            wemedias.put(list.getJSONObject(i).getString("wm_id"), list.getJSONObject(i));
        }
        list = data.optJSONArray("accounts");
        for (int i = 0; list != null && i < list.length(); i++) {
            accounts.put(list.getJSONObject(i).getString("account"), list.getJSONObject(i));
        }
        list = data.getJSONArray("channels");
        for (int i = 0; i < list.length(); i++) {
            JSONObject channel = list.getJSONObject(i);
            // Removing items keeps them out of the channel list answers; each item is indexed
            // through addItem with this channel's id.
            JSONArray channelArray = (JSONArray) channel.remove("items");
            long id = channel.getLong("id");
            List<JSONObject> own = new ArrayList<JSONObject>();
            for (int k = 0; channelArray != null && k < channelArray.length(); k++) {
                own.add(addItem(channelArray.getJSONObject(k), id));
            }
            channels.add(channel);
            channelItems.put(id, own);
        }
    }

    /** The GIF list: items with a position below _max_pos (all when empty), newest first, at most _size. */
    private JSONObject gifPage(String maxPos, String size) throws JSONException {
        // Example: _max_pos=5 and _size=2 over positions 9, 7, 4, 3, 1 in that order give the
        // items at 4 and 3; data order is kept.
        long max = maxPos == null || maxPos.isEmpty() ? Long.MAX_VALUE : Long.parseLong(maxPos);
        int limit = size == null || size.isEmpty() ? 10 : Integer.parseInt(size);
        JSONArray page = new JSONArray();
        for (int i = 0; i < gifs.length() && page.length() < limit; i++) {
            if (gifs.getJSONObject(i).optLong("_pos") < max) {
                page.put(gifs.getJSONObject(i));
            }
        }
        return new JSONObject().put("data", page);
    }

    /** Fills the links of an item that point back at this server and indexes it. */
    private JSONObject addItem(JSONObject item, long channelId) throws JSONException {
        String id = item.getString("id");
        item.put("chl_id", channelId);
        // A url from the data is kept, but like, dislike and comment links are always overwritten.
        if (!item.has("url")) {
            item.put("url", base + "article/" + id);
        }
        item.put("like_url", base + "vote/" + id + "/like");
        item.put("dislike_url", base + "vote/" + id + "/dislike");
        item.put("cmt_url", base + "cmt/article/" + id + "/comment");
        List<JSONObject> list = new ArrayList<JSONObject>();
        // Seeded comments move out of the item into comments, where withComments and comment read
        // them.
        JSONArray seeded = (JSONArray) item.remove("comments");
        for (int i = 0; seeded != null && i < seeded.length(); i++) {
            list.add(seeded.getJSONObject(i));
        }
        comments.put(id, list);
        items.put(id, item);
        return item;
    }

    /** A port that no socket of this machine holds now ("{free_port}" in the data: the offline player's local server takes it). */
    private static int freePort() throws IOException {
        // Port 0 asks the system for a free port; the socket is closed again before the number is
        // used.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** Starts a server on 127.0.0.1 (port 0 picks a free port) with the data file's contents. */
    public static StubServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        final StubServer server;
        try {
            server = new StubServer(http, readData().replace("{free_port}", String.valueOf(freePort())));
        } catch (JSONException e) {
            // The HttpServer is already bound, so it is stopped before the data error is rethrown
            // as an IOException.
            http.stop(0);
            throw new IOException("bad " + DATA_PATH + ": " + e.getMessage(), e);
        }
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                server.handle(exchange);
            }
        });
        http.setExecutor(server.executor);
        http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
        executor.shutdown();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:port/". */
    public String getBaseUrl() {
        return base;
    }

    public static void main(String[] args) throws IOException {
        // A first argument wins over the stub.server.port property, which wins over 8024.
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger(PORT_PROPERTY, DEFAULT_PORT);
        StubServer server = start(port);
        System.out.println("Stand-in server at " + server.getBaseUrl() + " (run the app with -Dvideoflow.server="
                + server.getBaseUrl() + " -Dinfoflow.server.url=" + server.getBaseUrl() + ")");
    }

    private static String readData() throws IOException {
        String path = System.getProperty(DATA_PROPERTY);
        if (path == null) {
            InputStream in = StubServer.class.getClassLoader().getResourceAsStream(DATA_PATH);
            if (in != null) {
                return new String(readAll(in), StandardCharsets.UTF_8);
            }
            path = "stubs/" + DATA_PATH;
        }
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    // ---- dispatch ----

    /** The server's operator changes a parameter: later answers of the parameter server carry the new value. */
    public synchronized void setParam(String name, String value) throws JSONException {
        params.put(name, value);
    }

    /** Whether the channel list was asked for and every such request has been answered. */
    public boolean channelListsAnswered() {
        // The open count rises before and falls after each channels request, so this holds only
        // once one has finished and none is running.
        return channelListsServed.get() > 0 && channelListsOpen.get() == 0;
    }

    private void handle(HttpExchange ex) throws IOException {
        // Trimmed the same way as in handleRequest, so "/channels/" is counted too.
        boolean channelList = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "").equals("channels");
        if (channelList) {
            channelListsOpen.incrementAndGet();
        }
        try {
            handleRequest(ex);
        } finally {
            if (channelList) {
                channelListsServed.incrementAndGet();
                channelListsOpen.decrementAndGet();
            }
        }
    }

    private void handleRequest(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String[] seg = path.split("/");
            Object answer;
            synchronized (this) {
                if (path.startsWith("img/")) {
                    String name = seg[seg.length - 1];
                    // The last path segment's hash seeds the colour, so one name always gives the
                    // same picture; w and h default to 320 by 180.
                    send(ex, 200, "image/png", png(size(query.get("w"), 320), size(query.get("h"), 180), name.hashCode()));
                    return;
                }
                if (path.startsWith("video/")) {
                    sendVideo(ex, seg[seg.length - 1]);
                    return;
                }
                // seg[2] without .png is the uid; an unknown avatar falls through to route, which
                // has no such path and answers 404.
                if (path.startsWith("account/avatar/") && avatars.containsKey(seg[2].replace(".png", ""))) {
                    send(ex, 200, "image/png", avatars.get(seg[2].replace(".png", "")));
                    return;
                }
                if (path.startsWith("article/") && items.containsKey(seg[1])) {
                    send(ex, 200, "text/html; charset=utf-8", articlePage(withComments(items.get(seg[1]))).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                if (path.equals("account/forget_password")) {
                    // the page of parameter op_forget_psw_url
                    send(ex, 200, "text/html; charset=utf-8", "<html><body><form method=\"post\"><input name=\"account\"></form></body></html>".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                if (path.equals("feedback/my")) {
                    // the "my opinions" page: the feedback sent so far
                    StringBuilder page = new StringBuilder("<html><body><ul>");
                    for (JSONObject f : feedbacks) {
                        page.append("<li>").append(f.getString("content").replace("<", "&lt;")).append("</li>");
                    }
                    send(ex, 200, "text/html; charset=utf-8", page.append("</ul></body></html>").toString().getBytes(StandardCharsets.UTF_8));
                    return;
                }
                if (path.equals("search")) {
                    send(ex, 200, "text/html; charset=utf-8", searchPage(query.get("q")).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                if (path.equals("oauth2/authorize") && query.get("redirect_uri") != null) {
                    // the share platform's authorization: the user is taken to agree, the page
                    // sends a one-time code back to the app's redirect address
                    String code = UUID.randomUUID().toString().replace("-", "");
                    authCodes.add(code);
                    ex.getResponseHeaders().set("Location", query.get("redirect_uri") + "?code=" + code);
                    ex.sendResponseHeaders(302, -1);
                    ex.close();
                    return;
                }
                if (path.equals("oauth2/access_token")) {
                    // a code given by the authorization, once, is exchanged for a token
                    if (!authCodes.remove(query.get("code"))) {
                        sendError(ex, 400, "unknown code");
                        return;
                    }
                    // The uid takes the first eight characters of the code, which is 32 hex digits
                    // from a UUID without dashes.
                    send(ex, 200, "application/json; charset=utf-8", new JSONObject().put("access_token", "token-" + query.get("code"))
                            .put("expires_in", 86400).put("uid", "weibo-" + query.get("code").substring(0, 8)).toString().getBytes(StandardCharsets.UTF_8));
                    return;
                }
                answer = route(method, path, seg, query, body);
            }
            if (answer == null) {
                sendError(ex, 404, "no such resource: " + method + " /" + path);
            } else if (answer instanceof Failure) {
                sendError(ex, 400, ((Failure) answer).message);
            } else {
                send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (JSONException e) {
            sendError(ex, 400, "bad request body: " + e.getMessage());
        } catch (RuntimeException e) {
            sendError(ex, 500, String.valueOf(e));
        }
    }

    private Object route(String method, String path, String[] seg, Map<String, String> q, byte[] body) throws JSONException {
        // Any method but GET counts as a post, so PUT and DELETE also change state.
        boolean post = !"GET".equals(method);
        // The parameter server is the root path with a type query; its answer has no status
        // wrapper.
        if (path.isEmpty() && q.containsKey("type")) {
            return new JSONObject().put("params", params).put("messages", messages);
        }
        if (path.equals("channels")) {
            return ok(new JSONObject().put("channels", new JSONArray(channels)));
        }
        if (path.equals("feed") || path.equals("node")) {
            // a feed's known channel id, else its tag (as a channel link); a node's name
            return feed(q, path.equals("node") ? q.get("name") : channelItems.containsKey(parseLong(q.get("chl_id"), -1)) ? null : q.get("tag"));
        }
        if (path.equals("channel/url")) {
            // a channel link's client id: a channel id, else a tag
            Map<String, String> link = new HashMap<String, String>(q);
            link.put("chl_id", q.get("id"));
            return feed(link, channelItems.containsKey(parseLong(q.get("id"), -1)) ? null : q.get("id"));
        }
        if (path.equals("article")) {
            for (JSONObject item : items.values()) {
                if (item.optString("url").equals(q.get("url")) || item.optString("original_url").equals(q.get("url"))) {
                    return ok(new JSONObject().put("item", withComments(item)));
                }
            }
            return null;
        }
        if (path.equals("wemedia/query")) {
            // the account's items, newest first, from offset cursor; "cursor" of the answer is the next offset
            List<JSONObject> list = wemediaItems(String.valueOf(q.get("uid")), null, false, Long.MIN_VALUE, Long.MAX_VALUE, Integer.MAX_VALUE);
            // Example: 25 items, cursor=20 and count=10 give from 20, to 25 and has_more false; a
            // negative cursor counts as 0.
            int from = (int) Math.min(Math.max(0, parseLong(q.get("cursor"), 0)), list.size());
            int to = (int) Math.min(from + parseLong(q.get("count"), 10), list.size());
            JSONArray page = new JSONArray();
            for (JSONObject item : list.subList(from, to)) {
                page.put(withComments(item));
            }
            return ok(new JSONObject().put("items", page).put("cursor", to).put("has_more", to < list.size()));
        }
        if (path.equals("dislike")) {
            if (post) {
                disliked.add(readObject(body).optString("item_id"));
            }
            return ok(new JSONObject().put("items", new JSONArray(disliked)));
        }
        // an item's like_url / dislike_url; the app sends them as plain GETs, each adds one vote
        if (seg.length == 3 && seg[0].equals("vote") && items.containsKey(seg[1])) {
            JSONObject item = items.get(seg[1]);
            // Any other third segment gives null, hence 404 with no vote counted.
            String key = "like".equals(seg[2]) ? "like_cnt" : "dislike".equals(seg[2]) ? "dislike_cnt" : null;
            if (key != null) {
                item.put(key, item.optInt(key) + 1);
            }
            return key == null ? null : ok(new JSONObject().put("like_cnt", item.optInt("like_cnt")).put("dislike_cnt", item.optInt("dislike_cnt")));
        }
        if (seg.length == 4 && path.startsWith("cmt/article/") && seg[3].equals("comment")) {
            return comment(seg[2], post, body);
        }
        if (path.equals("user/follow")) {
            if (post) {
                follow(readArray(body));
            }
            return ok(followState(0));
        }
        if (path.equals("user/follow/list")) {
            return ok(followState(parseLong(q.get("cursor"), 0)));
        }
        if (path.equals("user/tags")) {
            JSONArray array = post ? readArray(body) : new JSONArray();
            for (int i = 0; i < array.length(); i++) {
                JSONObject tag = array.optJSONObject(i);
                // a liked tag is a followed tag: the follow list returns it
                if (tag != null && tag.optInt("liked") == 1) {
                    likedTags.put(tag.getString("tag"), tag);
                    followedTags.put(tag.getString("tag"), new JSONObject().put("id", tag.getString("tag")).put("name", tag.getString("tag"))
                            .put("sub_time", System.currentTimeMillis()));
                } else if (tag != null) {
                    likedTags.remove(tag.getString("tag"));
                    followedTags.remove(tag.getString("tag"));
                }
            }
            return ok(new JSONObject().put("tags", new JSONArray(likedTags.values())));
        }
        if (path.equals("user/video/tags")) {
            JSONArray array = post ? readArray(body) : new JSONArray();
            for (int i = 0; i < array.length(); i++) {
                videoTags.add(array.getString(i));
            }
            return ok(new JSONObject().put("tags", new JSONArray(videoTags)));
        }
        if (path.equals("user/toasts")) {
            return ok(new JSONObject().put("toasts", toasts));
        }
        if (path.equals("user/unireg")) {
            if (post) {
                JSONObject user = readObject(body);
                // optString gives an empty string for a missing ucid, so a missing and an empty
                // ucid both fail.
                if (user.optString("ucid").isEmpty()) {
                    return new Failure("no ucid");
                }
                registered.put(user.getString("ucid"), user.put("reg_time", System.currentTimeMillis()));
                return ok(user);
            }
            return ok(new JSONObject().put("users", new JSONArray(registered.values())));
        }
        if (path.equals("client_aps")) {
            if (post) {
                clientApps.add(readObject(body).put("time", System.currentTimeMillis()));
            }
            return ok(new JSONObject().put("reports", new JSONArray(clientApps)));
        }
        if (path.equals("source")) {
            return source(q.get("url"));
        }
        if (path.equals("webapp/shortvideo/10010/isbuy")) {
            // the carrier's order state; the number comes encrypted, which this stand-in does not
            // open, so it keeps one state, set by a POST with state= (what the order page does)
            if (q.get("phonenum") == null || q.get("phonenum").isEmpty()) {
                return new JSONObject().put("ReturnCode", "000001");
            }
            if (post) {
                carrierOrderState = Integer.parseInt(q.get("state"));
            }
            return new JSONObject().put("ReturnCode", "000000").put("state", carrierOrderState);
        }
        if (path.equals("proxy_address/multiple")) {
            return new JSONObject().put("returnCode", "000000").put("Proxy", carrierProxies);
        }
        if (path.equals("gif")) {
            return gifPage(q.get("_max_pos"), q.get("_size"));
        }
        if (path.equals("afp/ad")) {
            // the ad server: the creatives kept for the slot named in the body
            JSONArray creatives = ads.optJSONArray(readObject(body).optString("slot_id"));
            JSONArray list = new JSONArray();
            if (creatives != null) {
                list.put(new JSONObject().put("creative", creatives));
            }
            return new JSONObject().put("status", "0").put("ad", list);
        }
        if (path.equals("afp/track")) {
            // an ad's tracking URL: each hit is kept; without cid the kept hits are listed
            if (q.get("cid") != null) {
                adTracks.add(q.get("cid") + ":" + q.get("ev"));
            }
            return ok(new JSONObject().put("tracks", new JSONArray(adTracks)));
        }
        if (seg[0].equals("testupgrade") && seg.length == 2) {
            // the test tools' build server: the branch to test, then its build's artifacts and changes
            return testUpgrade.optJSONObject(seg[1]);
        }
        if (path.equals("feedback")) {
            // feedback (base = parameter feedback_submit_url): a form post of content and contact; GET lists them
            if (post) {
                // A form, not JSON, so the body is read as a query string without unpack.
                Map<String, String> form = parseQuery(new String(body, StandardCharsets.UTF_8));
                if (form.get("content") == null || form.get("content").trim().isEmpty()) {
                    return new Failure("empty feedback");
                }
                feedbacks.add(new JSONObject().put("content", form.get("content")).put("contact", form.get("contact")));
            }
            return ok(new JSONObject().put("feedback", new JSONArray(feedbacks)));
        }
        if (seg[0].equals("account") && seg.length == 2) {
            return account(seg[1], parseQuery(new String(body, StandardCharsets.UTF_8)));
        }
        return wemedia(method, path, seg, q, body);
    }

    // ---- feed ----

    /**
     * feed?chl_id=&count=&load=new|history&extra=&tag= (or cid=): a page of the channel's items (of
     * every item holding the tag when one is given for no known channel; "node?name=" the same for a topic name), not
     * disliked; "extra" of the answer is the paging text of the next page.
     */
    private Object feed(Map<String, String> q, String tag) throws JSONException {
        String chl = q.containsKey("chl_id") ? q.get("chl_id") : q.get("cid");
        // A missing or unparsable id falls back to the first channel's id, or to 0 when there are
        // no channels.
        long cid = parseLong(chl, channels.isEmpty() ? 0 : channels.get(0).getLong("id"));
        List<JSONObject> pool = new ArrayList<JSONObject>();
        if (tag != null && !tag.isEmpty()) {
            for (JSONObject item : items.values()) {
                // The quoted tag is searched in the array's JSON text, e.g. news matches
                // ["news","sport"] but not ["newsroom"].
                if (item.optJSONArray("tags") != null && item.getJSONArray("tags").toString().contains(JSONObject.quote(tag))) {
                    pool.add(item);
                }
            }
        } else if (channelItems.containsKey(cid)) {
            pool.addAll(channelItems.get(cid));
        } else {
            return new Failure("unknown channel " + cid);
        }
        List<JSONObject> visible = new ArrayList<JSONObject>();
        for (JSONObject item : pool) {
            if (!disliked.contains(item.getString("id"))) {
                visible.add(item);
            }
        }
        // Only load=history starts at extra. Example: 12 visible items, extra=10 and count=10 give
        // items 10 and 11, extra "12" and has_more false.
        int from = "history".equals(q.get("load")) ? (int) Math.min(parseLong(q.get("extra"), 0), visible.size()) : 0;
        int to = (int) Math.min(from + parseLong(q.get("count"), 10), visible.size());
        JSONArray page = new JSONArray();
        for (JSONObject item : visible.subList(from, to)) {
            page.put(withComments(item));
        }
        return ok(new JSONObject().put("chl_id", cid).put("items", page).put("extra", String.valueOf(to))
                .put("has_more", to < visible.size()));
    }

    /** A copy of the item with its current comment count and latest comments. */
    private JSONObject withComments(JSONObject item) throws JSONException {
        JSONObject copy = new JSONObject(item.toString());
        List<JSONObject> list = comments.get(item.getString("id"));
        // Counts every comment but copies only the last three, e.g. five comments give cmt_cnt 5
        // and the third to fifth.
        copy.put("cmt_cnt", list.size());
        copy.put("comments", new JSONArray(list.subList(Math.max(0, list.size() - 3), list.size())));
        return copy;
    }

    private Object comment(String id, boolean post, byte[] body) throws JSONException {
        List<JSONObject> list = comments.get(id);
        if (list == null) {
            return null;
        }
        if (post) {
            JSONObject sent = readObject(body);
            if (sent.optString("content").isEmpty()) {
                return new Failure("empty comment");
            }
            // Fields the app leaves out get defaults: a random comid, the current time, and the
            // ucid as user name.
            JSONObject stored = new JSONObject().put("comid", sent.optString("comid", UUID.randomUUID().toString()))
                    .put("ucid", sent.optString("ucid")).put("content", sent.getString("content"))
                    .put("time", sent.optLong("timestamp", System.currentTimeMillis()))
                    .put("user_name", sent.optString("user_name", sent.optString("ucid")));
            list.add(stored);
            return ok(stored);
        }
        return ok(new JSONObject().put("count", list.size()).put("comments", new JSONArray(list)));
    }

    private Object source(String url) throws JSONException {
        JSONArray urls = new JSONArray();
        for (JSONObject item : items.values()) {
            JSONArray videos = item.optJSONArray("videos");
            // An item matches by its page url or its first video's url; several matches give
            // several play urls.
            if (videos != null && videos.length() > 0 && url != null
                    && (url.equals(item.optString("url")) || url.equals(videos.getJSONObject(0).optString("url")))) {
                JSONObject video = videos.getJSONObject(0);
                urls.put(video.optString("play_url", video.optString("url")));
            }
        }
        return new JSONObject().put("url", urls).put("resolution", new JSONArray().put("normal"))
                .put("lang", new JSONArray()).put("headers", new JSONArray());
    }

    // ---- follows ----

    /** [{"type":0,"name": a we-media account's id or name,"follow":1|0}]; tags come through user/tags. */
    private void follow(JSONArray array) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            JSONObject change = array.getJSONObject(i);
            String wmId = change.getString("name");
            for (JSONObject wm : wemedias.values()) {
                // A name equal to an account's name becomes that account's id; otherwise the name
                // itself is used as the id.
                wmId = wmId.equals(wm.optString("name")) ? wm.getString("wm_id") : wmId;
            }
            setWemediaFollowed(wmId, change.optInt("follow") == 1);
        }
    }

    private void setWemediaFollowed(String wmId, boolean followed) throws JSONException {
        if (!followed) {
            followedWemedias.remove(wmId);
            return;
        }
        // Following an unknown id still works: a minimal entry with the id as its name is made.
        JSONObject wm = wemedias.containsKey(wmId) ? wemedias.get(wmId) : new JSONObject().put("wm_id", wmId).put("name", wmId);
        long now = System.currentTimeMillis();
        followedWemedias.put(wmId, new JSONObject().put("id", wmId).put("name", wm.optString("name"))
                .put("img", wm.optString("avatar_url")).put("desc", wm.optString("description"))
                .put("url", wm.optString("url")).put("sub_time", now).put("update_time", now).put("pos", ++sequence));
    }

    /** {"tags":[...],"wemedias":[...]} followed after the cursor (a sub_time; 0 for all). */
    private JSONObject followState(long cursor) throws JSONException {
        JSONArray tags = new JSONArray();
        for (JSONObject tag : followedTags.values()) {
            // Strictly greater, so a cursor equal to a sub_time leaves that entry out.
            if (tag.optLong("sub_time") > cursor) {
                tags.put(tag);
            }
        }
        JSONArray wms = new JSONArray();
        for (JSONObject wm : followedWemedias.values()) {
            if (wm.optLong("sub_time") > cursor) {
                wms.put(wm);
            }
        }
        return new JSONObject().put("tags", tags).put("wemedias", wms);
    }

    // ---- we-media API (base = parameter wm_server_url_master) ----

    private Object wemedia(String method, String path, String[] seg, Map<String, String> q, byte[] body) throws JSONException {
        int size = (int) parseLong(q.get("size"), 10);
        long since = parseLong(q.get("since_pos"), Long.MIN_VALUE);
        long max = parseLong(q.get("max_pos"), Long.MAX_VALUE);
        if (path.equals("users/subscribers")) {
            JSONArray list = new JSONArray();
            List<JSONObject> followed = new ArrayList<JSONObject>(followedWemedias.values());
            // Walks back from the last entry put in the map, so later follows come first, keeping
            // since < pos < max.
            for (int i = followed.size() - 1; i >= 0 && list.length() < size; i--) {
                JSONObject f = followed.get(i);
                if (f.getLong("pos") > since && f.getLong("pos") < max) {
                    list.put(new JSONObject().put("wm_id", f.get("id")).put("name", f.get("name")).put("avatar_url", f.get("img"))
                            .put("description", f.get("desc")).put("update_time", f.get("update_time")).put("pos", f.get("pos")));
                }
            }
            return ok(new JSONObject().put("subscribers", list));
        }
        if (path.equals("users/subscribers/update_state")) {
            int updated = 0;
            for (String wmId : followedWemedias.keySet()) {
                // Any followed account with an item published after since sets update_state to 1.
                if (!wemediaItems(wmId, null, false, parseLong(q.get("since"), 0), Long.MAX_VALUE, 1).isEmpty()) {
                    updated = 1;
                }
            }
            return ok(new JSONObject().put("subscribe_state", followedWemedias.isEmpty() ? 0 : 1).put("update_state", updated));
        }
        if (path.equals("users/rank/subscribe/wemedia")) {
            JSONArray list = new JSONArray();
            for (JSONObject wm : wemedias.values()) {
                if (list.length() < size) {
                    list.put(new JSONObject(wm.toString()).put("followed", followedWemedias.containsKey(wm.getString("wm_id"))));
                }
            }
            return ok(new JSONObject().put("groups", new JSONArray().put(new JSONObject().put("title", params.optString("wm_rank_title", "")).put("items", list))));
        }
        if (seg.length == 4 && path.startsWith("users/subscribers/wemedias/")) {
            // GET is not served here; POST follows and any other method unfollows.
            if ("GET".equals(method)) {
                return null;
            }
            setWemediaFollowed(seg[3], "POST".equals(method));
            return ok(new JSONObject().put("result", "POST".equals(method) ? "subscribed" : "unsubscribed"));
        }
        if (seg.length == 4 && path.startsWith("users/letters/wemedias/")) {
            List<JSONObject> list = letters.get(seg[3]);
            if (list == null) {
                letters.put(seg[3], list = new ArrayList<JSONObject>());
            }
            if (!"GET".equals(method)) {
                JSONObject sent = readObject(body);
                JSONObject letter = new JSONObject().put("id", UUID.randomUUID().toString()).put("sender_id", "0")
                        .put("content", sent.optString("content")).put("type", sent.optString("type", "0"));
                // a letter's position is its time (the app asks for letters since a letter's time)
                sequence = Math.max(System.currentTimeMillis(), sequence + 1);
                letter.put("timestamp", sequence).put("pos", sequence);
                list.add(letter);
                return ok(letter);
            }
            JSONArray page = new JSONArray();
            for (int i = list.size() - 1; i >= 0 && page.length() < size; i--) {
                if (list.get(i).getLong("pos") > since && list.get(i).getLong("pos") < max) {
                    page.put(list.get(i));
                }
            }
            return ok(new JSONObject().put("page_type", 0).put("has_more", false).put("messages", page));
        }
        if (seg.length == 4 && path.startsWith("users/messages/wemedias/")) {
            JSONArray list = new JSONArray();
            for (JSONObject item : wemediaItems(seg[3], null, false, since, max, size)) {
                JSONArray cards = new JSONArray().put(new JSONObject().put("id", item.get("id")).put("item_type", item.optInt("item_type"))
                        .put("title", item.optString("title")).put("desc", item.optString("summary")).put("url", item.optString("url"))
                        .put("image_url", firstImage(item)));
                list.put(new JSONObject().put("id", item.get("id")).put("type", 1).put("pos", item.optLong("publish_time"))
                        .put("time", item.optLong("publish_time")).put("items", cards));
            }
            return ok(new JSONObject().put("mode", 0).put("items", list));
        }
        if (seg.length >= 3 && seg[0].equals("wemedias") && wemedias.containsKey(seg[1])) {
            JSONObject wm = wemedias.get(seg[1]);
            if (seg[2].equals("frontpage")) {
                return ok(new JSONObject().put("wemedia", new JSONObject(wm.toString())
                        .put("subscribed", followedWemedias.containsKey(seg[1]) ? 1 : 0)));
            }
            if (seg[2].equals("purevideos") || (seg[2].equals("columns") && seg.length == 4)) {
                JSONArray list = new JSONArray();
                for (JSONObject item : wemediaItems(seg[1], seg.length == 4 ? seg[3] : null, seg[2].equals("purevideos"), since, max, size)) {
                    list.put(new JSONObject().put("id", item.get("id")).put("title", item.optString("title")).put("url", item.optString("url"))
                            .put("cover_url", firstImage(item)).put("duration", item.optLong("duration"))
                            .put("publish_time", item.optLong("publish_time")).put("pos", item.optLong("publish_time")));
                }
                return ok(new JSONObject().put("items", list));
            }
        }
        return null;
    }

    /** The account's items, newest first, with since < publish_time < max; a column or videos only when asked. */
    private List<JSONObject> wemediaItems(String wmId, String column, boolean videosOnly, long since, long max, int size) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject item : items.values()) {
            long pos = item.optLong("publish_time");
            if (wmId.equals(item.optString("wm_id")) && pos > since && pos < max
                    && (column == null || column.equals(item.optString("column", column)))
                    && (!videosOnly || item.optJSONArray("videos") != null)) {
                list.add(item);
            }
        }
        list.sort((a, b) -> Long.compare(b.optLong("publish_time"), a.optLong("publish_time")));
        return list.subList(0, Math.min(size, list.size()));
    }

    private static String firstImage(JSONObject item) {
        JSONArray images = item.optJSONArray("thumbnails") != null ? item.optJSONArray("thumbnails") : item.optJSONArray("images");
        return images != null && images.length() > 0 ? images.optJSONObject(0).optString("url") : "";
    }

    // ---- account server (base = parameter account_server_url), form posts ----

    private Object account(String action, Map<String, String> form) throws JSONException {
        JSONObject user;
        if (action.equals("login")) {
            user = accounts.get(form.get("account"));
            if (user == null || !user.optString("password").equals(form.get("password"))) {
                return new JSONObject().put("code", 10001).put("msg", "wrong account or password");
            }
            return profile(user, false);
        }
        if (action.equals("thirdparty_login")) {
            String key = "tp" + form.get("type") + ":" + form.get("open_id");
            boolean isNew = !accounts.containsKey(key);
            if (isNew) {
                // uid and nickname come from the account count before the put, e.g. 3 accounts
                // give u10004 and user4.
                accounts.put(key, new JSONObject().put("account", key).put("uid", "u" + (accounts.size() + 10001))
                        .put("nickname", "user" + (accounts.size() + 1)));
            }
            return profile(accounts.get(key), isNew);
        }
        user = null;
        for (JSONObject candidate : accounts.values()) {
            if (candidate.optString("uid").equals(form.get("uid"))) {
                user = candidate;
            }
        }
        // Each action below needs the uid with its current session's token; otherwise code 50051.
        if (user == null || form.get("token") == null || !form.get("token").equals(sessions.get(user.getString("uid")))) {
            return new JSONObject().put("code", 50051).put("msg", "session expired");
        }
        if (action.equals("logout")) {
            sessions.remove(user.getString("uid"));
            return new JSONObject().put("code", 0);
        }
        if (action.equals("nickname")) {
            user.put("nickname", form.get("nickname"));
        } else if (action.equals("avatar")) {
            avatars.put(user.getString("uid"), Base64.getDecoder().decode(form.get("avatar")));
            user.put("avatar_url", base + "account/avatar/" + user.getString("uid") + ".png");
        } else if (!action.equals("profile")) {
            return null;
        }
        // put with null removes the key in org.json, so the password is left out of the answer.
        return new JSONObject(user.toString()).put("code", 0).put("token", sessions.get(user.getString("uid"))).put("password", null);
    }

    private JSONObject profile(JSONObject user, boolean registeredNow) throws JSONException {
        String token = UUID.randomUUID().toString();
        sessions.put(user.getString("uid"), token);
        return new JSONObject(user.toString()).put("code", 0).put("token", token).put("registered", registeredNow).put("password", null);
    }

    // ---- helpers ----

    private static JSONObject ok(JSONObject data) throws JSONException {
        return new JSONObject().put("status", 0).put("data", data);
    }

    private static final class Failure {
        final String message;

        Failure(String message) {
            this.message = message;
        }
    }

    private static JSONObject readObject(byte[] body) throws JSONException {
        return new JSONObject(unpack(body));
    }

    private static JSONArray readArray(byte[] body) throws JSONException {
        return new JSONArray(unpack(body));
    }

    /** The body as text: gunzipped, after the app's CryptoUtil when it is not plain gzip. */
    static String unpack(byte[] raw) {
        byte[] data = raw;
        // Decryption is tried only on non-gzip bodies and kept only when it yields gzip; otherwise
        // the original bytes go on.
        if (!isGzip(raw) && raw.length > 0) {
            try {
                byte[] plain = CryptoUtil.decrypt(raw);
                if (plain != null && isGzip(plain)) {
                    data = plain;
                }
            } catch (RuntimeException e) {
                // not the app's encryption: taken as it is
            }
        }
        if (isGzip(data)) {
            try {
                data = readAll(new GZIPInputStream(new ByteArrayInputStream(data)));
            } catch (IOException e) {
                // a broken gzip stream is taken as it is
            }
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    private static boolean isGzip(byte[] data) {
        return data.length > 2 && (data[0] & 0xff) == 0x1f && (data[1] & 0xff) == 0x8b;
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                // A key without = maps to an empty string; empty pairs, as from &&, are skipped.
                if (pair.length() > 0) {
                    map.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
        }
        return map;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    private static long parseLong(String text, long fallback) {
        try {
            return text == null || text.isEmpty() ? fallback : Long.parseLong(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static int size(String text, int fallback) {
        // Clamped to 1 to 1280, e.g. w=5000 gives 1280 and w=0 gives 1.
        return (int) Math.max(1, Math.min(1280, parseLong(text, fallback)));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static void sendError(HttpExchange ex, int code, String message) throws IOException {
        String json = "{\"status\":" + code + ",\"message\":" + JSONObject.quote(message) + "}";
        send(ex, code, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** Size of the generated file served for every video/<name> (a video's play_url). */
    public static final int VIDEO_SIZE = 32 * 1024;

    /** The bytes served for video/<name>: a small generated file, the same for the same name. */
    public static byte[] videoBytes(String name) {
        byte[] data = new byte[VIDEO_SIZE];
        // Seeded with the name's hash, so each request for one name gets the same bytes.
        new java.util.Random(name.hashCode()).nextBytes(data);
        return data;
    }

    /** Sends the generated file; a "Range: bytes=from-[to]" request gets 206 and that part. */
    private static void sendVideo(HttpExchange ex, String name) throws IOException {
        byte[] data = videoBytes(name);
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String[] ends = range.substring(6).split("-", -1);
            // Example: bytes=100- gives 100 to 32767, bytes=0-99 gives 100 bytes, and a start past
            // the end gives an empty part.
            int from = (int) Math.min(parseLong(ends[0], 0), data.length);
            int to = (int) Math.min(parseLong(ends.length > 1 ? ends[1] : "", data.length - 1), data.length - 1);
            byte[] part = java.util.Arrays.copyOfRange(data, from, Math.max(from, to + 1));
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
            send(ex, 206, "video/mp4", part);
            return;
        }
        send(ex, 200, "video/mp4", data);
    }

    private static String articlePage(JSONObject item) {
        String image = firstImage(item);
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(item.optString("title")) + "</title></head><body><h1>"
                + escape(item.optString("title")) + "</h1>" + (image.isEmpty() ? "" : "<img src=\"" + escape(image) + "\">")
                + "<p>" + escape(item.optString("summary")) + "</p>" + pageImages(item) + commentList(item) + "</body></html>";
    }

    /** The pictures in the body of an article's page (its page_images). */
    private static String pageImages(JSONObject item) {
        JSONArray list = item.optJSONArray("page_images");
        StringBuilder html = new StringBuilder();
        for (int i = 0; list != null && i < list.length(); i++) {
            html.append("<img src=\"").append(escape(list.optString(i))).append("\">");
        }
        return html.toString();
    }

    /** The item's latest comments (withComments), one line each. */
    private static String commentList(JSONObject item) {
        JSONArray list = item.optJSONArray("comments");
        StringBuilder html = new StringBuilder("<ul class=\"comments\">");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject c = list.optJSONObject(i);
            html.append("<li>").append(escape(c.optString("user_name"))).append(": ").append(escape(c.optString("content"))).append("</li>");
        }
        return html.append("</ul>").toString();
    }

    /** Links to the items whose title, summary or tags hold the keyword (parameter infoflow_websearch_addr). */
    private String searchPage(String keyword) {
        String word = keyword == null ? "" : keyword.trim().toLowerCase();
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(escape(word)).append("</title></head><body><ul>");
        for (JSONObject item : items.values()) {
            String text = (item.optString("title") + " " + item.optString("summary") + " " + item.optJSONArray("tags")).toLowerCase();
            if (!word.isEmpty() && text.contains(word)) {
                html.append("<li><a href=\"").append(escape(item.optString("url"))).append("\">")
                        .append(escape(item.optString("title"))).append("</a></li>");
            }
        }
        return html.append("</ul></body></html>").toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A w x h PNG in one colour taken from seed, with a lighter band across the middle. */
    static byte[] png(int w, int h, int seed) throws IOException {
        // Each channel is 64 plus seven bits of the seed, so 64 to 191; the band adds 60, capped
        // at 255.
        int r = 64 + (seed & 0x7f), g = 64 + ((seed >> 8) & 0x7f), b = 64 + ((seed >> 16) & 0x7f);
        // Each row is a filter byte (0, no filter) followed by w RGB triples.
        byte[] raw = new byte[(w * 3 + 1) * h];
        for (int y = 0; y < h; y++) {
            int row = y * (w * 3 + 1);
            int light = y > h / 3 && y < 2 * h / 3 ? 60 : 0;
            for (int x = 0; x < w; x++) {
                raw[row + 1 + x * 3] = (byte) Math.min(255, r + light);
                raw[row + 2 + x * 3] = (byte) Math.min(255, g + light);
                raw[row + 3 + x * 3] = (byte) Math.min(255, b + light);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!deflater.finished()) {
            packed.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream hd = new DataOutputStream(header);
        hd.writeInt(w);
        hd.writeInt(h);
        // Bit depth 8, colour type 2 (RGB), then compression, filter and interlace methods 0.
        hd.write(new byte[]{8, 2, 0, 0, 0});
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", packed.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(data.length);
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        d.write(name);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        // The CRC covers the chunk type and data, not the length.
        d.writeInt((int) crc.getValue());
    }
}
