/*
 * Exercises the screen for electors of another part under Robolectric. Each test logs in, fills
 * that screen's form and submits it. It then checks the dialog text, the local database columns
 * for the epic number and, when online, the server's copy of the voter.
 */
package com.pelralia.aptol.pelralia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;

import android.content.DialogInterface;

import org.junit.Test;

public class OtherPartTest extends AppTestBase {

    @Test
    public void onlineElectorOfAnotherPartIsPostedThenStored() {
        Voters_list list = login(USER, PASSWORD);
        Electrols_belong_to_other_part other = fillOtherPart(list, "QWE1234567", "s03n001 ", "7a ");
        // Before submitting, the notional field holds only the part's prefix. The section typed as
        // "s03n001 " is expected to be trimmed, upper-cased and appended: A007P042 + S03N001 =
        // A007P042S03N001.
        assertEquals("A007P042", text(other, R.id.notional_number_dummy_other_part));
        click(other, R.id.epic_data_submit_other_part);
        idleUntil(() -> dialogMessage().equals("Saved Sucessfully"));

        assertEquals("A007P042S03N001", server.voter("QWE1234567").get("notional_number").getAsString());
        assertEquals("A007P042S03N001", column("notional_number", "QWE1234567"));
        assertEquals("7A", column("house_no", "QWE1234567"));
        assertEquals("1", column("not_available", "QWE1234567"));
        // The row is expected to be marked not available and synced, and back on the list the
        // other-part filter shows this one elector with its card disabled.
        assertEquals("y", column("is_sync", "QWE1234567"));
        press(DialogInterface.BUTTON_POSITIVE);
        returnResult(other, list);
        filter(list, "Elector belong to other part");
        assertEquals(1, cards(list).size());
        assertFalse(card(list, "QWE1234567").isEnabled());
    }

    @Test
    public void epicNumberMustHaveItsFormatAndBeNewHereAndOnTheServer() {
        Voters_list list = login(USER, PASSWORD);
        Electrols_belong_to_other_part other = fillOtherPart(list, "QW12345678", "s03n001 ", "7a ");
        click(other, R.id.epic_data_submit_other_part);
        // QW12345678 has two letters and eight digits, so it is refused. The message is checked
        // without waiting, like the duplicate ABC1234567 below, a voter already on this phone.
        assertEquals("Please Enter Valid Epic Id", dialogMessage());

        type(other, R.id.epic_number_new_part, "ABC1234567");
        click(other, R.id.epic_data_submit_other_part);
        assertEquals("Epic number already Exists", dialogMessage());

        // held by the server for another part: the upload is refused with the server's message
        type(other, R.id.epic_number_new_part, "KLM1111111");
        click(other, R.id.epic_data_submit_other_part);
        idleUntil(() -> dialogMessage().equals("Epic number already Exists: KLM1111111"));
        // The refused elector is still expected in the local table, with epic_id "0".
        assertEquals("0", column("epic_id", "KLM1111111"));

        // two letters and twelve digits is the other valid form
        setOnline(false);
        type(other, R.id.epic_number_new_part, "AB123456789012");
        click(other, R.id.epic_data_submit_other_part);
        assertEquals("Saved Sucessfully", dialogMessage());
        // Offline the save is only local: editext_flag stays "n" and the server has no such voter.
        assertEquals("n", column("editext_flag", "AB123456789012"));
        assertEquals("A007P042S03N001", column("notional_number", "AB123456789012"));
        assertEquals("7A", column("house_no", "AB123456789012"));
        assertNull(server.voter("AB123456789012"));
    }

    @Test
    public void locationUpdatesStartOnceThePermissionIsGrantedAndStopWithTheScreen() {
        Voters_list list = login(USER, PASSWORD);
        click(list, R.id.electors_belong_to_other_part);
        checkLocationFollowsPermissionAndScreen(Electrols_belong_to_other_part.class);
    }
}
