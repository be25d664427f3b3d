/*
 * Collects a bank card number on a pay keyboard, typed by the user or filled in from a card
 * scanner broadcast, and checks that it has 14 to 19 digits. It then asks the server which bank
 * and card type the number belongs to. JudgeBankHandler receives the answer as message 0 and a
 * 15-second timeout as message 1. A cancel flag on the handler drops whatever arrives after a
 * cancel or timeout. A successful answer opens the card info page and other answers show a toast.
 * Without a ticket the lookup waits for onPrepare.
 */
package com.nearme.plugin.pay.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.nearme.atlas.log.NearmeLog;
import com.nearme.plugin.BaseResultEntity;
import com.nearme.plugin.JudgebankPbEntity;
import com.nearme.plugin.pay.activity.helper.CardInputWatcher;
import com.nearme.plugin.pay.activity.helper.DialogFactory;
import com.nearme.plugin.pay.activity.helper.PayNavigator;
import com.nearme.plugin.pay.activity.helper.TitleBarHelper;
import com.nearme.plugin.pay.request.ProtocolDispatcher;
import com.nearme.plugin.pay.util.AccessibilityHelper;
import com.nearme.plugin.pay.util.ToastUtil;
import com.nearme.plugin.pay.view.PayKeyboard;
import com.nearme.plugin.utils.model.PayRequest;
import com.nearme.plugin.utils.util.DebugUtil;

import java.lang.ref.WeakReference;

public class NewBankChannelActivity extends BasicActivity
{
  static final String TAG = NewBankChannelActivity.class.getSimpleName();
  PayRequest payRequest;
  EditText cardNumberInput;
  View clearButton;
  PayKeyboard keyboard;
  private Button confirmButton;
  View bankIcon;
  /**
   * Digits of the last submitted number, separators removed; onPrepare uses them for a deferred
   * retry.
   */
  String cardNumber;
  /**
   * judgeBank replaces this for each lookup, so a cancel mark applies to one request only.
   */
  NewBankChannelActivity.JudgeBankHandler judgeHandler;
  private Bundle extras;
  /**
   * Set when a lookup was asked for before the ticket was ready; onPrepare then repeats it.
   */
  private boolean pendingRetry;
  /**
   * Both flags come from the card type of a successful lookup, and type "05" sets both.
   */
  private boolean isDebitCard;
  private boolean isCreditCard;
  private String cardType = "04";
  private View.OnFocusChangeListener focusListener = new FocusListener(this);
  private View.OnClickListener clickListener = new UnbindClickListener(this);
  private BroadcastReceiver bankNumReceiver = new BankNumReceiver(this);

  /**
   * Ignores the answer when the wait was cancelled. On code "0000" it copies the extras, adds card
   * type, number, bank name and code, and opens the card info page. Another code shows the
   * server's message, or the resource text when the message is empty. A null answer or null base
   * result shows the same resource text.
   */
  private void handleJudgeResult(Object paramObject)
  {
    if (isCancelled())
      return;
    dismissDialog();
    if (paramObject != null)
    {
      JudgebankPbEntity.Result localResult = (JudgebankPbEntity.Result)paramObject;
      BaseResultEntity.BaseResult localBaseResult;
      if (localResult != null)
        localBaseResult = localResult.getBaseresult();
      else
        localBaseResult = null;
      if (localBaseResult != null)
      {
        if ("0000".equals(localBaseResult.getCode()))
        {
          this.cardType = localResult.getCardtype();
          // "04" or "05" counts as credit and "01", "03" or "05" as debit; "02", for example, sets
          // neither.
          this.isCreditCard = ("04".equals(this.cardType)) || ("05".equals(this.cardType));
          this.isDebitCard = ("01".equals(this.cardType)) || ("03".equals(this.cardType)) || ("05".equals(this.cardType));
          Bundle localBundle = new Bundle(this.extras);
          localBundle.putString("extra_card_type", this.cardType);
          localBundle.putString("extra_bank_num", this.cardNumber);
          String str1 = localResult.getBankname();
          String str2 = localResult.getBankcode();
          localBundle.putString("extra_bank_name", str1);
          localBundle.putString("extra_bank_code", str2);
          PayNavigator.openBankCardInfo(this, localBundle);
          return;
        }
        if (!TextUtils.isEmpty(localBaseResult.getMsg()))
          ToastUtil.show(this, localBaseResult.getMsg());
        else
          ToastUtil.show(this, 2131296548);
        NearmeLog.d(TAG, 2, " handlerRetriever:" + localBaseResult.getCode());
      }
      else
      {
        ToastUtil.show(this, 2131296548);
      }
    }
    else
    {
      ToastUtil.show(this, 2131296548);
    }
    NearmeLog.d(TAG, 2, "handlerRetriever:");
  }

