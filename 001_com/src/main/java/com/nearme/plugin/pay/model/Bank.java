/*
 * Serializable description of a bank payment option, whose equality depends only on channel
 * compared without regard to case, so channels "abc" and "ABC" make equal banks.
 */
package com.nearme.plugin.pay.model;

import java.io.Serializable;

public class Bank
  implements Serializable{
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if ((o == null) || (getClass() != o.getClass())) {
      return false;
    }
    if ((o instanceof Bank)) {
      Bank bank = (Bank)o;
      return this.channel.equalsIgnoreCase(bank.channel);
    }

    return super.equals(o);
  }

  private static final long serialVersionUID = 588874815210697546L;
  /**
   * Starts as "" rather than null because equals calls equalsIgnoreCase on it.
   */
  public String channel = "";
  public String des;
  public String name;
  public String webIconPath;
  public String localIconPath;
  public String maxAmount;
  @Override
  public String toString()
  {
    return '{' + "channel:" + this.channel + ", " + "name:" + this.name + ", " + "des:" + this.des + ", " + "webIconPath:" + this.webIconPath + ", " + "localIconPath:" + this.localIconPath + ", " + "maxAmount:" + this.maxAmount + ']' + '}';
  }
}
