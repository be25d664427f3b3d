package com.tencent.a.a.b.a;

/**
 * Stand-in for the QQ wallet SDK's base answer (obfuscated names): c is the retCode, d the
 * message.
 */
public class b {
    public int c;
    public String d;
}
