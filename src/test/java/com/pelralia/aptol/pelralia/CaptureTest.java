/*
 * Drives the voter capture screen Epic_details end to end after an online login. A submit while
 * online posts the captured values and marks the row synced; one while offline only stores them as
 * pending; and invalid input, a missing remark or a missing location fix saves nothing. Results
 * are checked in three places: the server's copy of the voter, the VOTER_DATA columns read through
 * column, and the card colour on the list after the screen returns its result.
 */
package com.pelralia.aptol.pelralia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;

public class CaptureTest extends AppTestBase {

    /**
     * The field's error text, or null when none is set.
     */
    private static String error(Epic_details epic, int id) {
        CharSequence error = ((EditText) epic.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    private static int background(Voters_list list, String epicId) {
        // Assumes the card's background is a ColorDrawable; any other drawable throws
        // ClassCastException.
        return ((ColorDrawable) card(list, epicId).findViewById(R.id.parent_color).getBackground()).getColor();
    }

    @Test
    public void onlineCaptureIsPostedAndTheVoterBecomesCompleted() {
        Voters_list list = login(USER, PASSWORD);
        // Lower case and trailing spaces are typed on purpose: the saved notional number is
        // upper-cased, trimmed and prefixed, and the house number is upper-cased and trimmed.
        Epic_details epic = fillVoter(list, "ABC1234567", "s01n001 ", "12a ");
        // The read-only prefix shown beside the field, which is prepended on save.
        assertEquals("A007P042", text(epic, R.id.notional_number_dummy));
        type(epic, R.id.subnotional_number_edt, "1");
        click(epic, R.id.epic_data_submit);
        // Waits for the server's answer, since the dialog only appears after it.
        idleUntil(() -> dialogMessage().equals("Sucessfully Updated"));

        // "s01n001 " becomes A007P042 + S01N001 = "A007P042S01N001", and "12a " becomes "12A".
        assertEquals("A007P042S01N001", server.voter("ABC1234567").get("NotionalNumber").getAsString());
        assertEquals("12A", server.voter("ABC1234567").get("NewHouseNumber").getAsString());
        assertEquals("17.385", server.voter("ABC1234567").get("Latitude").getAsString());
        assertEquals("A007P042S01N001", column("notional_number", "ABC1234567"));
        assertEquals("12A", column("house_no", "ABC1234567"));
        // Both flags turn "y" only after the server has accepted the upload.
        assertEquals("y", column("editext_flag", "ABC1234567"));
        assertEquals("y", column("is_sync", "ABC1234567"));
        // OK finishes the screen; handing its result to the list makes it rebind, green for an
        // uploaded voter.
        press(DialogInterface.BUTTON_POSITIVE);
        returnResult(epic, list);
        assertEquals(list.getResources().getColor(R.color.color_green), background(list, "ABC1234567"));
    }

    @Test
    public void offlineCaptureIsKeptAsPendingUpload() {
        Voters_list list = login(USER, PASSWORD);
        setOnline(false);
        Epic_details epic = fillVoter(list, "ABC1234567", "s01n001 ", "12a ");
        click(epic, R.id.epic_data_submit);
        // Shown at once, with no network wait, because nothing is posted.
        assertEquals("Saved Sucessfully", dialogMessage());
        assertEquals("A007P042S01N001", column("notional_number", "ABC1234567"));
        assertEquals("12A", column("house_no", "ABC1234567"));
        // "n" marks a capture that is saved but not uploaded; the list shows it in red, and a
        // later online login uploads it (see LoginTest).
        assertEquals("n", column("editext_flag", "ABC1234567"));
        assertEquals("n", column("is_sync", "ABC1234567"));
        // The server still holds the empty value it started with.
        assertEquals("", server.voter("ABC1234567").get("NotionalNumber").getAsString());

        press(DialogInterface.BUTTON_POSITIVE);
        returnResult(epic, list);
        assertEquals(list.getResources().getColor(R.color.color_red), background(list, "ABC1234567"));
    }

    @Test
    public void completedVoterAsksFirstOpensFilledAndClearEmptiesTheFields() {
        Voters_list list = login(USER, PASSWORD);
        // XYZ7654322 arrives from the server already captured, so a tap asks before opening it.
        card(list, "XYZ7654322").performClick();
        settle();
        assertEquals("Do you want to edit the details again", dialogMessage());
        press(DialogInterface.BUTTON_POSITIVE);
        Epic_details epic = open(Epic_details.class);
        // The form is refilled with the stored values, the notional number without its prefix.
        assertEquals("S02N018", text(epic, R.id.Notional_number_edt));
        assertEquals("18", text(epic, R.id.Housenumber_edt));
        assertEquals("1", text(epic, R.id.subnotional_number_edt));

        click(epic, R.id.epic_data_clear);
        assertEquals("", text(epic, R.id.Notional_number_edt));
        assertEquals("", text(epic, R.id.Housenumber_edt));
        assertEquals("", text(epic, R.id.subnotional_number_edt));
    }

    @Test
    public void captureChecksEmptyFieldsAndTheNotionalFormat() {
        Voters_list list = login(USER, PASSWORD);
        // Three submits, each curing the previous problem: an empty notional number, then an empty
        // house number, then a badly formed notional number.
        Epic_details epic = fillVoter(list, "ABC1234567", "", "12A");
        click(epic, R.id.epic_data_submit);
        assertEquals("Enter Notional Number", error(epic, R.id.Notional_number_edt));

        type(epic, R.id.Notional_number_edt, "S01N001");
        type(epic, R.id.Housenumber_edt, "");
        click(epic, R.id.epic_data_submit);
        assertEquals("Enter House Number", error(epic, R.id.Housenumber_edt));

        // "S1N001", with one digit after S, is refused where "S01N001" passes; the refusal is a
        // toast, not a field error.
        type(epic, R.id.Notional_number_edt, "S1N001");
        type(epic, R.id.Housenumber_edt, "12A");
        click(epic, R.id.epic_data_submit);
        assertEquals("Please Enter Valid Notional Number", toast());
        // The row keeps the "0" it was downloaded with, and the screen stays open.
        assertEquals("0", column("editext_flag", "ABC1234567"));
        assertFalse(epic.isFinishing());
    }

    @Test
    public void extendedFormNeedsTwoDigitsAfterTheSlash() {
        Voters_list list = login(USER, PASSWORD);
        setOnline(false);
        Epic_details epic = fillVoter(list, "ABC1234567", "", "12A");
        // Clicking the radio group switches to the extended form, which adds a required field
        // after the slash.
        click(epic, R.id.radio_grp_housenumber);
        type(epic, R.id.Notional_number_edt, "S01N001");
        click(epic, R.id.epic_data_submit);
        assertEquals("Enter Notional Number", error(epic, R.id.extended_notional_number));

        // "5" is refused and "05" accepted, giving "A007P042S01N001/05" with Housenotmarked set to
        // "1".
        type(epic, R.id.extended_notional_number, "5");
        click(epic, R.id.epic_data_submit);
        assertEquals("Please Enter Valid Notional Number", toast());

        type(epic, R.id.extended_notional_number, "05");
        click(epic, R.id.epic_data_submit);
        assertEquals("Saved Sucessfully", dialogMessage());
        assertEquals("A007P042S01N001/05", column("notional_number", "ABC1234567"));
        assertEquals("1", column("Housenotmarked", "ABC1234567"));
    }

    @Test
    public void houseNumberAlreadyPairedWithAnotherNotionalNumberIsRefused() {
        Voters_list list = login(USER, PASSWORD);
        setOnline(false);
        // The first voter is stored offline as S01N001 at house 12A.
        Epic_details first = fillVoter(list, "ABC1234567", "S01N001", "12A");
        click(first, R.id.epic_data_submit);
        press(DialogInterface.BUTTON_POSITIVE);
        returnResult(first, list);

        // The same house with another notional number is refused, and the second row is left
        // untouched.
        Epic_details second = fillVoter(list, "ABC1234568", "S01N002", "12A");
        click(second, R.id.epic_data_submit);
        assertEquals(second.getString(R.string.House_number_error), dialogMessage());
        assertEquals("0", column("editext_flag", "ABC1234568"));

        // Pairing 12A with the notional number it already has is accepted.
        type(second, R.id.Notional_number_edt, "S01N001");
        click(second, R.id.epic_data_submit);
        assertEquals("Saved Sucessfully", dialogMessage());
    }

    @Test
    public void notAvailableVoterNeedsARemark() {
        Voters_list list = login(USER, PASSWORD);
        setOnline(false);
        // Notional and house numbers are left empty: a not-available voter is saved without them
        // once a remark is chosen.
        Epic_details epic = fillVoter(list, "XYZ7654321", "", "");
        click(epic, R.id.check_physically_not_aval);
        click(epic, R.id.epic_data_submit);
        assertEquals(epic.getString(R.string.Remarks), dialogMessage());

        ((Spinner) epic.findViewById(R.id.spinner_physically_not_avb)).setSelection(2);
        // Lets the selection take effect; the remark at position 2 is stored below as "Shifted".
        settle();
        click(epic, R.id.epic_data_submit);
        assertEquals("Saved Sucessfully", dialogMessage());
        assertEquals("1", column("physically_not_available", "XYZ7654321"));
        assertEquals("Shifted", column("Remarks", "XYZ7654321"));
    }

    @Test
    public void locationUpdatesStartOnceThePermissionIsGrantedAndStopWithTheScreen() {
        Voters_list list = login(USER, PASSWORD);
        // This only starts the screen; the helper builds it itself, with the permission refused.
        card(list, "ABC1234567").performClick();
        checkLocationFollowsPermissionAndScreen(Epic_details.class);
    }

    @Test
    public void nothingIsSavedWithoutAUsableLocationFix() {
        Voters_list list = login(USER, PASSWORD);
        Epic_details epic = openVoter(list, "ABC1234567");
        type(epic, R.id.Notional_number_edt, "S01N001");
        type(epic, R.id.Housenumber_edt, "12A");
        // No fix has been reported yet.
        click(epic, R.id.epic_data_submit);
        assertEquals("Turn on device location", toast());

        // Offline, so a save would need no server; a fix without accuracy is still refused, and
        // nothing is stored.
        setOnline(false);
        reportLocation(17.385, 78.4867, false);
        click(epic, R.id.epic_data_submit);
        assertEquals("Turn on device location", toast());
        assertEquals("0", column("editext_flag", "ABC1234567"));
        assertFalse(epic.isFinishing());
    }
}
