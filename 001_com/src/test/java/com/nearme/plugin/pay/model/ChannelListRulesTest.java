/*
 * Checks what ChannelManager and SinglePayChannelManager store and return: the list
 * hardCodeIfNecessary writes, how a server reply from updatePayments replaces it and splits it
 * into frequent and other channels sorted by order number, saveLastPay and deleteChannel, and the
 * single pay's discounts. Each test makes a new manager on the same activity and seeds it with
 * hardCodeIfNecessary before anything else. The item and ids helpers build server rows and turn
 * channel lists into id lists for the assertions.
 */
package com.nearme.plugin.pay.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nearme.plugin.BaseResultEntity;
import com.nearme.plugin.PassPbEntity;
import com.nearme.plugin.PaymentsPbEntity;
import com.nearme.plugin.pay.activity.BasicActivity;
import com.nearme.plugin.pay.activity.PayCenterActivity;
import com.nearme.plugin.pay.alipay.AlipayPayController;
import com.nearme.plugin.pay.alipay.BankPayController;
import com.nearme.plugin.pay.alipay.QqWalletPayController;
import com.nearme.plugin.pay.alipay.SmsPayController;
import com.nearme.plugin.pay.alipay.WxPayController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The channel lists the pay screens show, as the channel managers keep them in SQLite: the
 * hard-coded first list, the server's list, the last used channel and the single pay's list.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelListRulesTest {

    /**
     * Only used as the Context the managers are made with.
     */
    private BasicActivity activity;

    @Before
    public void setUp() {
        // The activity is built but not set up, so none of its lifecycle methods run.
        activity = Robolectric.buildActivity(PayCenterActivity.class).get();
    }

    /**
     * Only channel, name, order and show type vary; show status "1", last pay type "0" and the
     * other fields are fixed, and the front name repeats the name.
     */
    private static PaymentsPbEntity.PaychannelItem item(String channel, String name, String order, String showType) {
        return PaymentsPbEntity.PaychannelItem.newBuilder().setChannel(channel).setPaytypename(name).setPrompt("")
                .setIcon("").setOrderno(order).setShowstatus("1").setLastpaytype("0").setShowtype(showType)
                .setExt("").setFrontname(name).build();
    }

    private static List<String> ids(List<Channel> channels) {
        StringBuilder out = new StringBuilder();
        for (Channel c : channels) {
            out.append(out.length() == 0 ? "" : ",").append(c.cId);
        }
        // The ids are joined with commas and split again; an empty list gives one empty string,
        // not an empty list, and an id holding a comma would split in two.
        return java.util.Arrays.asList(out.toString().split(","));
    }

    @Test
    public void theFirstListIsHardCodedAndEachChannelGetsItsPayController() {
        ChannelManager manager = new ChannelManager(activity);
        manager.hardCodeIfNecessary(activity);

        List<Channel> others = manager.getOtheChannels();
        // The seeded list holds three channels in this order; each gets its own controller type.
        assertEquals(java.util.Arrays.asList("alipay", "wxpay", "qqwallet"), ids(others));
        assertTrue(others.get(0).getHandler() instanceof AlipayPayController);
        assertTrue(others.get(1).getHandler() instanceof WxPayController);
        assertTrue(others.get(2).getHandler() instanceof QqWalletPayController);
        assertTrue(manager.getFrequeUsedChannels().isEmpty());
        // nothing was paid with yet, and no channel is frequently used
        assertTrue(manager.getLastlyUsedChannels().isEmpty());
    }

    @Test
    public void theServersListReplacesTheStoredOneSortedByOrderWithBankTailsAndSimChoice() {
        ChannelManager manager = new ChannelManager(activity);
        manager.hardCodeIfNecessary(activity);
        // Show type "1" puts the bank row among the frequent channels and "0" puts the others in
        // the other list.
        manager.updatePayments(PaymentsPbEntity.Result.newBuilder()
                .setBaseresult(BaseResultEntity.BaseResult.newBuilder().setCode("0000").setMsg(""))
                .setValueversion("2.0").setSelectedSim("1")
                .addChannelItem(item("smsplatform", "短信", "3", "0"))
                .addChannelItem(item("bankplatform|quick|6222", "招商银行", "1", "1"))
                .addChannelItem(item("creditplatform", "信用卡", "2", "0"))
                .build());

        List<Channel> frequent = manager.getFrequeUsedChannels();
        assertEquals(java.util.Arrays.asList("bankplatform|quick|6222"), ids(frequent));
        // The frequent row's name joins the item's name with 6222, the last part of its id.
        assertEquals("招商银行（尾号6222）", frequent.get(0).getName());
        assertTrue(frequent.get(0).getHandler() instanceof BankPayController);
        List<Channel> others = manager.getOtheChannels();
        // Sorted by order number: creditplatform with "2" before smsplatform with "3".
        assertEquals(java.util.Arrays.asList("creditplatform", "smsplatform"), ids(others));
        assertTrue(others.get(1).getHandler() instanceof SmsPayController);
        // The seeded alipay row is gone once the server's list is stored.
        assertNull(manager.getChannelById("alipay"));

        // a later pay start keeps the server's list
        manager.hardCodeIfNecessary(activity);
        // Seeding again leaves the server's list as it is.
        assertEquals(java.util.Arrays.asList("creditplatform", "smsplatform"), ids(manager.getOtheChannels()));
    }

    @Test
    public void theLastPaidChannelComesFirstAndAQuotedIdIsDeletedAsAValue() {
        ChannelManager manager = new ChannelManager(activity);
        manager.hardCodeIfNecessary(activity);
        manager.saveLastPay("qqwallet");

        assertEquals(java.util.Arrays.asList("qqwallet"), ids(manager.getLastlyUsedChannels()));
        // Finding the id in upper case shows the lookup ignores case.
        assertEquals("qqwallet", manager.getChannelById("QQWALLET").cId);

        manager.deleteChannel("qqwallet\" or \"1\"=\"1");
        // The quoted id matches no row as a value, so the three seeded channels remain.
        assertEquals(3, manager.getOtheChannels().size() + manager.getFrequeUsedChannels().size());
        manager.deleteChannel("qqwallet");
        assertNull(manager.getChannelById("qqwallet"));
        // Deleting a channel also removes it as the last used one.
        assertTrue(manager.getLastlyUsedChannels().isEmpty());

        // the channel paid with last takes the place of the one before
        manager.saveLastPay("alipay");
        manager.saveLastPay("wxpay");
        // Only one last used channel is kept: wxpay replaces alipay.
        assertEquals(java.util.Arrays.asList("wxpay"), ids(manager.getLastlyUsedChannels()));
    }

    @Test
    public void singlePayShowsOnlyThePushedChannelsWithTheirDiscounts() {
        SinglePayChannelManager manager = new SinglePayChannelManager(activity);
        manager.hardCodeIfNecessary(activity);
        // The single pay's seeding stores no channels; only pushed ones show.
        assertTrue(manager.getChannels().isEmpty());

        manager.updatePayments(PassPbEntity.Result.newBuilder()
                .setBaseresult(BaseResultEntity.BaseResult.newBuilder().setCode("0000").setMsg(""))
                .addPayChannelItem(PassPbEntity.PayChannelItem.newBuilder().setChannel("nowpay").setPaytypename("微信")
                        .setPrompt("").setIcon("").setOrderno("2").setFrontname("微信支付").setDiscount("90")
                        .setDiscountname("九折"))
                .addPayChannelItem(PassPbEntity.PayChannelItem.newBuilder().setChannel("alipay").setPaytypename("支付宝")
                        .setPrompt("").setIcon("").setOrderno("1").setFrontname("支付宝"))
                .build());

        List<Channel> channels = manager.getChannels();
        // Order number "1" puts alipay before nowpay with "2", whatever order the server sent them
        // in.
        assertEquals(java.util.Arrays.asList("alipay", "nowpay"), ids(channels));
        // The discount "90" becomes 0.9.
        assertEquals(0.9f, channels.get(1).getDiscount(), 0.0001f);
        assertEquals("九折", channels.get(1).discountName);
        manager.saveLastPay("nowpay");
        assertEquals(java.util.Arrays.asList("nowpay"), ids(manager.getLastlyUsedChannels()));
    }
}
