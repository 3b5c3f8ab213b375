package com.uc.videoflow.business.offline.localhttp;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.uc.base.system.platform.ContextHolder;
import com.uc.base.util.assistant.UCAssert;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.http.ConnectionClosedException;
import org.apache.http.Header;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpServerConnection;
import org.apache.http.HttpStatus;
import org.apache.http.MethodNotSupportedException;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.DefaultConnectionReuseStrategy;
import org.apache.http.impl.DefaultHttpResponseFactory;
import org.apache.http.impl.DefaultHttpServerConnection;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.BasicHttpProcessor;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestHandler;
import org.apache.http.protocol.HttpRequestHandlerRegistry;
import org.apache.http.protocol.HttpService;
import org.apache.http.util.EntityUtils;

public class LocalHttpService extends Service {
    private static final String TAG = LocalHttpService.class.getSimpleName();
    /**
     * Set from the extras of each start intent, even after the server is running, and read by
     * FileRequestHandler on every request.
     */
    private static String docRoot = null;
    private static String decodeKey = null;
    /**
     * Replaced on each start command, so every stream keeps the instance it was created with.
     */
    private static StreamSession session = null;
    /**
     * Maps a file's absolute path to the stream serving it; wrapped as a synchronized map because
     * connection threads and the service thread all change it.
     */
    static Map activeStreams = Collections.synchronizedMap(new HashMap());
    /**
     * Keeps a later start command from opening a second server socket.
     */
    private boolean serverStarted = false;
    private boolean DEBUG = true;
    private int mPort = 0;
    private Thread listenerThread = null;
    private final Handler mHandler = new Handler();

    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onCreate() {
        // Publishes the service as the shared context; onDestroy clears it.
        ContextHolder.mContext = this;
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // Each start with an intent forgets earlier streams and installs a new session.
            activeStreams.clear();
            session = new StreamSession();
            decodeKey = intent.getStringExtra("decodekey");
            mPort = intent.getIntExtra("port", 0);
            docRoot = intent.getStringExtra("docroot");
            if (!serverStarted) {
                boolean argsValid;
                // A missing int extra reads as 0, so an absent port fails this check just as an
                // absent root does.
                if (mPort == 0 || docRoot == null) {
                    argsValid = false;
                } else {
                    argsValid = true;
                }
                UCAssert.mustOk(argsValid, "port must not be 0 and docroot must not be null");
                try {
                    // The ServerSocket is opened in the ListenerThread constructor, so a busy port
                    // throws IOException here. serverStarted then stays false, and a later start
                    // can try again.
                    listenerThread = new ListenerThread();
                    // Non-daemon, so the accept loop keeps the process alive.
                    listenerThread.setDaemon(false);
                    listenerThread.start();
                    serverStarted = true;
                } catch (IOException e) {
                    android.util.Log.e(TAG, "Failed to open server socket on port " + mPort, e);
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        ContextHolder.mContext = null;
        // Ends the whole process, which also stops the listener and connection threads.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Empty type; LocalFileInputStream only checks whether the instance it receives is null.
     */
    public final class StreamSession {
    }

    /**
     * Serves a single request per connection: handleRequest runs once and the connection is then
     * shut down.
     */
    static final class ConnectionThread extends Thread {
        private final HttpService httpService;
        private final HttpServerConnection connection;

        public ConnectionThread(HttpService httpService, HttpServerConnection connection) {
            this.httpService = httpService;
            this.connection = connection;
        }

        public final void run() {
            String tag = LocalHttpService.TAG;
            HttpContext httpContext = new BasicHttpContext(null);
            try {
                this.httpService.handleRequest(this.connection, httpContext);
                // Shut down right after the one response; the isOpen check below then normally
                // finds it closed.
                this.connection.shutdown();
                try {
                    if (this.connection.isOpen()) {
                        this.connection.shutdown();
                    }
                } catch (IOException closeError) {
                    String closeTag = LocalHttpService.TAG;
                    new StringBuilder("I/O error: ").append(closeError.getMessage());
                }
            } catch (ConnectionClosedException e) {
                String errorTag = LocalHttpService.TAG;
                try {
                    if (this.connection.isOpen()) {
                        this.connection.shutdown();
                    }
                } catch (IOException closeError) {
                    String closeTag = LocalHttpService.TAG;
                    new StringBuilder("I/O error: ").append(closeError.getMessage());
                }
            } catch (IOException e) {
                String errorTag = LocalHttpService.TAG;
                new StringBuilder("I/O error: ").append(e.getMessage());
                try {
                    if (this.connection.isOpen()) {
                        this.connection.shutdown();
                    }
                } catch (IOException closeError) {
                    String closeTag = LocalHttpService.TAG;
                    new StringBuilder("I/O error: ").append(closeError.getMessage());
                }
            } catch (HttpException e) {
                String errorTag = LocalHttpService.TAG;
                new StringBuilder("Unrecoverable HTTP protocol violation: ").append(e.getMessage());
                try {
                    if (this.connection.isOpen()) {
                        this.connection.shutdown();
                    }
                } catch (IOException closeError) {
                    String closeTag = LocalHttpService.TAG;
                    new StringBuilder("I/O error: ").append(closeError.getMessage());
                }
            } catch (Throwable th) {
                try {
                    if (this.connection.isOpen()) {
                        this.connection.shutdown();
                    }
                } catch (IOException closeError) {
                    String closeTag = LocalHttpService.TAG;
                    new StringBuilder("I/O error: ").append(closeError.getMessage());
                }
                throw th;
            }
        }
    }

    final class ListenerThread extends Thread {
        private final ServerSocket serverSocket;
        private final HttpParams params;
        private final HttpService httpService;

        public ListenerThread() throws IOException {
            // Binds only to the loopback address, so only local clients can connect. A backlog of
            // 0 makes ServerSocket use its default queue length.
            this.serverSocket = new ServerSocket(LocalHttpService.this.mPort, 0, InetAddress.getByName("127.0.0.1"));
            this.params = new BasicHttpParams();
            // Socket reads time out after 5000 ms, I/O buffers are 8192 bytes, the
            // stale-connection check is off and Nagle's algorithm is disabled.
            this.params.setIntParameter("http.socket.timeout", 5000).setIntParameter("http.socket.buffer-size", 8192).setBooleanParameter("http.connection.stalecheck", false).setBooleanParameter("http.tcp.nodelay", true).setParameter("http.origin-server", "HttpComponents/1.1");
            HttpRequestHandlerRegistry httpRequestHandlerRegistry = new HttpRequestHandlerRegistry();
            // The pattern * matches every path, so all requests on all connections reach this one
            // handler instance.
            httpRequestHandlerRegistry.register("*", new FileRequestHandler());
            this.httpService = new HttpService(new BasicHttpProcessor(), new DefaultConnectionReuseStrategy(), new DefaultHttpResponseFactory());
            this.httpService.setHandlerResolver(httpRequestHandlerRegistry);
            this.httpService.setParams(this.params);
        }

        public final void run() {
            String tag = LocalHttpService.TAG;
            new StringBuilder("Listening on port ").append(this.serverSocket.getLocalPort());
            while (!Thread.interrupted()) {
                try {
                    // An InterruptedIOException from accept is ignored and the loop checks the
                    // interrupt flag again. Other I/O errors affect only the one connection and do
                    // not stop the loop.
                    Socket accept = this.serverSocket.accept();
                    DefaultHttpServerConnection defaultHttpServerConnection = new DefaultHttpServerConnection();
                    String connectionTag = LocalHttpService.TAG;
                    new StringBuilder("Incoming connection from ").append(accept.getInetAddress());
                    // Binding applies the params, including the 5000 ms timeout, to the accepted
                    // socket.
                    defaultHttpServerConnection.bind(accept, this.params);
                    Thread connectionThread = new ConnectionThread(this.httpService, defaultHttpServerConnection);
                    // Daemon, so open connections alone do not keep the process running.
                    connectionThread.setDaemon(true);
                    connectionThread.start();
                } catch (InterruptedIOException e) {
                } catch (IOException e) {
                    String errorTag = LocalHttpService.TAG;
                    new StringBuilder("I/O error initialising connection thread: ").append(e.getMessage());
                }
            }
        }
    }

    static final class FileRequestHandler implements HttpRequestHandler {
        /**
         * The range is kept in fields shared by all connections. handle is synchronized so one
         * request cannot overwrite another's values while it runs.
         */
        private int rangeStart = 0;
        private int rangeEnd = 0;
        private boolean DEBUG = true;

        /**
         * Compares canonical paths, so .. segments and symbolic links are resolved first. Example:
         * with root /data/v, the URI /../x resolves to /data/x and is refused. Appending the
         * separator to the prefix keeps /data/v2/x from passing as inside /data/v.
         */
        private static boolean isInsideRoot(File file) throws IOException {
            String base = new File(LocalHttpService.docRoot, "").getCanonicalPath();
            String target = file.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.equals(base) || target.startsWith(prefix);
        }

        public final synchronized void handle(HttpRequest httpRequest, HttpResponse response, HttpContext httpContext)
                throws HttpException, IOException {
            String method = httpRequest.getRequestLine().getMethod().toUpperCase(Locale.ENGLISH);
            // POST is served like GET once its body has been read and discarded. Any other method
            // throws MethodNotSupportedException to HttpService.
            if (method.equals("GET") || method.equals("HEAD") || method.equals("POST")) {
                String uri = httpRequest.getRequestLine().getUri();
                if (httpRequest instanceof HttpEntityEnclosingRequest) {
                    byte[] byteArray = EntityUtils.toByteArray(((HttpEntityEnclosingRequest) httpRequest).getEntity());
                    String entityTag = LocalHttpService.TAG;
                    new StringBuilder("Incoming entity content (bytes): ").append(byteArray.length);
                }
                // The URI is decoded before joining, so %2e%2e becomes .. and is caught by
                // isInsideRoot. URLDecoder also turns + into a space, and any query string stays
                // part of the file name.
                File file = new File(LocalHttpService.docRoot, URLDecoder.decode(uri, "UTF-8"));
                if (!isInsideRoot(file)) {
                    response.setStatusCode(HttpStatus.SC_FORBIDDEN);
                    response.setEntity(new StringEntity("<html><body><h1>Access denied</h1></body></html>", ContentType.parse("text/html;charset=UTF-8")));
                    return;
                }
                long length = file.length();
                String tag;
                if (file.exists()) {
                    if (!file.canRead() || file.isDirectory()) {
                        response.setStatusCode(HttpStatus.SC_FORBIDDEN);
                        response.setEntity(new StringEntity("<html><body><h1>Access denied</h1></body></html>", ContentType.parse("text/html;charset=UTF-8")));
                        tag = LocalHttpService.TAG;
                        new StringBuilder("Cannot read file ").append(file.getPath());
                    } else {
                        boolean hasRange = false;
                        this.rangeStart = 0;
                        // The default range is the whole file, inclusive: for 1000 bytes, 0 to
                        // 999.
                        this.rangeEnd = ((int) length) - 1;
                        Header firstHeader = httpRequest.getFirstHeader("Range");
                        if (firstHeader != null) {
                            // bytes=100-199 gives [100, 199]. bytes=100- gives [100], because
                            // split drops trailing empty strings, so the end stays length-1.
                            // bytes=-500 gives an empty first element, so no range is taken and
                            // the whole file is sent. A non-numeric bound makes Integer.valueOf
                            // throw NumberFormatException out of handle.
                            String[] split = firstHeader.getValue().replace("bytes=", "").trim().split("-");
                            if (split.length > 0 && split[0].length() > 0) {
                                hasRange = true;
                                this.rangeStart = Integer.valueOf(split[0]).intValue();
                                if (split.length > 1) {
                                    this.rangeEnd = Integer.valueOf(split[1]).intValue();
                                }
                            }
                        }
                        if (hasRange && this.rangeStart >= length) {
                            response.setStatusCode(HttpStatus.SC_REQUESTED_RANGE_NOT_SATISFIABLE);
                            response.setHeader("Content-Range", "bytes */" + length);
                            return;
                        }
                        // A reversed range such as bytes=500-100 is ignored, and the whole file is
                        // sent with 200.
                        if (!hasRange || this.rangeStart > this.rangeEnd) {
                            this.rangeStart = 0;
                            this.rangeEnd = ((int) length) - 1;
                            response.setStatusCode(HttpStatus.SC_OK);
                        } else {
                            // Clamps an end past the file: for 1000 bytes, bytes=900-2000 becomes
                            // 900-999 and is sent as Content-Range bytes 900-999/1000 with
                            // Content-Length 100.
                            if (this.rangeEnd >= length - 1) {
                                this.rangeEnd = ((int) length) - 1;
                            }
                            response.setStatusCode(HttpStatus.SC_PARTIAL_CONTENT);
                            response.setHeader("Content-Range", "bytes " + this.rangeStart + "-" + this.rangeEnd + "/" + length);
                            response.setHeader("Content-Length", "" + ((this.rangeEnd - this.rangeStart) + 1));
                        }
                        String absolutePath = file.getAbsolutePath();
                        // Only one open stream per file: release the previous one first.
                        LocalFileInputStream previousStream = (LocalFileInputStream) LocalHttpService.activeStreams.get(absolutePath);
                        if (previousStream != null) {
                            // release(true) closes the shared file handle and removes the old
                            // entry before the new stream is put under the same key.
                            previousStream.release(true);
                        }
                        LocalFileInputStream fileStream = new LocalFileInputStream(absolutePath, LocalHttpService.decodeKey, (long) this.rangeStart, (long) this.rangeEnd, LocalHttpService.session);
                        LocalHttpService.activeStreams.put(absolutePath, fileStream);
                        // An inclusive count, equal to the Content-Length header of a ranged
                        // reply.
                        long contentLength = (long) ((this.rangeEnd - this.rangeStart) + 1);
                        InputStreamEntity entity = new InputStreamEntity(fileStream, contentLength);
                        if (this.DEBUG) {
                            String debugTag = LocalHttpService.TAG;
                            new StringBuilder("LocalHttpService get trafffic ").append(contentLength).append(" byte");
                        }
                        response.setEntity(entity);
                    }
                } else {
                    // A missing file gets 404 with an HTML body naming the resolved path.
                    response.setStatusCode(HttpStatus.SC_NOT_FOUND);
                    response.setEntity(new StringEntity("<html><body><h1>File" + file.getPath() + " not found</h1></body></html>", "UTF-8"));
                    tag = LocalHttpService.TAG;
                    new StringBuilder("File ").append(file.getPath()).append(" not found");
                }
            } else {
                throw new MethodNotSupportedException(method + " method not supported");
            }
        }
    }
}
