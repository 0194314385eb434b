/*
 * Tests the voter list screen and the two request classes behind it under Robolectric. Most tests
 * log in, drive the drawer, filter spinner, search box or bulk upload button, and check the cards
 * against local columns and the server's stored voter. Asynchronous outcomes are awaited with
 * idleUntil before asserting. Other tests call RequestServer and WebserviceCall directly, using a
 * closed port or an offline network to reach their failure branches.
 */
package com.pelralia.aptol.pelralia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.Spinner;

import com.pelralia.aptol.pelralia.services.HomeData;
import com.pelralia.aptol.pelralia.services.RequestServer;
import com.pelralia.aptol.pelralia.services.ServerResponseListener;
import com.pelralia.aptol.pelralia.services.WebserviceCall;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.ServerSocket;

public class VotersListTest extends AppTestBase {

    /**
     * Reads the colour of a card's parent_color view. The cast assumes a plain colour background
     * and throws ClassCastException for any other drawable.
     */
    private static int background(View card) {
        return ((ColorDrawable) card.findViewById(R.id.parent_color).getBackground()).getColor();
    }

    @Test
    public void drawerAndFilterChooseTheCardsAndCardsShowTheirStatus() {
        Voters_list list = login(USER, PASSWORD);
        assertEquals(4, cards(list).size());
        assertEquals(list.getResources().getColor(R.color.color_green), background(card(list, "XYZ7654322")));
        assertEquals(list.getResources().getColor(android.R.color.white), background(card(list, "ABC1234567")));

        DrawerLayout drawer = list.findViewById(R.id.drawer_layout);
        // The Menu button toggles the drawer, so two taps open it and then close it.
        tap(list, "Menu");
        assertTrue(drawer.isDrawerVisible(Gravity.START));
        tap(list, "Menu");
        assertFalse(drawer.isDrawerVisible(Gravity.START));
        // Choosing a drawer item must also close the drawer, select the same filter in the spinner
        // and check the item, leaving one of the four cards.
        tapDrawer(list, "Completed");
        assertFalse(drawer.isDrawerVisible(Gravity.START));
        assertEquals("Completed", ((Spinner) list.findViewById(R.id.blo_filter)).getSelectedItem());
        assertTrue(((NavigationView) list.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_completed).isChecked());
        assertEquals(1, cards(list).size());

        filter(list, "Pending to capture");
        // The four cards split as one completed and three pending capture. Pending upload is
        // empty, which shows the empty-list message and hides the upload button.
        assertEquals(3, cards(list).size());
        filter(list, "Pending to upload");
        assertTrue(cards(list).isEmpty());
        assertEquals(View.VISIBLE, list.findViewById(R.id.error_msg_in_voter_list).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.upload_bulk_data).getVisibility());
    }

    /** Logs in, captures a voter offline and, back online, shows the pending-to-upload filter. */
    private static Voters_list pendingCapture() {
        Voters_list list = login(USER, PASSWORD);
        // Offline the submit only saves the row locally. Going back online before choosing the
        // filter lets the caller's upload reach the server.
        setOnline(false);
        Epic_details epic = fillVoter(list, "ABC1234567", "S01N001", "12A");
        click(epic, R.id.epic_data_submit);
        press(DialogInterface.BUTTON_POSITIVE);
        returnResult(epic, list);

        setOnline(true);
        filter(list, "Pending to upload");
        return list;
    }

    @Test
    public void pendingCapturesAreUploadedFromTheList() {
        Voters_list list = pendingCapture();
        assertEquals(1, cards(list).size());
        assertEquals(View.VISIBLE, list.findViewById(R.id.upload_bulk_data).getVisibility());
        click(list, R.id.upload_bulk_data);
        idleUntil(() -> dialogMessage().equals("Sucessfully Updated"));
        // The uploaded notional number is the part prefix plus the typed section, A007P042 +
        // S01N001. Afterwards editext_flag is "y", the card leaves the filter and the button hides
        // again.
        assertEquals("A007P042S01N001", server.voter("ABC1234567").get("NotionalNumber").getAsString());
        assertEquals("y", column("editext_flag", "ABC1234567"));
        assertTrue(cards(list).isEmpty());
        assertEquals(View.GONE, list.findViewById(R.id.upload_bulk_data).getVisibility());
    }

    @Test
    public void refusedTokenEndsTheUploadWithAMessage() {
        Voters_list list = pendingCapture();
        // A wrong client secret makes the token request fail. The field is static, so it is
        // restored in finally even if the wait fails.
        HomeData.client_secret = "not-the-app";
        try {
            click(list, R.id.upload_bulk_data);
            idleUntil(() -> dialogMessage().equals(list.getString(R.string.onFailure)));
        } finally {
            HomeData.client_secret = "blo-app-client";
        }
        // The failure must close the progress dialog and leave editext_flag at "n", so the capture
        // stays pending.
        assertFalse(list.progressDialog.isShowing());
        assertEquals("n", column("editext_flag", "ABC1234567"));
    }

    @Test
    public void pendingElectorsOfOtherPartsAreUploadedFromTheList() {
        Voters_list list = login(USER, PASSWORD);
        setOnline(false);
        Electrols_belong_to_other_part other = fillOtherPart(list, "QWE1234567", "S03N001", "7");
        click(other, R.id.epic_data_submit_other_part);
        press(DialogInterface.BUTTON_POSITIVE);
        returnResult(other, list);
        // An offline other-part elector adds no card to the main list, which still holds four. The
        // other-part filter shows it alone.
        assertEquals(4, cards(list).size());

        setOnline(true);
        filter(list, "Elector belong to other part");
        assertEquals(1, cards(list).size());
        click(list, R.id.upload_bulk_data);
        idleUntil(() -> dialogMessage().equals("Sucessfully Updated"));
        // From the other-part filter, the bulk button sends this elector: the server gets its
        // epic_no and the row's is_sync becomes "y".
        assertEquals("QWE1234567", server.voter("QWE1234567").get("epic_no").getAsString());
        assertEquals("y", column("is_sync", "QWE1234567"));
    }

    @Test
    public void searchNarrowsTheCardsByEpicNumber() {
        Voters_list list = login(USER, PASSWORD);
        type(list, R.id.search_epic_number, "xyz");
        // Filtering is awaited, not checked at once. The query "xyz" is expected to keep two of
        // the four cards, and an empty query brings all four back.
        idleUntil(() -> cards(list).size() == 2);
        type(list, R.id.search_epic_number, "");
        idleUntil(() -> cards(list).size() == 4);
    }

    @Test
    public void listWithNoLocalRowsAsksTheSoapService() {
        launch();
        // launch() runs first so the app exists. The credentials are written with commit, which
        // returns after the write, so Voters_list can read them on start. Clearing
        // Application_list makes the size check below see only what this run fetched.
        app().getSharedPreferences("BLO", 0).edit().putString("USERID", USER).putString("PASSWORD", PASSWORD).commit();
        WebserviceCall.Application_list = null;
        Voters_list list = Robolectric.buildActivity(Voters_list.class).setup().visible().get();
        idleUntil(() -> !waiting());
        // one entry for each of the user's four voters after the "--Select--" placeholder
        assertEquals(5, WebserviceCall.Application_list.size());
        assertNull(toast());
        assertTrue(cards(list).isEmpty());
        assertEquals(View.VISIBLE, list.findViewById(R.id.error_msg_in_voter_list).getVisibility());
    }

    @Test
    public void requestServerHandsTheSoapOutcomesToItsListener() throws Exception {
        MainActivity main = launch();
        // A one-element array lets the anonymous listener record which callback ran, and with what
        // text.
        String[] heard = new String[1];
        ServerResponseListener listener = new ServerResponseListener() {
            public void Success(String data) { heard[0] = "success " + data; }
            public void Fail(String data) { heard[0] = "fail " + data; }
            public void NetworkNotAvail() { heard[0] = "no network"; }
            public void AppUpdate() { heard[0] = "update"; }
        };

        // A wrong password reaches the server, and its refusal arrives through Fail with the
        // server's message.
        new RequestServer(main, USER, "wrong").ProccessRequest(listener, "GETVOTERSDATA");
        idleUntil(() -> heard[0] != null);
        assertEquals("fail Invalid Username or Password", heard[0]);

        RequestServer post = new RequestServer(main, USER, PASSWORD);
        for (String[] param : new String[][]{{"username", USER}, {"password", PASSWORD}, {"versionId", "0"},
                {"Id", "ABC1234567"}, {"NotionalNumber", "A007P042S01N005"}}) {
            post.addParam(param[0], param[1]);
        }
        heard[0] = null;
        // With versionId "0" the answer comes through AppUpdate. The second addParam with
        // versionId "1" must take effect, since the repeated call then succeeds and the server
        // stores A007P042S01N005.
        post.ProccessRequest(listener, "postNotionalHouseNumber");
        idleUntil(() -> heard[0] != null);
        assertEquals("update", heard[0]);
        post.addParam("versionId", "1");
        heard[0] = null;
        post.ProccessRequest(listener, "postNotionalHouseNumber");
        idleUntil(() -> heard[0] != null);
        assertEquals("success postNotionalHouseNumber", heard[0]);
        assertEquals("A007P042S01N005", server.voter("ABC1234567").get("NotionalNumber").getAsString());

        // Binding port 0 takes a free port, and leaving the try closes it. The URL then points at
        // a port where nothing listens, so the connection fails.
        try (ServerSocket closed = new ServerSocket(0)) {
            WebserviceCall.url = "http://127.0.0.1:" + closed.getLocalPort() + "/EROLL_API_XML/ERNotionalNumbering.asmx";
        }
        heard[0] = null;
        new RequestServer(main, USER, PASSWORD).ProccessRequest(listener, "GETVOTERSDATA");
        idleUntil(() -> heard[0] != null);
        assertEquals("fail Failed to connect to the server", heard[0]);

        // There is no wait here: NetworkNotAvail must run before ProccessRequest returns. heard[0]
        // still holds the earlier failure, so only that callback can make the assert pass.
        setOnline(false);
        new RequestServer(main, USER, PASSWORD).ProccessRequest(listener, "GETVOTERSDATA");
        assertEquals("no network", heard[0]);
    }

    @Test
    public void electorsCallReportsTheServersRefusalAndAnUnreachableServer() throws Exception {
        MainActivity main = launch();
        // the server asks for a token, not the user's own credentials
        assertEquals(102, new WebserviceCall(main).ValidateUserss(null, USER, PASSWORD, "GETVOTERSDATA"));

        try (ServerSocket closed = new ServerSocket(0)) {
            HomeData.base_url = "http://127.0.0.1:" + closed.getLocalPort() + "/EROLL_API/";
        }
        // The same closed-port trick on base_url gives 103, against 102 when the server answers
        // but refuses.
        assertEquals(103, new WebserviceCall(main).ValidateUserss(null, USER, PASSWORD, "GETVOTERSDATA"));
    }

    @Test
    public void profileShowsTheServerDetailsOnlineAndTheStoredOnesOffline() {
        Voters_list list = login(USER, PASSWORD);
        tapDrawer(list, "Profile");
        Profile profile = open(Profile.class);
        // Online, the role is awaited from the server. Back returns to the list with the All item
        // checked again.
        idleUntil(() -> text(profile, R.id.role_text).equals("BLO"));
        assertEquals(USER, text(profile, R.id.name_text));
        assertEquals("9876543210", text(profile, R.id.mobile_number_text));
        tap(profile, "Back");
        returnResult(profile, list);
        assertTrue(((NavigationView) list.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_all).isChecked());

        setOnline(false);
        tapDrawer(list, "Profile");
        Profile offline = open(Profile.class);
        assertEquals("BLO", text(offline, R.id.role_text));
        assertEquals("9876543210", text(offline, R.id.mobile_number_text));
    }

    @Test
    public void logoutAsksFirstFromTheDrawerTheHeaderAndTheBackKey() {
        Voters_list list = login(USER, PASSWORD);
        tapDrawer(list, "Logout");
        // Logout from the drawer and from the back key both ask first, and the negative button
        // keeps the list open.
        assertEquals("Are You Sure Want To Logout ?", dialogMessage());
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(list.isFinishing());

        list.onBackPressed();
        assertEquals("Are You Sure Want To Logout ?", dialogMessage());
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(list.isFinishing());

        // Through the header's Logout, confirming finishes the list and starts MainActivity.
        tap(list, "Menu");
        tap(list, "Logout");
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(list.isFinishing());
        assertEquals(MainActivity.class.getName(), started(MainActivity.class).getComponent().getClassName());
    }
}
