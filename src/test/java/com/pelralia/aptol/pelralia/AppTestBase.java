/*
 * Base for end-to-end Robolectric tests: before each test an ApiServer is started from
 * ApiServer.SEED and the app's static endpoints, HomeData.base_url and WebserviceCall.url, are
 * pointed at it, and it is stopped after. The helpers drive the app as a user would: launch passes
 * the splash, login types credentials and opens the voter list, and open builds whichever activity
 * the app last started, from its intent. The card, dialog, toast and column helpers read back what
 * the screens and the VOTER_DATA table show. Everything runs on Robolectric's paused main looper,
 * so each step that posts work is followed by settle or idleUntil to run it.
 */
package com.pelralia.aptol.pelralia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import apiserver.ApiServer;
import com.pelralia.aptol.pelralia.Database.DBAdapter;
import com.pelralia.aptol.pelralia.services.HomeData;
import com.pelralia.aptol.pelralia.services.WebserviceCall;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Runs the app as a phone would, against the stand-in API server from stubs/ on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Credentials the seeded server accepts for the online login; the offline tests reuse them
     * after one online login has stored the user.
     */
    static final String USER = "BLO_7_42";
    static final String PASSWORD = "blo742";

    /**
     * A new server per test, so data changed by one test, such as voter fields or uploads, never
     * reaches the next.
     */
    ApiServer server;

    @Before
    public void startServer() throws Exception {
        // The second argument is 1 here; LoginTest restarts with 2 to get the new-version prompt.
        // Both URL fields are static, and intialize_retrofit reads base_url on each call, so they
        // must be set before the app builds its first client.
        server = ApiServer.start(ApiServer.SEED, 1);
        HomeData.base_url = server.baseUrl();
        WebserviceCall.url = server.soapUrl();
    }

    @After
    public void stopServer() {
        // Stops whatever server is current, including one a test swapped in by reassigning server.
        server.stop();
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main thread's due work until done() holds, waiting for network answers. */
    static void idleUntil(BooleanSupplier done) {
        // A wall-clock deadline of 15 seconds, because the answers come from real threads that
        // advancing the looper does not speed up.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Advances the looper's clock by 20 ms and runs what falls due, such as the Retrofit
            // callbacks that HomeData posts to the main thread.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws, so the loop ends here and callers never get a result after a
                // timeout.
                fail("timed out");
            }
            try {
                // A short real sleep lets the server and the network threads make progress between
                // idle steps.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    static void settle() {
        // Ten 50 ms steps run 500 ms of looper time with no real waiting: enough for posted UI
        // work and short delays, but not for network answers.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** The intent of the next activity of this type that the app started. */
    static Intent started(Class<? extends Activity> type) {
        // A one-slot array, because the lambda can only capture an effectively final local.
        Intent[] found = new Intent[1];
        idleUntil(() -> {
            // getNextStartedActivity removes each intent it returns, so intents of other types met
            // here are dropped and cannot be found by a later call.
            for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Hands the result of a finished screen back to the one that opened it. */
    static void returnResult(Activity child, Activity parent) {
        assertTrue(child.isFinishing());
        // Delivers the child's result code and data to the parent's onActivityResult, matched to
        // its startActivityForResult call by the intent the child was started with.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle();
    }

    /** Opens the activity the app started next, as the phone would. */
    static <T extends Activity> T open(Class<T> type) {
        // Built with the started intent so its extras reach the screen; visible() attaches the
        // window so clicks and findViewById on the decor view work.
        T activity = Robolectric.buildActivity(type, started(type)).setup().visible().get();
        settle();
        return activity;
    }

    /**
     * Opens the screen of this type that the app started, with fine location refused: granting it
     * from the permission dialog must start the location updates, and closing the screen stop them.
     */
    static <T extends Activity> void checkLocationFollowsPermissionAndScreen(Class<T> type) {
        // Denied before the screen is built, so it starts without the permission and has to ask
        // for it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<T> screen = Robolectric.buildActivity(type, started(type)).setup();
        settle();
        LocationManager gps = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        // No updates are requested while the permission is refused.
        assertEquals(0, shadowOf(gps).getLocationUpdateListeners().size());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Request code 2 is the one this check expects the screen to use; new int[1] holds 0,
        // which is PackageManager.PERMISSION_GRANTED.
        screen.get().onRequestPermissionsResult(2, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[1]);
        assertEquals(1, shadowOf(gps).getLocationUpdateListeners().size());
        // Running the rest of the lifecycle must remove the listener again.
        screen.pause().stop().destroy();
        assertEquals(0, shadowOf(gps).getLocationUpdateListeners().size());
    }

    /** Launches the app, grants what the splash screen asks for and waits out the splash. */
    static MainActivity launch() {
        Splash_screen splash = Robolectric.buildActivity(Splash_screen.class).setup().get();
        // Null when the splash asked for nothing, in which case there is nothing to grant.
        if (shadowOf(splash).getLastRequestedPermission() != null) {
            String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
            shadowOf(splash.getApplication()).grantPermissions(asked);
            // 124 is the splash's request code; the zero-filled array reports every permission as
            // granted.
            splash.onRequestPermissionsResult(124, asked, new int[asked.length]);
        }
        // Five seconds of looper time covers the splash delay, after which it starts MainActivity
        // (see LoginTest).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return open(MainActivity.class);
    }

    /**
     * Sets the text directly, with no key events.
     */
    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    /**
     * open waits up to 15 seconds for Voters_list to be started, which covers the login's network
     * round trips.
     */
    static Voters_list login(String user, String password) {
        MainActivity main = launch();
        type(main, R.id.login_user_id_edt, user);
        type(main, R.id.login_password_edt, password);
        click(main, R.id.login_btn);
        return open(Voters_list.class);
    }

    static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network when online; when offline, no active network info at all,
        // which is what the offline tests rely on.
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** A fix from the phone's GPS, as the device reports it. */
    static void reportLocation(double latitude, double longitude, boolean withAccuracy) {
        // Always a GPS fix, stamped with the current time.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        // Without setAccuracy the fix carries no accuracy, which the capture screens refuse (see
        // CaptureTest.nothingIsSavedWithoutAUsableLocationFix).
        if (withAccuracy) {
            location.setAccuracy(5);
        }
        // Delivered to the listeners registered on the shadow LocationManager, then settled so the
        // screen can react.
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        settle();
    }

    /** The last message or question dialog shown (progress spinners left aside). */
    static AlertDialog dialog() {
        AlertDialog found = null;
        // getShownDialogs keeps dismissed dialogs too, so this returns the last one shown even if
        // it is closed; ProgressDialog is a subclass of AlertDialog and so needs the second test
        // to be skipped.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog)) {
                found = (AlertDialog) dialog;
            }
        }
        return found;
    }

    static String dialogMessage() {
        // An empty string when no dialog was shown, so idleUntil conditions can compare without a
        // null check.
        return dialog() == null ? "" : String.valueOf(shadowOf(dialog()).getMessage());
    }

    static String dialogTitle() {
        return dialog() == null ? "" : String.valueOf(shadowOf(dialog()).getTitle());
    }

    static void press(int button) {
        // Throws NullPointerException when no dialog was shown; button is a
        // DialogInterface.BUTTON_* constant.
        dialog().getButton(button).performClick();
        settle();
    }

    static String toast() {
        // Text of the latest toast, or null when none was shown.
        return ShadowToast.getTextOfLatestToast();
    }

    /** The voter cards the list shows, in order, bound as the list binds them. */
    static List<View> cards(Voters_list list) {
        settle();
        // The ListView is taken to be the first child of the voters_list group.
        ListView listView = (ListView) ((ViewGroup) list.findViewById(R.id.voters_list)).getChildAt(0);
        List<View> cards = new ArrayList<>();
        // A hidden list, or one without an adapter, gives an empty list rather than an error.
        if (list.findViewById(R.id.voters_list).getVisibility() == View.VISIBLE && listView.getAdapter() != null) {
            for (int i = 0; i < listView.getAdapter().getCount(); i++) {
                // getView with no convert view inflates a fresh card per position, bound by the
                // adapter with its click listeners but not attached to the ListView.
                cards.add(listView.getAdapter().getView(i, null, listView).findViewById(R.id.card_parent));
            }
        }
        return cards;
    }

    static View card(Voters_list list, String epicId) {
        for (View card : cards(list)) {
            // Matches the whole bound label, e.g. "Epic Number :ABC1234567", so a partial id never
            // matches.
            if (cardText(card).equals("Epic Number :" + epicId)) {
                return card;
            }
        }
        // null when no card shows that id; callers that click the card then fail with
        // NullPointerException.
        return null;
    }

    /** Taps a voter's card and opens the capture screen it starts. */
    static Epic_details openVoter(Voters_list list, String epicId) {
        card(list, epicId).performClick();
        settle();
        return open(Epic_details.class);
    }

    /** Opens a voter, lets the device report a fix and types the notional and house numbers. */
    static Epic_details fillVoter(Voters_list list, String epicId, String notional, String house) {
        Epic_details epic = openVoter(list, epicId);
        // The fix is reported after the screen has opened, so its location listener is already
        // registered; 17.385 is the latitude later posted to the server.
        reportLocation(17.385, 78.4867, true);
        type(epic, R.id.Notional_number_edt, notional);
        type(epic, R.id.Housenumber_edt, house);
        return epic;
    }

    /** Opens the other-part screen from the list, lets the device report a fix and types the elector. */
    static Electrols_belong_to_other_part fillOtherPart(Voters_list list, String epicId, String notional, String house) {
        // This button on the list starts the other-part screen, which open then builds.
        click(list, R.id.electors_belong_to_other_part);
        Electrols_belong_to_other_part other = open(Electrols_belong_to_other_part.class);
        reportLocation(17.385, 78.4867, true);
        type(other, R.id.epic_number_new_part, epicId);
        type(other, R.id.Notional_number_edt_other_part, notional);
        type(other, R.id.Housenumber_edt_other_part, house);
        return other;
    }

    static void filter(Voters_list list, String filter) {
        Spinner spinner = list.findViewById(R.id.blo_filter);
        // Selects by the label's index in spinner_list; an unknown label gives -1.
        spinner.setSelection(Arrays.asList(list.getResources().getStringArray(R.array.spinner_list)).indexOf(filter));
        settle();
    }

    /** Taps the shown view with this text (a button, a drawer row). */
    static void tap(Activity activity, String label) {
        // A depth-first search from the decor view, over visible views only.
        View view = find(activity.getWindow().getDecorView(), label);
        assertNotNull(label, view);
        view.performClick();
        settle();
    }

    /** Opens the drawer and taps its menu row with this title (the rows follow the header). */
    static void tapDrawer(Voters_list list, String title) {
        tap(list, "Menu");
        ViewGroup drawer = list.findViewById(R.id.nav_view);
        // Scans backwards, so a menu row is found before any earlier child, such as the header,
        // with the same text.
        for (int i = drawer.getChildCount() - 1; i >= 0; i--) {
            View row = drawer.getChildAt(i);
            if (row instanceof TextView && ((TextView) row).getText().toString().equals(title)) {
                row.performClick();
                settle();
                return;
            }
        }
        // Fails with the title as its message when no row matches.
        fail(title);
    }

    private static View find(View view, String label) {
        // A hidden view hides its whole subtree, so its children are not searched.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(label)) {
            return view;
        }
        // The loop condition ends at once for views that are not groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * true while any ProgressDialog is still showing, for checking that a failed call took its
     * spinner down.
     */
    static boolean waiting() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    static String cardText(View card) {
        return ((TextView) card.findViewById(R.id.epic_id_item)).getText().toString();
    }

    static String column(String column, String epicId) {
        // Opens its own connection to the app's database and closes it after the read.
        DBAdapter db = new DBAdapter(app());
        db.open();
        // getSingleValue returns "0" when no row matches, so a "0" result does not by itself prove
        // the row exists; a NULL column comes back as "".
        String value = db.getSingleValue("SELECT " + column + " FROM VOTER_DATA WHERE epic_id='" + epicId + "'");
        db.close();
        return value;
    }
}
