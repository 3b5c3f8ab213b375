/*
 * Sends one test push by posting a signed form to the config's server URL. The form carries the
 * appKey, the sender value held in secret, a timestamp, an MD5 sign built from alias, secret and
 * that timestamp, and the msgs JSON. A non-200 status, or a JSON reply whose success field is
 * "false", is shown in a toast. Exceptions are passed to ExceptionHandler, and the HTTP client is
 * shut down after each run.
 */
package com.uc.videoflow.business.debugtools;

import android.widget.Toast;

import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.encoding.EncodingUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

final class PushTestSender implements Runnable {
    final DebugToolsController owner;
    final PushConfig setting;

    PushTestSender(DebugToolsController debugToolsController, PushConfig pushConfig) {
        this.owner = debugToolsController;
        this.setting = pushConfig;
    }

    @Override
    public final void run() {
        // Without a server URL, nothing is sent.
        if (this.setting.pushKey != null) {
            HttpPost httpPost = new HttpPost(this.setting.pushKey);
            // The timestamp is in seconds, and the same value goes into both the timestamp field
            // and the sign, so the two match.
            long currentTimeMillis = System.currentTimeMillis() / 1000;
            List arrayList = new ArrayList();
            arrayList.add(new BasicNameValuePair("appKey", this.setting.appKey));
            arrayList.add(new BasicNameValuePair("sender", this.setting.secret));
            arrayList.add(new BasicNameValuePair("timestamp", String.valueOf(currentTimeMillis)));
            // sign = md5(digitKey + sender + timestamp)
            arrayList.add(new BasicNameValuePair("sign", md5(this.setting.alias + this.setting.secret + currentTimeMillis)));
            arrayList.add(new BasicNameValuePair("msgs", this.setting.json.toString()));
            // This stays null on success; it is set only for a failure text, and only then is a
            // toast shown.
            CharSequence charSequence = null;
            DefaultHttpClient httpClient = new DefaultHttpClient();
            try {
                // The form fields are URL-encoded as UTF-8.
                httpPost.setEntity(new UrlEncodedFormEntity(arrayList, "UTF-8"));
                HttpResponse execute = httpClient.execute(httpPost);
                if (execute.getStatusLine().getStatusCode() == 200) {
                    InputStream content = execute.getEntity().getContent();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(content, "utf-8"));
                    // Lines are joined without separators, which is enough for a JSON reply.
                    String body = "";
                    while (true) {
                        String readLine = bufferedReader.readLine();
                        if (readLine == null) {
                            break;
                        }
                        body = body + readLine;
                    }
                    JSONObject jSONObject = new JSONObject(body);
                    // The success field is compared as a string, ignoring case. A reply without
                    // that field throws, and the exception is caught below.
                    if ("false".equalsIgnoreCase(jSONObject.getString("success"))) {
                        charSequence = jSONObject.toString();
                    }
                } else {
                    charSequence = "response code :" + execute.getStatusLine().getStatusCode();
                }
                if (charSequence != null) {
                    Toast.makeText(this.owner.mContext, charSequence, 0).show();
                }
            } catch (Exception e) {
                ExceptionHandler.onException();
            } finally {
                // The client's connections are shut down in finally, so they close after success
                // and after failure alike.
                httpClient.getConnectionManager().shutdown();
            }
        }
    }

    /**
     * Hashes the text's bytes in the platform default charset with MD5. The digest goes to
     * EncodingUtils.encode with mode argument 2, and the method returns null if any step throws.
     */
    private static String md5(String text) {
        String result = null;
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            instance.update(text.getBytes());
            return EncodingUtils.encode(instance.digest(), 2);
        } catch (Exception e) {
            ExceptionHandler.onException();
            return result;
        }
    }
}
