/*
 * Shows no screen of its own. It asks the system for a mail with the app's name as subject, then
 * finishes at once. SENDTO with a mailto URI lets only mail apps answer. When none is installed,
 * the ActivityNotFoundException is dropped and the activity still closes.
 */
package com.camera.function.main.feedback;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ss.galaxy.s10.camera.s10camera.R;
import com.ss.galaxy.s10.camera.s10camera.utility.ConstantsApp;

/**
 * Feedback: opens the user's mail app on a message to the app's address, then closes.
 */
public class S20CameraFeedBackMoreActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + ConstantsApp.MAIL));
        mail.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        try {
            startActivity(mail);
        } catch (ActivityNotFoundException ignored) {
        }
        finish();
    }
}
