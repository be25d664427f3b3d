package com.coloros.lifestyle;

import android.content.Intent;
import android.provider.ContactsContract;

/**
 * Opens the contacts app to pick a phone number; WebActivity gets the pick as request 1001.
 */
final class ContactPickLauncher implements JsRequest.Callback {
    private final WebActivity activity;

    ContactPickLauncher(WebActivity.JsBridge bridge) {
        this.activity = bridge.getActivity();
    }

    @Override
    public void run(JsRequest request) {
        // Picking from phone rows, not whole contacts, returns a URI to one number row, which
        // ContactPickResultCallback queries.
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        activity.startActivityForResult(intent, 1001);
    }
}
