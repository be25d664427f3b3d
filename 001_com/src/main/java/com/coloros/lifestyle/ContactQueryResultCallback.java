package com.coloros.lifestyle;

import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Looks up the phone numbers whose number (load type 0) or contact name (load type 1) holds the
 * text the page typed, and hands [{"name", "number"}...] to the page's callback function (the
 * request's params) as the desc. Runs on a worker thread; the answer goes to the page on the main one.
 */
final class ContactQueryResultCallback implements JsRequest.Callback {
    static final int LOAD_BY_NUMBER = 0;
    static final int LOAD_BY_NAME = 1;
    private final WebActivity activity;
    private final String contacts;
    private final int loadType;

    ContactQueryResultCallback(WebActivity.JsBridge bridge, String contacts, int loadType) {
        this.activity = bridge.getActivity();
        this.contacts = contacts;
        this.loadType = loadType;
    }

    @Override
    public void run(final JsRequest request) throws JSONException {
        // Any loadType other than LOAD_BY_NAME filters by number.
        String column = loadType == LOAD_BY_NAME ? Phone.DISPLAY_NAME : Phone.NUMBER;
        // The typed text is a bound argument wrapped in %, so it matches anywhere in the column:
        // "55" matches "0555 1234". Rows come sorted by name.
        Cursor cursor = activity.getContentResolver().query(Phone.CONTENT_URI,
                new String[] {Phone.DISPLAY_NAME, Phone.NUMBER}, column + " LIKE ?",
                new String[] {"%" + contacts + "%"}, Phone.DISPLAY_NAME);
        // A null cursor throws, and the error callback answers the page.
        if (cursor == null) {
            throw new IllegalStateException("contacts cannot be read");
        }
        // No matching rows still answers CODE_OK, with "[]".
        final JSONArray array = new JSONArray();
        try {
            while (cursor.moveToNext()) {
                JSONObject contact = new JSONObject();
                contact.put("name", cursor.getString(0));
                contact.put("number", cursor.getString(1));
                array.put(contact);
            }
        } finally {
            // Closed on the worker thread before posting, so the cursor never outlives this run.
            cursor.close();
        }
        // The array is built off the main thread and handed to the page on it; cancellation is
        // checked at post time.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!request.isCancelled()) {
                    activity.callbackToJs(null, JsRequest.CODE_OK, array.toString(), request.getParams());
                }
            }
        });
    }
}
