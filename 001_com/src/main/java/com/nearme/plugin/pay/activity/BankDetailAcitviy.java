/*
 * Shows the balance of a bound card and lets the user unbind it. onCreate reads the package name,
 * balance and channel from the launch extras and fills both amount views. The unbind button and
 * the title-bar menu item both open a confirm dialog; its confirm button starts the unbind
 * request, whose reply comes back to UnbindHandler. A "0000" result deletes the channel locally,
 * broadcasts the unbind and closes the screen; other outcomes show a toast and keep it open.
 */
package com.nearme.plugin.pay.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.nearme.atlas.log.NearmeLog;
import com.nearme.plugin.UnbindPbEntity;
import com.nearme.plugin.pay.activity.helper.DialogFactory;
import com.nearme.plugin.pay.activity.helper.TitleBarHelper;
import com.nearme.plugin.pay.model.ChannelManager;
import com.nearme.plugin.pay.request.ProtocolDispatcher;
import com.nearme.plugin.pay.util.ToastUtil;

import java.lang.ref.WeakReference;

public class BankDetailAcitviy extends BasicActivity implements View.OnClickListener,
        TitleBarHelper.PopupCallback {

    private static final String TAG = BankDetailAcitviy.class.getName();

    private TitleBarHelper actionSheet; // 右上角选择菜单
    private Dialog loadingDialog;

    private TextView primaryAmountView;
    private TextView secondaryAmountView;

    private String packageName;
    private String amount; // 卡内余额
    /**
     * Replaced in onCreate by the "etra_unbind_channel" extra, which is null when that key is
     * absent.
     */
    private String channel = "";

    /**
     * Receives the reply of the unbind request started in startUnbind.
     */
    private UnbindHandler unbindHandler = new UnbindHandler(this);

    protected void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Without a network, only the error toast is shown and no request is sent. The reply is
     * delivered through unbindHandler.
     */
    final void startUnbind() {

        try {
            if (this.getPayHelper().isNetworkAvailable()) {
                showToastByRes(R.string.pp_start_unbind);
                ProtocolDispatcher.getInstance(this).requestUnbind(this, unbindHandler, 0,
                        packageName, channel);
            } else {
                showErrorToast(1);
            }
        } catch (Exception e) {
            // 异常时对话框不动，停在这里
        }
    }

    /**
     * Only the code "0000" counts as success: progress closes, the channel is removed from
     * ChannelManager, the unbind broadcast goes out and the screen finishes. Any other code shows
     * the server's message and leaves the screen open. The code and message are logged in both
     * cases.
     */
    public void onUnbindResult(UnbindPbEntity.Result pbResult) {
        if ("0000".equals(pbResult.getBaseresult().getCode())) {
            this.dismissProgress();
            new ChannelManager(BankDetailAcitviy.this).deleteChannel(this.channel);
            this.sendUnbindOkBroadcast();
            ToastUtil.showToastRes(this, R.string.pp_unbind_success);
            finish();
        } else {
            ToastUtil.showToast(this, this.getString(R.string.pp_unbind_fail_some_reason,
                    pbResult.getBaseresult().getMsg()));
        }
        NearmeLog.d(TAG, 2, ("do after unbind code is:" + pbResult.getBaseresult().getCode())
                + " msg is:" + pbResult.getBaseresult().getMsg());
    }

    /**
     * The channel goes out under the "etra_unbind_channel" key; the intent sets no package, and a
     * failure to send is only logged.
     */
    public void sendUnbindOkBroadcast() {
        try {
            NearmeLog.d(TAG, 2, "send unbind ok reciever");
            Intent intent = new Intent("com.android.intent.unbindok");
            Bundle bundle = new Bundle();
            bundle.putString("etra_unbind_channel", channel);
            intent.putExtras(bundle);
            sendBroadcast(intent);
        } catch (Exception e) {
            NearmeLog.i(BasicActivity.class.getSimpleName(), 1, "sendUnbinOkReciever fail . "
                    + "exception : " + NearmeLog.getStackTraceString(e));
        }
    }

    private Dialog confirmDialog;

    /**
     * The dialog is kept in a field so that the listeners and onDestroy can dismiss it; show is
     * guarded because the factory result is checked for null.
     */
    public void showUnbindConfirmDialog() {
        confirmDialog = DialogFactory.createDialog(this, this.getString(R.string.pp_confirm_title), this
                .getString(R.string.pp_unbind_warning), null, null, this
                .getString(R.string.pp_ok), this.getString(R.string.pp_cancel),
                new ConfirmListener(this), new CancelListener2(this));
        if (confirmDialog != null) {
            confirmDialog.show();
        }
    }

    public void dismissConfirmDialog() {
        if (confirmDialog != null) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            if (view.getTag() != null && view.getTag() instanceof Integer) {
                ((Integer) view.getTag()).intValue();
            }
        }
    }

    /**
     * Everything depends on the launch extras; without them, the amounts stay unset, the unbind
     * button gets no listener and actionSheet stays null.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bank_detail_layout);

        Intent intent = this.getIntent();
        if (intent != null) {
            Bundle b = intent.getExtras();
            if (b != null) {

                packageName = b.getString("packageName");
                amount = b.getString("etra_amount");

                actionSheet = new TitleBarHelper(this);
                actionSheet.setMenuItem(Integer.valueOf(2131296364));
                channel = b.getString("etra_unbind_channel");

                primaryAmountView = (TextView) this.findViewById(R.id.primary_amount);
                secondaryAmountView = (TextView) this.findViewById(R.id.secondary_amount);

                // An empty or missing balance is shown as "0", and the currency suffix is then
                // appended; both views get the same text.
                if (TextUtils.isEmpty(amount)) {
                    amount = "0";
                }
                amount = amount + getString(R.string.pp_channel_card_yen);

                primaryAmountView.setText(amount);
                secondaryAmountView.setText(amount);

                this.findViewById(R.id.unbind_bank_card).setOnClickListener(
                        new UnbindClickListener(this));
            }
        }
    }

    /**
     * Closes any open progress, loading or confirm dialog when the activity is destroyed.
     */
    protected void onDestroy() {
        super.onDestroy();
        this.dismissProgress();
        this.dismissLoadingDialog();
        dismissConfirmDialog();
    }

    /**
     * The menu key opens the title-bar menu; other keys keep their default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_MENU:
            actionSheet.showMenu();
            return true;
        default:
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onPopupItemClick() {
        this.actionSheet.dismissMenu();
        showUnbindConfirmDialog();
    }

    /**
     * Only message 0 is handled. With arg1 0 and a result object it goes to onUnbindResult; arg1
     * 406 goes to notifyPayReset; any other arg1 shows a failure toast with that number. The
     * dialog is dismissed first in all three cases.
     */
    static class UnbindHandler extends Handler {
        WeakReference<BankDetailAcitviy> activityRef;

        public UnbindHandler(BankDetailAcitviy activity) {
            activityRef = new WeakReference<BankDetailAcitviy>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            final BankDetailAcitviy activity = activityRef.get();

            if (activity == null) {
                return;
            }
            switch (msg.what) {
            case 0:
                activity.dismissDialog();
                if (msg.arg1 == 0) {
                    if (msg.obj != null) {
                        UnbindPbEntity.Result pbResult = (UnbindPbEntity.Result) msg.obj;
                        activity.onUnbindResult(pbResult);
                    }
                } else if (msg.arg1 == 406) {
                    activity.notifyPayReset();
                } else {
                    activity.showToast(activity.getString(R.string.pp_unbind_fail_some_reason,
                            msg.arg1));
                }
                break;
            default:
                break;
            }
        }

    }

    /**
     * The confirm button of the unbind question: unbind the card.
     */
    static class ConfirmListener implements android.content.DialogInterface.OnClickListener {
        BankDetailAcitviy activity;

        public ConfirmListener(BankDetailAcitviy activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(android.content.DialogInterface dialog, int which) {
            // The question closes before the request starts.
            activity.dismissConfirmDialog();
            activity.startUnbind();
        }
    }

    /**
     * The cancel button of the unbind question: keep the card.
     */
    static class CancelListener2 implements android.content.DialogInterface.OnClickListener {
        BankDetailAcitviy activity;

        public CancelListener2(BankDetailAcitviy activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(android.content.DialogInterface dialog, int which) {
            activity.dismissConfirmDialog();
        }
    }

    /**
     * The unbind button asks before unbinding.
     */
    static class UnbindClickListener implements View.OnClickListener {
        BankDetailAcitviy activity;

        public UnbindClickListener(BankDetailAcitviy activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            activity.showUnbindConfirmDialog();
        }
    }
}
