/*
 * Robolectric helpers shared by tests of message rows and pages. Each assert method taps one
 * action button inside the given view, runs the main looper's pending work, then checks the
 * started intent, the clipboard or the latest toast against the expected message text.
 */
package com.tallatia.love_msgs;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Taps one of the five actions of a message row or page, and checks what it did with the message. */
public final class MessageActions {

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private MessageActions() {
    }

    public static void idle() {
        // Runs every task queued on the main looper, including posted Runnables, so a click's
        // results are in place before checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent tap(View item, int id) {
        item.findViewById(id).performClick();
        idle();
        // Returns null when the click started no activity; each call removes the intent it
        // returns, so a later call sees the next one.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first item of the primary clip, so it throws if nothing was copied.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    public static void assertSms(View item, String message) {
        Intent sms = tap(item, R.id.send_msg);
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        assertEquals(message, sms.getStringExtra("sms_body"));
    }

    public static void assertCopy(View item, String message) {
        // Copying starts no activity; it only fills the clipboard and shows a toast.
        assertNull(tap(item, R.id.copy));
        assertEquals(message, clipboard());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Copied"));
    }

    public static void assertShare(View item, String message) {
        Intent chooser = tap(item, R.id.share);
        // The chooser carries the real send intent under EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(message, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Without WhatsApp a toast says so; with it, the chooser is limited to WhatsApp. */
    public static void assertWhatsApp(View item, String message) {
        // The first tap runs before the com.whatsapp package exists, so only the toast appears.
        assertNull(tap(item, R.id.whatsapp));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("WhatsApp"));

        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        // Installs the package on the shadow package manager so the second tap finds it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsApp);
        Intent share = tap(item, R.id.whatsapp).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals(message, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** The message goes to the clipboard with a toast, then Facebook's share dialog opens. */
    public static void assertFacebook(Activity activity, View item, String message) {
        // The app is made to hold INTERNET, as it does on a device.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        item.findViewById(R.id.facebook).performClick();
        idle();
        assertEquals(message, clipboard());
        assertEquals("Message copied, paste to facebook and share.", ShadowToast.getTextOfLatestToast());
        // The share dialog is started for a result, so it is read from that queue rather than from
        // getNextStartedActivity.
        Intent dialog = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.facebook.FacebookActivity", dialog.getComponent().getClassName());
    }
}
