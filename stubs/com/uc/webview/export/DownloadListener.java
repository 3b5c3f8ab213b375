// Stand-in for the web engine's download listener (com.uc.webview.export): the system one.
package com.uc.webview.export;

public interface DownloadListener extends android.webkit.DownloadListener {
}
