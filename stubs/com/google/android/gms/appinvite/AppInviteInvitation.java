/*
 * Unlike the real library, whose intent opens Google's invite screen, what comes back depends on
 * whichever app handles the share.
 */
package com.google.android.gms.appinvite;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for Google App Invites (com.google.android.gms.appinvite), which no registry here
 * serves. The invitation is a plain share of its text, and its result carries the ids of any
 * invitations the sharing app reports.
 */
public class AppInviteInvitation {

    static final String EXTRA_INVITATION_IDS = "invitation_ids";

    public static String[] getInvitationIds(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null || data.getStringArrayExtra(EXTRA_INVITATION_IDS) == null) {
            return new String[0];
        }
        return data.getStringArrayExtra(EXTRA_INVITATION_IDS);
    }

    public static class IntentBuilder {
        private final String title;
        private String message = "";
        private String callToActionText = "";
        private Uri customImage;

        public IntentBuilder(String title) {
            this.title = title;
        }

        public IntentBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public IntentBuilder setCustomImage(Uri customImage) {
            this.customImage = customImage;
            return this;
        }

        public IntentBuilder setCallToActionText(String callToActionText) {
            this.callToActionText = callToActionText;
            return this;
        }

        public Intent build() {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TITLE, title);
            // A space always joins the two texts, so if neither is set the text is one space.
            intent.putExtra(Intent.EXTRA_TEXT, message + " " + callToActionText);
            intent.putExtra(Intent.EXTRA_STREAM, customImage);
            return intent;
        }
    }
}
