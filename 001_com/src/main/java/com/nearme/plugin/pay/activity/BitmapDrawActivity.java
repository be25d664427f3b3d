/*
 * Lets the user draw on a screenshot whose file path arrives in the "extra_bitmap_path" extra,
 * then writes the drawing back over that same file. onCreate decodes the file, builds the views
 * and hands the bitmap to DrawView. The two nested listeners react to the first stroke and to the
 * redraw, feedback and cancel buttons. The decoded bitmap stays the starting point for every
 * redraw and is recycled only in onDestroy.
 */
package com.nearme.plugin.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.nearme.plugin.pay.util.ImmerseUtil;
import com.nearme.plugin.pay.util.ScreenUtil;
import com.nearme.plugin.pay.util.VersionUtil;
import com.nearme.plugin.pay.view.DrawView;
import com.nearme.plugin.utils.util.DebugUtil;

import java.io.File;
import java.io.FileOutputStream;

public class BitmapDrawActivity extends Activity {
	private static final String logTag = BitmapDrawActivity.class.getSimpleName();
	/**
	 * Decoded screenshot that redraw hands back to DrawView; null when there is no intent or
	 * BitmapFactory cannot decode the file.
	 */
	private Bitmap bitmap;

	private Button feedbackButton;

	DrawView drawView;

	Button redrawButton;

	private String bitmapPath;

	private View.OnClickListener clickListener = new DrawClickListener(this);

	private DrawView.DrawListener drawListener = new BitmapDrawListener(this);

	private void loadBitmap() {
		Intent intent = getIntent();
		if (intent != null) {
			bitmapPath = intent.getStringExtra("extra_bitmap_path");
			DebugUtil.d(logTag, "mBitmapPath = " + bitmapPath);
			bitmap = BitmapFactory.decodeFile(bitmapPath);
		}
	}

	private void initViews() {
		((TextView) findViewById(R.id.activity_title)).setText(R.string.draw_title);
		drawView = (DrawView) this.findViewById(R.id.draw_view);
		drawView.setDrawListener(drawListener);

		redrawButton = (Button) findViewById(R.id.redraw_btn);
		feedbackButton = (Button) findViewById(R.id.feedback_btn);
		redrawButton.setOnClickListener(clickListener);
		feedbackButton.setOnClickListener(clickListener);
		// Stays disabled until BitmapDrawListener reports the first stroke, and is disabled again
		// after each redraw.
		redrawButton.setEnabled(false);
		redrawButton.setText("重新绘制");
		feedbackButton.setText("进入反馈");
		findViewById(R.id.btn_cancel_feedback).setOnClickListener(clickListener);
		setImmerseLayout(findViewById(R.id.draw_root));
	}

	final void saveBitmap() {
		try {
			FileOutputStream stream = new FileOutputStream(bitmapPath);
			Bitmap bitmap = drawView.getBitmap();
			// Only the bitmap taken from DrawView is written, as a PNG at quality 100; if it is
			// null or recycled, nothing is compressed.
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
				stream.flush();
				stream.close();
			}
			// The media scanner broadcast is sent whether or not anything was written, so the file
			// at bitmapPath is scanned again.
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri uri = Uri.fromFile(new File(bitmapPath));
			intent.setData(uri);
			sendBroadcast(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The bitmap is decoded before the layout is set, but it is handed to drawView only after
		// initViews has looked that view up.
		loadBitmap();
		setContentView(R.layout.pay_draw_layout);
		initViews();
		drawView.setBitmap(bitmap);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The screenshot is recycled here rather than earlier because redraw reuses it for as long
		// as the activity lives.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		drawView.release();
	}

	public void setImmerseLayout(View view) {
		if (view == null) {
			return;
		}
		// Below version 6 the method returns here, so the window flags and padding stay unchanged.
		if (VersionUtil.getVersion() >= 6) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

		} else {
			return;
		}
		int statusBarHeight = ScreenUtil.getStatusBarHeight(getBaseContext());
		// Top padding equal to the status bar height keeps the content from sitting under the
		// translucent status bar.
		view.setPadding(0, statusBarHeight, 0, 0);
		ImmerseUtil.apply(this);
	}


	/** The first stroke on the picture allows starting over. */
	static class BitmapDrawListener implements DrawView.DrawListener {
		private final BitmapDrawActivity activity;

		BitmapDrawListener(BitmapDrawActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onDrawStart() {
			activity.redrawButton.setEnabled(true);
		}
	}

	/**
	 * Redraw starts over from the screenshot; feedback saves the drawn picture over the screenshot's file and
	 * returns to the caller with RESULT_OK; cancel returns without saving.
	 */
	static class DrawClickListener implements View.OnClickListener {
		private final BitmapDrawActivity activity;

		DrawClickListener(BitmapDrawActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.redraw_btn) {
				activity.drawView.setBitmap(activity.bitmap);
				activity.redrawButton.setEnabled(false);
			} else if (id == R.id.feedback_btn) {
				activity.saveBitmap();
				activity.setResult(RESULT_OK);
				activity.finish();
			} else if (id == R.id.btn_cancel_feedback) {
				activity.setResult(RESULT_CANCELED);
				activity.finish();
			}
		}
	}
}
