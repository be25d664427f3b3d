/*
 * Wires the pay title bar found in the screen's own layout and keeps at most one popup menu. The
 * constructor binds the buttons at once, so the layout must already be set when it runs. The back
 * button replays a back-key press to the screen, and the more button shows the popup. Each of the
 * three item methods builds a fresh one-item popup that replaces any earlier one and makes the
 * more button visible. showMenu anchors the popup under that button, or at the top end of the
 * window when the button is absent.
 */
package com.nearme.plugin.pay.activity.helper;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nearme.plugin.pay.R;

/**
 * The title bar of a pay screen (layout pay_title_bar: back button, title, more-menu button) and
 * its popup menu of one item. A click on the item goes to the screen when it is a PopupCallback.
 */
public class TitleBarHelper {

    /** What a screen does when its menu item is clicked; each screen names it its own way. */
    public interface PopupCallback {
        /**
         * All four methods are empty by default, so a screen overrides only the one it uses. A
         * click on the item calls all four, in the order listed.
         */
        default void onPopupAction() {
        }

        default void onPopupItemClick() {
        }

        default void openWithPackage() {
        }

        default void openPaymentPage() {
        }
    }

    /**
     * Nothing in this code ever changes this field, so isMenuEnabled always returns true.
     */
    private static boolean menuEnabled = true;

    private final Activity activity;
    private PopupWindow menu;

    public TitleBarHelper(Activity activity) {
        this.activity = activity;
        init();
    }

    public static boolean isMenuEnabled() {
        return menuEnabled;
    }

    /** Binds the back and more-menu buttons. */
    public void init() {
        View back = activity.findViewById(R.id.pay_title_back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // as the back key: each screen decides what back does
                    activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                }
            });
        }
        View more = activity.findViewById(R.id.menu_more);
        if (more != null) {
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMenu();
                }
            });
        }
    }

    public void setTitle(int titleId) {
        activity.setTitle(titleId);
        TextView title = (TextView) activity.findViewById(R.id.pay_title_text);
        if (title != null) {
            title.setText(titleId);
        }
    }

    public void addMenuItem(int textId, int iconId) {
        TextView item = createItem(textId);
        item.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);
    }

    public void setMenuItem(int textId) {
        createItem(textId);
    }

    public void setMenu(int textId, int backgroundId) {
        createItem(textId).setBackgroundResource(backgroundId);
    }

    /**
     * The padding is 16 dp converted to pixels, so at density 2.0 each side gets 32 px and the gap
     * between icon and text is 16 px.
     */
    private TextView createItem(int textId) {
        TextView item = new TextView(activity);
        item.setText(textId);
        item.setTextColor(Color.BLACK);
        item.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        item.setPadding(padding, padding, padding, padding);
        item.setCompoundDrawablePadding(padding / 2);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity instanceof PopupCallback) {
                    PopupCallback callback = (PopupCallback) activity;
                    callback.onPopupAction();
                    callback.onPopupItemClick();
                    callback.openWithPackage();
                    callback.openPaymentPage();
                }
            }
        });
        View more = activity.findViewById(R.id.menu_more);
        if (more != null) {
            more.setVisibility(View.VISIBLE);
        }
        // The popup is rebuilt on every call, so showMenu only shows the item from the last
        // addMenuItem, setMenuItem or setMenu call. The final true makes the popup focusable.
        menu = new PopupWindow(item, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        menu.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        menu.setOutsideTouchable(true);
        return item;
    }

    public void showMenu() {
        // Nothing happens before any item has been made, while the popup is already up, or when
        // the screen is finishing. So a tap on more before an item is set does nothing.
        if (menu == null || menu.isShowing() || activity.isFinishing()) {
            return;
        }
        View anchor = activity.findViewById(R.id.menu_more);
        if (anchor != null) {
            menu.showAsDropDown(anchor);
        } else {
            menu.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP | Gravity.END, 0, 0);
        }
    }

    public void dismissMenu() {
        if (menu != null && menu.isShowing()) {
            menu.dismiss();
        }
    }
}
