/*
 * Builds a screen entirely in code, with no layout resource, where each of four buttons sits above
 * an editable field prefilled with a URL. Tapping a button sends whatever text its field holds at
 * that moment to openInnerBrowser, which starts an activity by action within one fixed package.
 * The title bar's back image closes the activity. Views nest as a ScrollView around a vertical
 * layout holding the title bar, a one-pixel divider and the button-and-field list.
 */
package com.coloros.lifestyle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.coloros.lifestyle.ui.TitleBar;
import com.coloros.lifestyle.util.AppUtils;
import com.coloros.lifestyle.util.UrlSigner;
import com.nearme.oppowallet.R;

public class MainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// One colour serves both the status bar here and the title bar background further down.
		int bannerColor = getResources().getColor(R.color.lifestyle_color_title_bar);
		AppUtils.setStatusBarColor(this, bannerColor);
		String [] urls = new String[] {
		"http://203.0.113.10:8890/selfservice/service/open_api?method=get.web.h5.byte.data&app_key=YOUR_APP_KEY&timestamp=1428476136512&format=html&v=2&sign_method=md5&sign=YOUR_SIGN&name=addflow%2findex.min.html",
		"http://203.0.113.11/selfservice/service/open_api?method=get.web.h5.byte.data&app_key=YOUR_APP_KEY&timestamp=1428476136512&format=html&v=2&sign_method=md5&sign=YOUR_SIGN&name=addflow%2findex.min.html",
		"http://topup.example/selfservice/service/open_api?method=get.web.h5.byte.data&app_key=YOUR_APP_KEY&timestamp=1428476136512&format=html&v=2&sign_method=md5&sign=YOUR_SIGN&name=addflow%2findex.min.html",
		"http://203.0.113.12/html5svn/phone/views"};
		// Both arrays need at least urls.length entries, since the loop indexes them and urls with
		// the same i.
		final EditText [] edits = new EditText [] {new EditText(this),new EditText(this),new EditText(this),new EditText(this)};
		Button [] btns = new Button [] {new Button(this),new Button(this),new Button(this),new Button(this)};
                LinearLayout.LayoutParams topMargin = null;
                LinearLayout contentLayout = new LinearLayout(this);
                contentLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                contentLayout.setOrientation(LinearLayout.VERTICAL);
		for(int i = 0; i < urls.length; i++) {
			// Each view gets its own new params object; reusing one would let later margin changes
			// alter views already laid out.
			topMargin = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			topMargin.topMargin = 20;
			topMargin.leftMargin = 20;
			topMargin.rightMargin = 20;
			topMargin.bottomMargin = 20;
			String key = "liuliangurl"+i;
			final String finalUrl;
			// Only the last entry (index 3, key "liuliangurl3") passes through
			// UrlSigner.getString; entries 0 to 2 are shown exactly as written.
			if(i == urls.length-1) {
				finalUrl = UrlSigner.getString(this, key, urls[i]);
			}else{
				finalUrl = urls[i];
			}

			edits[i].setText(finalUrl);
			// Puts the cursor after the last character so the end of a long URL is visible.
			edits[i].setSelection(edits[i].getText().length());
			edits[i].setLayoutParams(topMargin);
			// Buttons get a fixed height of 150 pixels and no bottom margin, leaving the field
			// below to supply that spacing.
			topMargin = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 150);
			topMargin.topMargin = 20;
			topMargin.leftMargin = 20;
			topMargin.rightMargin = 20;
			btns[i].setText("流量充值链接"+(i+1));
			btns[i].setLayoutParams(topMargin);
			// The listener needs a final per-iteration reference, and it reads the field's text on
			// click, so the user's edits are what gets opened.
			final EditText currentEdt = edits[i];
			btns[i].setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					openInnerBrowser(currentEdt.getText().toString());
				}
			});
                        // Adding the button first places each label above the URL it opens.
                        contentLayout.addView(btns[i]);
                        contentLayout.addView(edits[i]);
			edits[i].clearFocus();
		}

		TitleBar titleBar = new TitleBar(this);
		// Width -1 is MATCH_PARENT; the height comes from a dimension resource.
		titleBar.setLayoutParams(new LinearLayout.LayoutParams(-1, this.getResources().getDimensionPixelSize(R.dimen.lifestyle_titlerbar_height)));
		titleBar.setBackgroundColor(bannerColor);
		titleBar.setTitle("入口模拟");
		titleBar.getImageBack().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

                LinearLayout mainLayout = new LinearLayout(this);
                mainLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                mainLayout.setOrientation(LinearLayout.VERTICAL);

                View v = new View(this);
                v.setBackgroundColor(Color.parseColor("#b2b2b2"));
                v.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
		mainLayout.addView(titleBar);
                mainLayout.addView(v);
		mainLayout.addView(contentLayout);

                ScrollView contentView = new ScrollView(this);
                contentView.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		contentView.addView(mainLayout);

		setContentView(contentView);
	}

	final void openInnerBrowser(String url) {
            Intent intent = new Intent("com.coloros.lifestyle.action.innerbrowser");
            // Restricting the intent to this package means that if no activity there handles the
            // action, startActivity throws ActivityNotFoundException, which nothing here catches.
            intent.setPackage("com.coloros.lifestyle");
            intent.setData(Uri.parse(url));
            startActivity(intent);
    }
}
