/*
 * Exercises the home screen and what hangs off it: card navigation, the unread badge, the SOS
 * dialog, volunteering, the notification list and Firebase push handling. The badge is driven by
 * the Notificationcount shared preference, which tests set directly or fill by running
 * NotificationService. The sos helper seeds SOS entries in standIn through answer, and
 * enableLocation sets permissions, providers and a last-known GPS fix on Robolectric shadows.
 * Started services are pulled from the application shadow and run by hand, and results are read
 * back from standIn's notifications and volunteers. Calling standIn.stop() makes the following
 * request fail, which each failure branch relies on.
 */
package com.zenmevia.bandhantod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.zenmevia.bandhantod.Utility.NotificationService;
import com.zenmevia.bandhantod.Utility.Service;
import com.zenmevia.bandhantod.Utility.Validate;
import com.zenmevia.bandhantod.firebase.MyFirebaseMessagingService;
import com.zenmevia.bandhantod.views.Activity.BolaBoliActivity;
import com.zenmevia.bandhantod.views.Activity.ChildMarriageActivity;
import com.zenmevia.bandhantod.views.Activity.ChuppiTodActivity;
import com.zenmevia.bandhantod.views.Activity.ChuppiTodsamajheActivity;
import com.zenmevia.bandhantod.views.Activity.EndofSexualHarassmentActivity;
import com.zenmevia.bandhantod.views.Activity.HomeDrawerActivity;
import com.zenmevia.bandhantod.views.Activity.LandingPage;
import com.zenmevia.bandhantod.views.Activity.LandingPageTwo;
import com.zenmevia.bandhantod.views.Activity.LangikUtpidanActivity;
import com.zenmevia.bandhantod.views.Activity.LearnActivity;
import com.zenmevia.bandhantod.views.Activity.NotificationActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/** Home, unread count, SOS, volunteering, notifications, push messages. */
public class HomeTest extends AppTestBase {

