/*
 * Covers the push message service and the share-and-rate dialog opened from the drawer. The first
 * test passes a message to the messaging service and reads what the notification manager holds.
 * The second presses the dialog's buttons and reads the intents the activity started. It then
 * makes intent resolution fail to reach the fallback toast.
 */
package com.meltevo.elementmobil;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.RemoteMessage;
import com.meltevo.elementmobil.fcm.MyFirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import standin.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushAndShareTest {

    @Test
    public void pushedMessagePostsANotificationThatOpensTheApp() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // The message carries the data entry tur=duyuru and a notification body; that body must be
        // the content text of the single posted notification.
        service.onMessageReceived(new RemoteMessage("vendor", Collections.singletonMap("tur", "duyuru"),
                new RemoteMessage.Notification("Yeni duyuru yayınlandı.", null)));
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Yeni duyuru yayınlandı.", shadowOf(posted.get(0)).getContentText().toString());
        // The intent is read back from the notification's PendingIntent to check that tapping it
        // opens NavBarActivity.
        Intent opens = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(NavBarActivity.class.getName(), opens.getComponent().getClassName());
    }

    private AlertDialog oner(NavBarActivity activity) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_oner));
        // Reselecting the drawer item each time gives every button press below a fresh dialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void shareAndRateButtonsSendTheirIntents() {
        NavBarActivity activity = Robolectric.buildActivity(NavBarActivity.class).setup().get();
        oner(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent in EXTRA_INTENT, and its text is the store page link.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.meltevo.elementmobil", share.getStringExtra(Intent.EXTRA_TEXT));

        oner(activity).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("market://details?id=com.meltevo.elementmobil", shadowOf(activity).getNextStartedActivity().getDataString());

        // With activity checking on, Robolectric throws ActivityNotFoundException for unresolved
        // intents, so the store intent fails and the toast must match, including its leading
        // space.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        oner(activity).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(ShadowToast.showedToast(" unable to find market app"));
    }
}
