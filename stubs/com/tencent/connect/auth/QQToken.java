// Stand-in for the QQ sign-in SDK's token (com.tencent.connect.auth): app id, access token (b), open id (c).
package com.tencent.connect.auth;

public class QQToken {
    public final String a;
    public String b;
    public String c;

    public QQToken(String appId) {
        this.a = appId;
    }
}
