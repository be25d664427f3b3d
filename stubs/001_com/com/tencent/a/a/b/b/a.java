package com.tencent.a.a.b.b;

import android.text.TextUtils;

/**
 * Stand-in for the QQ wallet SDK's pay request (obfuscated names): a app id, e serial number,
 * f callback scheme, g public account, h its hint, i token id, j nonce, k time stamp (s),
 * l bargainor id, m signature type, n signature. c() checks that the fields a request needs are
 * there.
 */
public class a {
    public String a;
    public String e;
    public String f;
    public String g;
    public String h;
    public String i;
    public String j;
    public long k;
    public String l;
    public String m;
    public String n;

    public boolean c() {
        return !TextUtils.isEmpty(a) && !TextUtils.isEmpty(i) && !TextUtils.isEmpty(j) && !TextUtils.isEmpty(l)
                && !TextUtils.isEmpty(n) && !TextUtils.isEmpty(m) && k > 0;
    }
}
