/*
 * Covers the way into the app: the splash screen's permission request, its five-second delay and
 * its table creation, then login online and offline. Online login is checked for what it stores
 * (the user, the voters and their flags), for uploading captures saved offline earlier, and for
 * the server's refusals and version prompt. Offline login is checked against the user stored by an
 * earlier online login in the same test. Each test gets a new server from AppTestBase, so tests
 * that need stored rows log in online first themselves.
 */
package com.pelralia.aptol.pelralia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;

import apiserver.ApiServer;
import com.pelralia.aptol.pelralia.Database.DBAdapter;
import com.pelralia.aptol.pelralia.services.HomeData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;

public class LoginTest extends AppTestBase {

    /**
     * Drains the started intents and reports whether one was for MainActivity; intents it reads
     * are gone for the next call.
     */
    private static boolean startedLogin() {
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(MainActivity.class.getName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void splashAsksPermissionsThenCreatesTablesAndOpensLoginAfterFiveSeconds() {
        // Built without granting anything, so the splash has to ask.
        Splash_screen splash = Robolectric.buildActivity(Splash_screen.class).setup().get();
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        shadowOf(splash.getApplication()).grantPermissions(asked);
        // Request code 124 with a zero-filled result array: every permission is granted.
        splash.onRequestPermissionsResult(124, asked, new int[asked.length]);

        // Four seconds of looper time start nothing; the fifth starts the login screen and
        // finishes the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(startedLogin());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(startedLogin());
        assertTrue(splash.isFinishing());
        DBAdapter db = new DBAdapter(splash);
        db.open();
        // Both tables exist in sqlite_master once the splash has run, so the count is 2.
        assertEquals(2, db.getRowCount("SELECT count(*) FROM sqlite_master WHERE name IN ('USER_DETAIL','VOTER_DATA')"));
        db.close();
    }

    @Test
    public void leavingTheSplashBeforeItsDelayOpensNothing() {
        ActivityController<Splash_screen> controller = Robolectric.buildActivity(Splash_screen.class).setup();
        String[] asked = shadowOf(controller.get()).getLastRequestedPermission().requestedPermissions;
        shadowOf(controller.get().getApplication()).grantPermissions(asked);
        controller.get().onRequestPermissionsResult(124, asked, new int[asked.length]);
        // The splash is destroyed before its delay ends.
        controller.pause().stop().destroy();

        // Even after six seconds, no login screen starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(startedLogin());
    }

    @Test
    public void refusedPermissionKeepsTheSplashWithAToast() {
        Splash_screen splash = Robolectric.buildActivity(Splash_screen.class).setup().get();
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        int[] results = new int[asked.length];
        // -1 is PackageManager.PERMISSION_DENIED, set only for fine location; the other entries
        // stay 0, granted.
        results[Arrays.asList(asked).indexOf(Manifest.permission.ACCESS_FINE_LOCATION)] = -1;
        splash.onRequestPermissionsResult(124, asked, results);

        assertEquals("Some Permission is Denied", toast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // A single refusal keeps the app on the splash.
        assertFalse(startedLogin());
    }

    @Test
    public void onlineLoginStoresTheUserAndTheVotersAndOpensTheList() {
        // A lower-case id: the user's rows are found below under the upper-case "BLO_7_42".
        Voters_list list = login("blo_7_42", PASSWORD);

        DBAdapter db = new DBAdapter(list);
        db.open();
        // The password is not kept as typed; the offline login checks against what is stored.
        assertNotEquals(PASSWORD, db.getSingleValue("SELECT password FROM USER_DETAIL WHERE username='BLO_7_42'"));
        // All four seeded voters of this user are stored, and the list shows the same four.
        assertEquals(4, db.getRowCount("SELECT count(*) FROM VOTER_DATA WHERE updated_by='BLO_7_42'"));
        db.close();
        // editext_flag comes from the server: "0" for a voter still to capture, "y" for one
        // already done.
        assertEquals("0", column("editext_flag", "ABC1234567"));
        assertEquals("y", column("editext_flag", "XYZ7654322"));
        assertEquals(4, cards(list).size());
    }

    @Test
    public void onlineLoginFirstUploadsTheEditsStillWaiting() {
        Voters_list list = login(USER, PASSWORD);
        // Two captures made offline: an edit of a downloaded voter and a new elector from another
        // part.
        setOnline(false);
        Epic_details epic = fillVoter(list, "ABC1234567", "S01N001", "12A");
        click(epic, R.id.epic_data_submit);
        Electrols_belong_to_other_part other = fillOtherPart(list, "QWE1234567", "S03N001", "7");
        click(other, R.id.epic_data_submit_other_part);
        assertEquals("n", column("is_sync", "QWE1234567"));

        setOnline(true);
        login(USER, PASSWORD);
        // The second login uploads both; the loop waits until both rows read "y".
        idleUntil(() -> column("is_sync", "ABC1234567").equals("y") && column("is_sync", "QWE1234567").equals("y"));
        assertEquals("A007P042S01N001", server.voter("ABC1234567").get("NotionalNumber").getAsString());
        // The other-part elector now exists on the server under its own id.
        assertEquals("QWE1234567", server.voter("QWE1234567").get("epic_no").getAsString());
    }

    @Test
    public void loginReportsVotersItCannotStore() {
        // With NotionalNumber gone from the server's voter, storing the download fails.
        server.voter("ABC1234567").remove("NotionalNumber");
        MainActivity main = launch();
        type(main, R.id.login_user_id_edt, USER);
        type(main, R.id.login_password_edt, PASSWORD);
        click(main, R.id.login_btn);
        idleUntil(() -> dialogMessage().equals(main.getString(R.string.exception)));
        // The error dialog replaces the spinner rather than leaving it showing.
        assertFalse(waiting());
    }

    @Test
    public void offlineLoginOpensTheListFromTheStoredRows() {
        // An online login first stores the user and the voters.
        login(USER, PASSWORD);
        setOnline(false);
        MainActivity main = launch();
        type(main, R.id.login_user_id_edt, USER);
        type(main, R.id.login_password_edt, PASSWORD);
        click(main, R.id.login_btn);

        Voters_list list = open(Voters_list.class);
        assertEquals(4, cards(list).size());
    }

    @Test
    public void offlineLoginRefusesAWrongPasswordAndAnUnknownUser() {
        login(USER, PASSWORD);
        setOnline(false);
        MainActivity main = launch();
        type(main, R.id.login_user_id_edt, USER);
        type(main, R.id.login_password_edt, "wrong");
        click(main, R.id.login_btn);
        // A wrong password for a stored user.
        assertEquals("Invalid Credentials", toast());

        // A user never stored cannot log in offline, and the login screen stays open.
        type(main, R.id.login_user_id_edt, "BLO_12_5");
        type(main, R.id.login_password_edt, "blo125");
        click(main, R.id.login_btn);
        assertEquals("Please Connect To the Network", toast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void onlineLoginAsksForEmptyFields() {
        MainActivity main = launch();
        // Fields are checked in order: the user id first, and the password only once the id is
        // filled.
        click(main, R.id.login_btn);
        assertEquals("Enter Username", ((EditText) main.findViewById(R.id.login_user_id_edt)).getError().toString());
        type(main, R.id.login_user_id_edt, USER);
        click(main, R.id.login_btn);
        assertEquals("Enter Password", ((EditText) main.findViewById(R.id.login_password_edt)).getError().toString());
    }

    @Test
    public void serverRefusalsShowTheirMessages() throws Exception {
        MainActivity main = launch();
        type(main, R.id.login_user_id_edt, USER);
        type(main, R.id.login_password_edt, "wrong");
        click(main, R.id.login_btn);
        // A wrong password reaches the server, whose message is shown in a dialog.
        idleUntil(() -> dialogMessage().equals("Invalid Username or Password"));

        // a client the server does not know gets no token, and the login goes no further
        HomeData.client_secret = "not-the-app";
        type(main, R.id.login_password_edt, PASSWORD);
        click(main, R.id.login_btn);
        settle();
        // Restored before the assertion, so a failing check cannot leave the static secret changed
        // for later tests.
        HomeData.client_secret = "blo-app-client";
        assertFalse(main.isFinishing());
    }

    @Test
    public void staleVersionOffersTheStorePage() throws Exception {
        server.stop();
        // A server started with 2 instead of 1 makes the login answer with the new-version prompt;
        // base_url is reassigned because the new server has its own address.
        server = ApiServer.start(ApiServer.SEED, 2);
        HomeData.base_url = server.baseUrl();
        MainActivity main = launch();
        type(main, R.id.login_user_id_edt, USER);
        type(main, R.id.login_password_edt, PASSWORD);
        click(main, R.id.login_btn);
        idleUntil(() -> dialogTitle().equals("New Version available"));

        press(DialogInterface.BUTTON_POSITIVE);
        // OK starts the store page, built from the package name.
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.pelralia.aptol.pelralia", store.getDataString());
    }

    @Test
    public void eyeShowsAndHidesThePassword() {
        MainActivity main = launch();
        EditText password = main.findViewById(R.id.login_password_edt);
        ImageView eye = main.findViewById(R.id.show_pass_btn);
        // The password starts hidden.
        assertEquals(PasswordTransformationMethod.getInstance(), password.getTransformationMethod());

        // Each tap swaps both the text transformation and the eye icon.
        click(main, R.id.show_pass_btn);
        assertEquals(HideReturnsTransformationMethod.getInstance(), password.getTransformationMethod());
        assertEquals(R.drawable.ic_eye_open, shadowOf(eye.getDrawable()).getCreatedFromResId());

        click(main, R.id.show_pass_btn);
        assertEquals(PasswordTransformationMethod.getInstance(), password.getTransformationMethod());
        assertEquals(R.drawable.ic_eye_closed, shadowOf(eye.getDrawable()).getCreatedFromResId());
    }
}
