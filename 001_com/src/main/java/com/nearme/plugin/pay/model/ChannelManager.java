/*
 * Keeps the local table of payment channels, ChannelEntity rows in the "pay" database, in step
 * with the server list and with the user's last choice. On first launch hardCodeIfNecessary seeds
 * three default channels and sets a preference flag so that it does not repeat. updatePayments
 * later replaces the table's contents with the server items through updateOrInsert, and
 * saveLastPay marks one row as last used. Most methods obtain a fresh EntityManager from
 * EntityManagerFactory2 by database name, while updateOrInsert uses the one built in the
 * constructor.
 */
package com.nearme.plugin.pay.model;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.nearme.atlas.log.NearmeLog;
import com.nearme.dbwrapper.core.EntityManager;
import com.nearme.plugin.PaymentsPbEntity;
import com.nearme.plugin.pay.activity.BasicActivity;
import com.nearme.plugin.pay.persistence.db.EntityManagerFactory2;
import com.nearme.plugin.pay.persistence.entity.ChannelEntity;
import com.nearme.plugin.utils.util.FileUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelManager
  extends ChannelManagerAbstract
{
  private static final String TAG = ChannelManager.class.getName();
  private static final String DB_NAME = "pay";
  private EntityManager mEntityManager;
  private EntityManagerFactory2 mEntityManagerFactory;
  private BasicActivity mContext;

  public ChannelManager(BasicActivity context)
  {
    super(context);
    this.mContext = context;
    this.mEntityManagerFactory = EntityManagerFactory2.getInstance(this.mContext, "");
    this.mEntityManager = this.mEntityManagerFactory.createEntityManager();
  }

  /**
   * Resets mLastUsed to 0 on every ChannelEntity row with a single SQL update, so that saveLastPay
   * can then mark just one row.
   */
  private void clearHistoryLastPay() {
    EntityManagerFactory2 emf = EntityManagerFactory2.getInstance(getContext(), getDbName());
    EntityManager em = emf.createEntityManager();
    em.update("update  " + ChannelEntity.class.getSimpleName() + " set mLastUsed= " + 0);
  }

  /**
   * Writes the server's value version under get_pay_ment_version_1 only when it differs from the
   * stored one, which defaults to "2.0" when absent.
   */
  private void savePayMentsVersion(PaymentsPbEntity.Result r) {
    SharedPreferences sp = this.mContext.getSharedPrefs();
    String version = sp.getString("get_pay_ment_version_1", "2.0");
    if (!version.equals(r.getValueversion())) {
      SharedPreferences.Editor e = sp.edit();
      e.putString("get_pay_ment_version_1", r.getValueversion());
      e.commit();
    }
  }

  @Override
  protected void clearPayments()
  {
    try {
      EntityManagerFactory2 emf = EntityManagerFactory2.getInstance(getContext(), getDbName());
      EntityManager em = emf.createEntityManager();
      String delSQL = "delete   from " + ChannelEntity.class.getSimpleName() + " ";
      // Removes every channel row. A failure is logged and swallowed, so callers go on to insert
      // whether or not the delete succeeded.
      boolean r = em.execSQL(delSQL);
      NearmeLog.i(TAG, 2, ChannelEntity.class.getCanonicalName() + " deleted：" + r);
    }
    catch (Exception e)
    {
      NearmeLog.i(TAG, 2, "delete：" + " exception" + e.toString()); }
  }

  @Override
  protected BasicActivity getContext()
  {
    return this.mContext;
  }

  @Override
  protected String getDbName()
  {
    return "pay";
  }

  @Override
  protected EntityManager getEntityManager()
  {
    return this.mEntityManager;
  }

  @Override
  public void hardCodeIfNecessary(BasicActivity activity)
  {
    if (activity != null)
    {
      SharedPreferences preferences = activity.getSharedPrefs();
      activity.getSharedPrefs();

      // -1 means the flag was never written, that is, the first run. Once the block below
      // completes it stores 1, and the seeding is skipped from then on.
      int k = preferences.getInt("hasOpend_1", -1);
      NearmeLog.d(TAG, 2, "hard code setting is: " + k);
      if (-1 == k)
      {
        FileUtils.unzipDefaultChannelIcon(activity);
        clearPayments();
        NearmeLog.d(TAG, 2, "hard code channels,start ");
        long curr = System.currentTimeMillis();
        EntityManagerFactory2 emf = EntityManagerFactory2.getInstance(activity, getDbName());
        EntityManager em = emf.createEntityManager();
        List<ChannelEntity> newChannes = new ArrayList<>();
        // Going by the argument order used in updatePayments, the three defaults get order numbers
        // 1, 2 and 6.
        ChannelEntity ce = new ChannelEntity("alipay", "", "推荐有支付宝帐号的用户使用", "", "", 1 + "", 1 + "", 0, 1 + "", 0 + "", "", "");
        newChannes.add(ce);
        ce = new ChannelEntity("wxpay", "", "推荐微信绑卡用户使用", "", "", 2 + "", 1 + "", 0, 0 + "", 0 + "", "", "");
        newChannes.add(ce);
        ce = new ChannelEntity("qqwallet", "", "推荐有财付通帐号的用户使用", "", "", 6 + "", 1 + "", 0, 1 + "", 0 + "", "", "");
        newChannes.add(ce);
        for (ChannelEntity e : newChannes)
        {
          em.persist(e);
        }

        // The flag is written only after all rows are persisted, so an exception during seeding
        // leaves it at -1 and the seeding runs again next time.
        SharedPreferences.Editor e = preferences.edit();
        e.putInt("hasOpend_1", 1);
        e.commit();
        NearmeLog.d(TAG, 2, "hard code ends,cost:" + (System.currentTimeMillis() - curr));
      }
    }
  }

  @Override
  public void saveLastPay(String channelID)
  {
    if ((!TextUtils.isEmpty(channelID)) && (getContext() != null) &&
            (!TextUtils.isEmpty(channelID)))
    {
      EntityManagerFactory2 emf = EntityManagerFactory2.getInstance(getContext(), getDbName());
      EntityManager em = emf.createEntityManager();
      // The lookup is by primary key channelID. If no row exists, nothing changes, including the
      // reset of the other rows.
      ChannelEntity entity = em.find(ChannelEntity.class,
              new String[] { channelID });
      if (entity != null)
      {
        // Clearing first and then setting this row leaves at most one row with mLastUsed "1". The
        // same channel is also moved to the frequently used list through mShowType "1".
        clearHistoryLastPay();
        entity.mLastUsed = 1 + "";
        entity.mShowType = 1 + "";
        em.update(entity);
      }
    }
  }

  protected void updateOrInsert(BasicActivity activity, ChannelEntity ce) {
    NearmeLog.d(TAG, 2, "updateOrInsert ChannelEntity");
    if ((activity != null) && (ce != null) && (getEntityManager() != null) && (!TextUtils.isEmpty(ce.channel_id)))
    {
      // Looked up by channel_id. A new row is inserted as given, while an existing row keeps its
      // key and takes the copied fields below from ce.
      ChannelEntity delCE = (ChannelEntity)getEntityManager().find(ce.getClass(),
              new String[] { ce.channel_id });
      if (delCE == null) {
        getEntityManager().persist(ce);
        NearmeLog.d(TAG, 2, "insert  ChannelEntity ChannelEntity:" + ce.channel_id);
      } else {
        delCE.desc = ce.desc;
        delCE.iconLocalpath = ce.iconLocalpath;
        delCE.iconWeburl = ce.iconWeburl;
        delCE.isVisible = ce.isVisible;
        delCE.mExt = ce.mExt;
        delCE.mImageType = ce.mImageType;
        delCE.mLastUsed = ce.mLastUsed;
        delCE.mShowType = ce.mShowType;
        delCE.name = ce.name;
        delCE.position = ce.position;

        getEntityManager().update(delCE);
        NearmeLog.d(TAG, 2, "update  ChannelEntity :" + delCE.channel_id);
      }
    }
  }

  public void updatePayments(PaymentsPbEntity.Result r)
  {
    NearmeLog.i(TAG, 2, "enter updatePayments  ");
    if (r != null) {
      List<PaymentsPbEntity.PaychannelItem> payItemList = r.getChannelItemList();
      NearmeLog.d(TAG, 2, "PaymentsPbEntity code is:" + r.getPaytypestatus() + " value version is:" + r.getValueversion() + " local version is:" + this.mContext.getSharedPrefs().getString("get_pay_ment_version_1", "2.0") + "  PaychannelItem size:" + (payItemList == null ? "  null" : Integer.valueOf(payItemList.size())) + ",selected sim is:" + r.getSelectedSim());
      // A null or empty server list leaves the local table untouched. Otherwise the table is
      // cleared first, so each item is normally inserted, and an item repeating an earlier channel
      // id updates that row instead.
      if ((payItemList != null) && (payItemList.size() > 0)) {
        clearPayments();
        for (PaymentsPbEntity.PaychannelItem item : payItemList) {
          // ext bundles the item's ext value and the selected SIM into one JSON string. A
          // JSONException is ignored and keeps whatever was already put.
          JSONObject ext = new JSONObject();
          try {
            ext.putOpt("", item.getExt());
            ext.putOpt("sim", r.getSelectedSim());
          }
          catch (JSONException e) {
          }
          ChannelEntity ce = new ChannelEntity(item.getChannel(), item.getPaytypename(), item.getPrompt(), item.getIcon(), FileUtils.getPayInconPath(item.getIcon()), item.getOrderno(), item.getShowstatus(), 2, item.getLastpaytype(), item.getShowtype(), ext.toString(), item.getFrontname());
          NearmeLog.d(TAG, 2, " updatePayments :" + ce.toString());
          updateOrInsert(this.mContext, ce);
        }
      }
    }
  }
}
