/*
 * Hashes a string's default-charset bytes with MD5 and returns the 16-byte digest as 32 uppercase
 * hex characters, or null if hashing throws.
 */
package com.nearme.plugin.utils.security;

import java.security.MessageDigest;

public class MD5Util {
  
  public static final String MD5(String s) {
      char md5string[] = {'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};
      try {
          byte[] btInput = s.getBytes();
          MessageDigest mdInst = MessageDigest.getInstance("MD5");
          mdInst.update(btInput);
          byte[] md = mdInst.digest();
          int j = md.length;
          char str[] = new char[j*2];
          int k = 0;
          for (int i = 0; i < j; i++) {
              byte byte0 = md[i];
              // The byte is sign-extended to int before the shift, so the 0xf mask is what keeps
              // the index between 0 and 15.
              str[k++] = md5string[byte0 >>> 4 &0xf];
              str[k++] = md5string[byte0 & 0xf];
          }
          return new String(str);
      } catch (Exception e) {
          e.printStackTrace();
          return null;
      } 
}

}
