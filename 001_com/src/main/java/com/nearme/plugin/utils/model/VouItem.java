/*
 * Voucher record: an id, a type matching TYPE_CONSUME or TYPE_DISCOUNT, a minimum spend and count,
 * which calculatPay reads as fen.
 */
package com.nearme.plugin.utils.model;

public class VouItem {
    public static final int TYPE_CONSUME = 1;
    public static final int TYPE_DISCOUNT = 2;

    public int id;
    public int type;
    public int minCousume;
    public int count;

    /**
     * Equality rests on id alone.
     */
    @Override
    public boolean equals(Object o) {
        if (o!=null)
        {
            VouItem ev = (VouItem) o;
            return id == ev.id;
        }
        return false;
    }
}
