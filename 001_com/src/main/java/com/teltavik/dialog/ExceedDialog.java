/*
 * Builds its whole view tree in code in onCreate. The view shows the day's SMS-paid total read
 * from ExceedingTools' preferences, a row holding the code image and a numeric input, a hidden
 * error line, and Cancel and Confirm buttons. Confirm passes the trimmed input to
 * ExceedingTools.checkRan4Num. A wrong entry shows the error, clears the input and draws a new
 * code. A right one dismisses the dialog and reports true. Subclasses change only the code row's
 * orientation.
 */
package com.teltavik.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltavik.tools.DensityUtil;
import com.teltavik.tools.ExceedingTools;
import com.teltavik.tools.VerificationCode;

/**
 * Shown when the day's SMS payments reach the limit (ExceedingTools.checkExceeding): tells the day's total and
 * lets the payment go on only after the four-digit code shown is typed in. The landscape form: code and input
 * side by side; PExceedDialog stacks them for portrait.
 */
public class ExceedDialog extends Dialog {

    /** Told once per dialog: true when the right code was typed, false when the user cancelled. */
    public interface ExceedingResultListener {
        void onExceedingResult(boolean goOn);
    }

    private final ExceedingResultListener listener;
    private final ExceedingTools tools;
    ImageView codeImage;
    EditText codeInput;
    TextView errorText;

    public ExceedDialog(Context context, ExceedingResultListener listener) {
        super(context);
        this.listener = listener;
        this.tools = new ExceedingTools(context);
        // The DensityUtil instance is not kept; onCreate later calls the static dip2px.
        new DensityUtil(context);
    }

    /**
     * Read once in onCreate, so an override takes effect when the dialog is first built.
     */
    protected int codeRowOrientation() {
        return LinearLayout.HORIZONTAL;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With cancelling off, neither the back key nor a touch outside closes the dialog, so the
        // listener hears only through the two buttons.
        setCancelable(false);
        int pad = DensityUtil.dip2px(16);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(getContext());
        title.setText("温馨提示");
        title.setTextSize(18);
        title.setTextColor(Color.BLACK);
        root.addView(title);

        // The preference defaults to 0 when nothing is stored, and the total is shown as whole
        // yuan.
        int money = getContext().getSharedPreferences(ExceedingTools.SP_NAME, Context.MODE_PRIVATE)
                .getInt(ExceedingTools.KEY_MONEY, 0);
        TextView message = new TextView(getContext());
        message.setText("您今日已使用短信支付" + money + "元，为保障您的资费安全，请输入下方验证码后继续支付。");
        message.setTextColor(Color.DKGRAY);
        message.setPadding(0, pad / 2, 0, pad / 2);
        root.addView(message);

        LinearLayout codeRow = new LinearLayout(getContext());
        codeRow.setOrientation(codeRowOrientation());
        codeRow.setGravity(Gravity.CENTER_VERTICAL);
        codeImage = new ImageView(getContext());
        codeImage.setContentDescription("看不清，换一张");
        codeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the image draws a new code. The one expected then changes too, because
                // VerificationCode keeps the code last drawn.
                refreshCode();
            }
        });
        codeRow.addView(codeImage, new LinearLayout.LayoutParams(DensityUtil.dip2px(90), DensityUtil.dip2px(36)));
        codeInput = new EditText(getContext());
        codeInput.setHint("请输入验证码");
        codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        codeRow.addView(codeInput, new LinearLayout.LayoutParams(DensityUtil.dip2px(140),
                LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(codeRow);

        errorText = new TextView(getContext());
        errorText.setTextColor(Color.RED);
        errorText.setVisibility(View.GONE);
        root.addView(errorText);

        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setGravity(Gravity.END);
        Button cancel = new Button(getContext());
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The dialog is dismissed before the listener runs, in both branches.
                listener.onExceedingResult(false);
            }
        });
        buttons.addView(cancel);
        Button ok = new Button(getContext());
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The expected code is whichever VerificationCode drew last, so after a refresh
                // only the newly shown digits pass.
                if (tools.checkRan4Num(codeInput.getText().toString().trim())) {
                    dismiss();
                    listener.onExceedingResult(true);
                } else {
                    errorText.setText("验证码错误，请重新输入");
                    errorText.setVisibility(View.VISIBLE);
                    codeInput.setText("");
                    // Each wrong entry faces a fresh code, not the one just missed.
                    refreshCode();
                }
            }
        });
        buttons.addView(ok);
        root.addView(buttons);
        setContentView(root);
        // This must come after codeImage is created; refreshCode before onCreate would use a null
        // view.
        refreshCode();
    }

    void refreshCode() {
        // The bitmap is drawn at 90×36 dp, the same size as the image's layout params, so it is
        // not scaled.
        codeImage.setImageBitmap(VerificationCode.getInstance().createBitmap(DensityUtil.dip2px(90),
                DensityUtil.dip2px(36)));
    }
}
