package com.tencent.a.a.b.b;

/**
 * Stand-in for the QQ wallet SDK's pay answer (obfuscated names): l is the serial number of the
 * request it answers.
 */
public class b extends com.tencent.a.a.b.a.b {
    public String l;
}