  /**
   * Shows the loading dialog first. With a ticket, it arms the 15-second timeout and sends the
   * lookup with a debit flag. The flag is "1" only when an earlier successful lookup in this
   * activity found a debit type.
   */
  private void judgeBank(String paramString)
  {
    showToastByRes(2131296421);
    if (this.ticketSuccess)
    {
      try
      {
        this.judgeHandler = new NewBankChannelActivity.JudgeBankHandler(this);
        // message 1 reports a timeout when no answer arrives in time
        this.judgeHandler.sendEmptyMessageDelayed(1, 15000L);
        ProtocolDispatcher localProtocolDispatcher = ProtocolDispatcher.getInstance(this);
        NewBankChannelActivity.JudgeBankHandler localJudgeBankHandler = this.judgeHandler;
        String str = this.payRequest.mPackageName;
        String str1;
        if (this.isDebitCard)
          str1 = "1";
        else
          str1 = "0";
        localProtocolDispatcher.requestJudgeBank(this, localJudgeBankHandler, 0, str, str1, paramString);
        return;
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
        return;
      }
    }
    // Nothing is sent without a ticket; onPrepare runs the lookup later with the saved cardNumber.
    this.pendingRetry = true;
  }

  /**
   * Returns true only when the intent exists and carries a PayRequest; otherwise onCreate reports
   * a cancel and sets nothing up.
   */
  private boolean loadIntentExtras()
  {
    Intent localIntent = getIntent();
    if (localIntent != null)
    {
      this.extras = localIntent.getExtras();
      this.payRequest = getPayRequest();
      if (this.payRequest != null)
        return true;
    }
    return false;
  }

  private void loadPayRequest()
  {
    this.payRequest = getPayRequest();
  }

  /**
   * The clear, confirm and scan views all share clickListener. The watcher is added before the
   * field is cleared, so confirm starts disabled and clear starts hidden. The focus listener is
   * set before requestFocus, so the keyboard opens at start.
   */
  private void initViews()
  {
    new TitleBarHelper(this).setTitle(Integer.valueOf(2131296362));
    this.clearButton = findViewById(2131558415);
    this.clearButton.setOnClickListener(this.clickListener);
    this.cardNumberInput = ((EditText)findViewById(2131558414));
    this.confirmButton = ((Button)findViewById(2131558630));
    this.confirmButton.setText(2131296547);
    this.keyboard = ((PayKeyboard)findViewById(2131558523));
    this.keyboard.setType(1);
    PayKeyboard.setInputMethod(this.cardNumberInput);
    this.cardNumberInput.setOnTouchListener(new PreviewTouchListener(this));
    this.cardNumberInput.addTextChangedListener(new CardNumberWatcher(this.cardNumberInput));
    this.cardNumberInput.setText("");
    this.cardNumberInput.setOnFocusChangeListener(this.focusListener);
    this.cardNumberInput.requestFocus();
    this.confirmButton.setOnClickListener(this.clickListener);
    this.bankIcon = findViewById(2131558403);
    AccessibilityHelper.setupSpeaker(this, "speaker_bank", this.bankIcon);
    findViewById(2131558522).setOnClickListener(this.clickListener);
    adjustForKeyboard(this.cardNumberInput, findViewById(2131558450));
  }

  /**
   * unregisterBankReceiver undoes this registration in onDestroy.
   */
  private void registerBankReceiver()
  {
    setCancelListener(new JudgeCallback(this));
    IntentFilter localIntentFilter = new IntentFilter("com.nearme.atlas.reco_bank_num");
    registerReceiver(this.bankNumReceiver, localIntentFilter);
  }

  private void unregisterBankReceiver()
  {
    unregisterNoticeReceiver();
    if (this.bankNumReceiver != null)
      unregisterReceiver(this.bankNumReceiver);
  }

  /**
   * Counts the digits after removing separators and accepts 14 to 19. A 16-digit number passes,
   * while 13 digits show a tip and return false.
   */
  final boolean checkCardNumberLength()
  {
    int i = this.cardNumberInput.getText().toString().replace("" + CardInputWatcher.SEPARATOR, "").length();
    if ((i >= 14) && (i <= 19))
      return true;
    ToastUtil.showTip(this, 2131296449);
    return false;
  }

