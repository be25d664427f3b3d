/*
 * Turns the contact URI the pick screen returned into the page's answer. JsRequest.handleResult()
 * stores the URI under this key and runs this callback, which reads the one row's name and number
 * and sends them as JSON. A missing cursor or an empty row throws, so the request's error callback
 * reports the failure instead.
 */
package com.coloros.lifestyle;

import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the picked phone number and its contact's name and hands {"name", "number"} to the page's
 * callback function (the request's params) as the desc.
 */
final class ContactPickResultCallback implements JsRequest.Callback {
    private final WebActivity activity;

    ContactPickResultCallback(WebActivity.JsBridge bridge) {
        this.activity = bridge.getActivity();
    }

    @Override
    public void run(JsRequest request) throws JSONException {
        Uri uri = request.getResult("key_contact_pick_uri");
        // The order here fixes the indices read below: 0 is the name, 1 the number.
        String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
        Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            throw new IllegalStateException("no contact at " + uri);
        }
        try {
            if (!cursor.moveToFirst()) {
                throw new IllegalStateException("no contact at " + uri);
            }
            JSONObject contact = new JSONObject();
            contact.put("name", cursor.getString(0));
            contact.put("number", cursor.getString(1));
            activity.callbackToJs(null, JsRequest.CODE_OK, contact.toString(), request.getParams());
        } finally {
            cursor.close();
        }
    }
}