    @Test
    public void homeCardsOpenTheirSectionsWithBadgeAndLocationAlert() {
        HomeDrawerActivity home = signIn("9000000002");
        // No location is enabled in this test, so the first alert after sign-in is the locationoff
        // message.
        assertEquals(home.getString(R.string.locationoff), alert());
        // With no unread count saved, the badge is hidden.
        assertEquals(View.GONE, home.findViewById(R.id.tv_count).getVisibility());
        // Each pair is a clickable view id and the activity class it must start.
        Object[][] cards = {{R.id.CardChuppiTod, ChuppiTodActivity.class}, {R.id.CardLangikUtidpan, LangikUtpidanActivity.class},
                {R.id.Cardlangikkanooni, EndofSexualHarassmentActivity.class}, {R.id.Cardbolaboli, BolaBoliActivity.class},
                {R.id.Cardsikhein, LearnActivity.class}, {R.id.Cardbalvivah, ChildMarriageActivity.class},
                {R.id.ImgNotification, NotificationActivity.class}, {R.id.CardChuppi, ChuppiTodsamajheActivity.class}};
        for (Object[] card : cards) {
            click(home, (Integer) card[0]);
            // getNextStartedActivity consumes one start per call, so each click is matched with
            // the activity it started.
            assertEquals(((Class<?>) card[1]).getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        Validate.SaveSharepreferenceInt("Notificationcount", 1);
        // The badge is only read when the activity is built, so a fresh HomeDrawerActivity is
        // needed to see the saved count.
        HomeDrawerActivity again = Robolectric.buildActivity(HomeDrawerActivity.class).setup().get();
        assertEquals("1", text(again.getWindow().getDecorView(), R.id.tv_count));
        assertEquals(View.VISIBLE, again.findViewById(R.id.tv_count).getVisibility());
    }

    @Test
    public void unreadCountIsStoredAndShownOnTheBadges() throws Exception {
        signIn("9000000002");
        // Two SOS entries from another number make the expected unread count 2.
        sos("9000000001", "help");
        sos("9000000001", "help again");
        LandingPage landing = Robolectric.buildActivity(LandingPage.class).setup().get();
        // Idling the main looper for one second lets LandingPage's delayed step start
        // LandingPageTwo.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        LandingPageTwo two = next(landing, LandingPageTwo.class);
        // The further half second lets LandingPageTwo start the count service fetched below.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent count = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Running NotificationService by hand stores the fetched count, and 2 matches the two
        // seeded SOS entries.
        Robolectric.buildIntentService(NotificationService.class, count).create().handleIntent();
        assertEquals(2, Validate.RetriveSharepreferenceInt("Notificationcount"));
        HomeDrawerActivity home = next(two, HomeDrawerActivity.class);
        assertEquals("2", text(home.getWindow().getDecorView(), R.id.tv_count));
        click(home, R.id.Cardbalvivah);
        ChildMarriageActivity section = next(home, ChildMarriageActivity.class);
        // Section screens reach the stored count too, not only the home screen.
        assertEquals("2", text(section.getWindow().getDecorView(), R.id.tv_count));
    }

    @Test
    public void sosNeedsAChoiceThenInformsTheOthersWithStateDistrictAndLocation() throws Exception {
        HomeDrawerActivity home = signIn("9000000002");
        // Sets up a GPS fix at 25.5, 85.1 so the SOS message can carry coordinates.
        enableLocation(home, 25.5, 85.1);
        click(home, R.id.Cardsos);
        // Saving with no box checked is refused with a toast, and the dialog stays open for the
        // checks below.
        clickInDialog(R.id.btnSave);
        assertEquals(home.getString(R.string.Pleaseselectatleastone), ShadowToast.getTextOfLatestToast());
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.chk1)).performClick();
        clickInDialog(R.id.btnSave);
        // After a valid choice, the dialog shows its Linearclose view while the send runs.
        assertTrue(dialog.findViewById(R.id.Linearclose).isShown());
        waitFor(() -> home.getString(R.string.Hasbeeninformed).equals(ShadowToast.getTextOfLatestToast()));
        JSONObject sent = standIn.notifications.get(0);
        assertEquals(1, standIn.notifications.size());
        // The notification goes to user 1, the other account, not to the signed-in sender.
        assertEquals("1", sent.getString("UserId"));
        // The message is the sender's state and district, then the sos_self text, joined by single
        // spaces.
        assertEquals("Rajasthan Jaipur " + home.getString(R.string.sos_self), sent.getString("Message"));
        // Coordinates are sent as strings taken from the last-known GPS location.
        assertEquals("25.5", sent.getString("Latitude"));
        assertEquals("85.1", sent.getString("Longitude"));

        LocationManager manager = (LocationManager) home.getSystemService(Context.LOCATION_SERVICE);
        // Removing the last-known fix makes the next SOS stop with the locationoff alert instead
        // of sending.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        click(home, R.id.Cardsos);
        ((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.chk1)).performClick();
        clickInDialog(R.id.btnSave);
        assertEquals(home.getString(R.string.locationoff), alertOrNull());
        // The fix is restored so the failing-request case below is not stopped by location.
        enableLocation(home, 25.5, 85.1);

        standIn.stop();
        click(home, R.id.Cardsos);
        ((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.chk2)).performClick();
        clickInDialog(R.id.btnSave);
        waitFor(() -> home.getString(R.string.notuploaded).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void volunteerRequestIsSentThenAlreadyAppliedOrAnError() {
        HomeDrawerActivity home = signIn("9000000001");
        String[] expected = {home.getString(R.string.VolunteerrequestsentSuccessfully),
                home.getString(R.string.youhavealreadyappliedforvolunteerrequest), home.getString(R.string.SomethingError)};
        for (String message : expected) {
            // The service is stopped only before the third round, so the first two rounds reach
            // standIn.
            if (message.equals(expected[2])) {
                standIn.stop();
            }
            click(home, R.id.imgJoin);
            clickInDialog(R.id.btn_join);
            // The result is shown as an alert after an asynchronous request, so the loop waits for
            // the exact message each round.
            waitFor(() -> message.equals(alertOrNull()));
        }
        assertTrue(standIn.volunteers.contains("1"));
        // Only the first, successful request added a notification; the repeat and the failed
        // attempt added none.
        assertEquals(1, standIn.notifications.size());
    }

    @Test
    public void notificationsAreListedMarkedReadCalledAndMapped() throws Exception {
        HomeDrawerActivity home = signIn("9000000002");
        sos("9000000001", "Patna, near the station");
        // One SOS and one volunteer notification are seeded, and the list shows the volunteer row
        // first.
        standIn.answer("VolunteerNotification", Map.of("UserId", "1"));
        Validate.SaveSharepreferenceInt("Notificationcount", 2);
        click(home, R.id.ImgNotification);
        NotificationActivity screen = next(home, NotificationActivity.class);
        RecyclerView list = rows(screen, R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        // Opening the notification screen resets the unread count to 0.
        assertEquals(0, Validate.RetriveSharepreferenceInt("Notificationcount"));
        View volunteer = list.getChildAt(0), sos = list.getChildAt(1);
        TextView sosText = sos.findViewById(R.id.tv_writerdata);
        // An SOS row shows the sender's mobile, a space, and the SOS message.
        assertEquals("9000000001 Patna, near the station", sosText.getText().toString());

        assertTrue(sosText.performClick());
        // Tapping the text expands it to unlimited lines and starts the mark-as-read request.
        assertEquals(Integer.MAX_VALUE, sosText.getMaxLines());
        Intent read = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(Service.class.getName(), read.getComponent().getClassName());
        Robolectric.buildIntentService(Service.class, read).create().handleIntent();
        // Only the tapped SOS, index 0 in standIn.notifications, is marked read; the volunteer
        // entry stays unread.
        assertEquals(1, standIn.notifications.get(0).getInt("IsRead"));
        assertEquals(0, standIn.notifications.get(1).getInt("IsRead"));

        // With CALL_PHONE granted, the call icon starts ACTION_CALL directly with a tel: URI of
        // the sender's mobile.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        assertTrue(sos.findViewById(R.id.img_call).performClick());
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:9000000001"), call.getData());
        assertTrue(sos.findViewById(R.id.img_loction).performClick());
        // The SOS row's map icon ends in the pleaseinstallmap alert here.
        assertEquals(screen.getString(R.string.pleaseinstallmap), alert());
        assertTrue(volunteer.findViewById(R.id.img_loction).performClick());
        // The map is offered only for SOS rows; a volunteer row gets the
        // MaponlyavialableforSOSNotification alert instead.
        assertEquals(screen.getString(R.string.MaponlyavialableforSOSNotification), alert());
    }

    @Test
    public void pushMessageIsToastedAndNotifiedAndNewTokenSubscribesToGlobal() throws Exception {
        HomeDrawerActivity home = signIn("9000000002");
        click(home, R.id.ImgNotification);
        NotificationActivity screen = next(home, NotificationActivity.class);
        // The push arrives as a MESSAGING_EVENT intent with title and message extras, delivered
        // through startCommand.
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("title", "SOS").putExtra("message", "Asha needs help");
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);
        // The toast is posted to the main looper, so it is idled before the toast is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Push notification: Asha needs help", ShadowToast.getTextOfLatestToast());
        NotificationManager manager = (NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE);
        // One system notification is posted, and its content text is the pushed message.
        assertEquals(1, shadowOf(manager).size());
        assertEquals("Asha needs help", shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentText());

        Intent token = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("token", "t-1");
        Robolectric.buildService(MyFirebaseMessagingService.class, token).create().startCommand(0, 2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The subscribed topics are read from the private topics field by reflection to confirm
        // "global" after a token event.
        Field topics = FirebaseMessaging.class.getDeclaredField("topics");
        topics.setAccessible(true);
        assertTrue(((Set<?>) topics.get(FirebaseMessaging.getInstance())).contains("global"));

        Robolectric.buildActivity(NotificationActivity.class).setup();
        // Building NotificationActivity clears every posted system notification.
        assertEquals(0, shadowOf(manager).size());
    }

    private void sos(String from, String message) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("Mobile", from);
        params.put("Message", message);
        // Every seeded SOS carries the same fixed coordinates; only sender and message vary.
        params.put("Latitude", "25.6");
        params.put("Longitude", "85.1");
        standIn.answer("SOS", params);
    }

    private static void enableLocation(Activity activity, double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions, the secure location mode and both enabled providers are all set before the
        // GPS fix is stored.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }
}