  /**
   * Marks the handler first so an answer arriving after the timeout is dropped. Then it closes the
   * dialog with a retry tip, unless the wait was already cancelled.
   */
  private void onJudgeTimeout()
  {
    this.judgeHandler.markCancelled();
    if (isCancelled())
      return;
    dismissDialog();
    ToastUtil.showTip(this, "请求超时,请重试");
  }

  @Override
  protected void onPrepare()
  {
    // Repeats a deferred lookup once the ticket has succeeded.
    if ((this.ticketSuccess) && (this.pendingRetry))
      judgeBank(this.cardNumber);
  }

  /**
   * Shows a loading dialog with the given text, created once and reused. It resets the cancelled
   * flag so the next answer is not ignored.
   */
  @Override
  public void showToastByRes(int paramInt)
  {
    if (this.dialog == null)
    {
      this.dialog = DialogFactory.createLoadingDialog(this, getString(paramInt));
      this.dialog.setOnCancelListener(new DialogCancelListener(this));
    }
    this.cancelled = false;
    this.dialog.show();
  }

  @Override
  public void onConfigurationChanged(Configuration paramConfiguration)
  {
    super.onConfigurationChanged(paramConfiguration);
    DebugUtil.Logd("onConfigurationChanged");
  }

  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    Log.d(TAG, "onCreate");
    setContentView(2130903056);
    if (loadIntentExtras())
    {
      registerActivity(this);
      loadPayRequest();
      initViews();
      registerBankReceiver();
      return;
    }
    reportCanceled();
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    unregisterActivity(this);
    unregisterBankReceiver();
  }

  @Override
  public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    // Key 4 is the back key: with the keyboard open, it closes the keyboard and is consumed
    // instead of leaving the activity.
    if ((4 == paramInt) && (this.keyboard.isShowing()))
    {
      this.keyboard.hide();
      return true;
    }
    return super.onKeyDown(paramInt, paramKeyEvent);
  }

  @Override
  protected void onResume()
  {
    super.onResume();
  }

  @Override
  protected void onStop()
  {
    super.onStop();
  }

  /**
   * Once markCancelled is called, this handler ignores both the answer and the timeout.
   */
  static class JudgeBankHandler extends Handler
  {
    private boolean cancelled;
    private WeakReference<NewBankChannelActivity> activityRef;

    public JudgeBankHandler(NewBankChannelActivity paramNewBankChannelActivity)
    {
      this.activityRef = new WeakReference<>(paramNewBankChannelActivity);
    }

    public void markCancelled()
    {
      this.cancelled = true;
    }

    @Override
    public void handleMessage(Message paramMessage)
    {
      if (this.activityRef != null)
      {
        NewBankChannelActivity localNewBankChannelActivity = this.activityRef.get();
        if (localNewBankChannelActivity != null)
        {
          switch (paramMessage.what)
          {
          case 0:
            if (!this.cancelled)
            {
              // Removing the pending timeout keeps it from firing after the answer.
              removeMessages(1);
              localNewBankChannelActivity.handleJudgeResult(paramMessage.obj);
              return;
            }
            break;
          case 1:
            if (!this.cancelled)
            {
              localNewBankChannelActivity.onJudgeTimeout();
              return;
            }
            break;
          default:
            return;
          }
        }
      }
    }
  }

  private class CardNumberWatcher extends CardInputWatcher
  {
    public CardNumberWatcher(EditText editText)
    {
      super(editText);
    }

    /**
     * A non-empty field enables confirm and shows clear, and more than 19 digits are cut back with
     * the cursor moved to the end. An empty field disables confirm and hides clear.
     */
    @Override
    public void afterTextChanged(Editable paramEditable)
    {
      super.afterTextChanged(paramEditable);
      if (!TextUtils.isEmpty(paramEditable.toString()))
      {
        NewBankChannelActivity.this.confirmButton.setEnabled(true);
        String str = paramEditable.toString().trim().replace("" + CardInputWatcher.SEPARATOR, "");
        if (str.length() > 19)
        {
          AccessibilityHelper.limitInput(str, 19, NewBankChannelActivity.this.cardNumberInput);
          NewBankChannelActivity.this.cardNumberInput.setSelection(NewBankChannelActivity.this.cardNumberInput.getText().toString().length());
        }
        NewBankChannelActivity.this.clearButton.setVisibility(View.VISIBLE);
        return;
      }
      NewBankChannelActivity.this.confirmButton.setEnabled(false);
      NewBankChannelActivity.this.clearButton.setVisibility(View.INVISIBLE);
    }
  }

  /**
   * The card number field opens the pay keyboard when it gets the focus and closes it when it
   * loses it.
   */
  static class FocusListener implements View.OnFocusChangeListener
  {
    private NewBankChannelActivity activity;

    FocusListener(NewBankChannelActivity paramNewBankChannelActivity)
    {
      this.activity = paramNewBankChannelActivity;
    }

    @Override
    public void onFocusChange(View paramView, boolean paramBoolean)
    {
      if (paramBoolean)
        this.activity.keyboard.show(this.activity.cardNumberInput);
      else
        this.activity.keyboard.hide();
    }
  }

  /**
   * The clear button empties the number, the scan button opens the card scanner, and the next
   * button asks the server which bank the number belongs to.
   */
  static class UnbindClickListener implements View.OnClickListener
  {
    private NewBankChannelActivity activity;

    UnbindClickListener(NewBankChannelActivity paramNewBankChannelActivity)
    {
      this.activity = paramNewBankChannelActivity;
    }

    @Override
    public void onClick(View paramView)
    {
      switch (paramView.getId())
      {
      case 2131558415:
        this.activity.cardNumberInput.setText("");
        return;
      case 2131558522:
        this.activity.startActivity(new Intent(this.activity, BankCardRecoActivity.class));
        return;
      case 2131558630:
        if (this.activity.checkCardNumberLength())
        {
          // Stores the digits without separators before the lookup, so a deferred retry in
          // onPrepare uses the same number.
          this.activity.cardNumber = this.activity.cardNumberInput.getText().toString().replace("" + CardInputWatcher.SEPARATOR, "");
          this.activity.judgeBank(this.activity.cardNumber);
        }
        return;
      default:
        return;
      }
    }
  }

  /**
   * Puts the number the card scanner read into the field.
   */
  static class BankNumReceiver extends BroadcastReceiver
  {
    private NewBankChannelActivity activity;

    BankNumReceiver(NewBankChannelActivity paramNewBankChannelActivity)
    {
      this.activity = paramNewBankChannelActivity;
    }

    @Override
    public void onReceive(android.content.Context paramContext, Intent paramIntent)
    {
      // Only a scanner result with a non-empty number is used. Spaces are removed and the cursor
      // goes to the end; setText also runs CardNumberWatcher.
      Object localObject = paramIntent.getSerializableExtra("EXTRA_KEY_RESULT");
      if (!(localObject instanceof com.pelrofen.ccrengine.CCREngine.ResultData))
        return;
      String str = ((com.pelrofen.ccrengine.CCREngine.ResultData)localObject).getCardNumber();
      if (TextUtils.isEmpty(str))
        return;
      this.activity.cardNumberInput.setText(str.replace(" ", ""));
      this.activity.cardNumberInput.setSelection(this.activity.cardNumberInput.getText().length());
    }
  }

  /**
   * Cancelling the wait drops the answer of the bank lookup still on its way.
   */
  static class JudgeCallback implements android.content.DialogInterface.OnCancelListener
  {
    private NewBankChannelActivity activity;

    JudgeCallback(NewBankChannelActivity paramNewBankChannelActivity)
    {
      this.activity = paramNewBankChannelActivity;
    }

    @Override
    public void onCancel(android.content.DialogInterface paramDialogInterface)
    {
      if (this.activity.judgeHandler != null)
        this.activity.judgeHandler.markCancelled();
    }
  }

  /**
   * A touch on the card number field opens the pay keyboard if it is closed.
   */
  static class PreviewTouchListener implements View.OnTouchListener
  {
    private NewBankChannelActivity activity;

    PreviewTouchListener(NewBankChannelActivity paramNewBankChannelActivity)
    {
      this.activity = paramNewBankChannelActivity;
    }

    @Override
    public boolean onTouch(View paramView, android.view.MotionEvent paramMotionEvent)
    {
      if (!this.activity.keyboard.isShowing())
        this.activity.keyboard.show(this.activity.cardNumberInput);
      // Returning false leaves the touch for the field's own handling.
      return false;
    }
  }
}
