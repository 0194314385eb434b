/*
 * Shows one voter record passed in through the launching intent, lets the user enter or correct
 * its notional number, house number and sub-notional number or mark the voter as physically not
 * available, and saves the result. Submission first validates the fields and checks the local
 * VOTER_DATA table for a house number already paired with a different notional number. With a
 * network, get_token fetches a token, post_epic_details sends the record with it, and a "200"
 * reply makes insert_into_database write the row locally as synced; without a network the row is
 * updated locally and marked unsynced. A fused location client keeps lat and lng current through
 * onLocationChanged, and both save paths stop until a usable fix exists. Each finish() call here
 * returns result code 3 with an "UPDATED" extra.
 */
package com.pelralia.aptol.pelralia;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.pelralia.aptol.pelralia.Database.DBAdapter;
import com.pelralia.aptol.pelralia.Models.Data_Update_Response;
import com.pelralia.aptol.pelralia.Models.Epic_Post_Body;
import com.pelralia.aptol.pelralia.Models.Token_model_post;
import com.pelralia.aptol.pelralia.Models.Token_response;
import com.pelralia.aptol.pelralia.Models.Voter_model;
import com.pelralia.aptol.pelralia.services.Apis;
import com.pelralia.aptol.pelralia.services.Dialogs;
import com.pelralia.aptol.pelralia.services.HomeData;
import com.pelralia.aptol.pelralia.services.ServerResponseListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Activity that is also its own listener for the server callbacks, the Google API client
 * connection callbacks and fused location updates, so those callbacks write straight into this
 * activity's fields such as lat, lng and mylocation.
 */
public class Epic_details extends AppCompatActivity implements ServerResponseListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {
    TextView part_notional_number_txt;
    TextView partno_tv;
    TextView erhno_tv;
    TextView name_of_elector_tv;
    TextView sectionname_tv;
    TextView sectionno_tv;
    TextView epicno_tv;
    Button epic_data_clear;
    Button epic_data_submit;
    CardView epic_data_edt_card;
    String epicno;
    String sectionname;
    String sectionno;
    String name_of_elector;
    String erhno;
    String partno;
    String classname;
    Intent intent;
    LocationManager locationManager;
    String username;
    Apis apis;
    /**
     * Sent to the server as the house-not-marked value: "1" when radio_grp_housenumber is checked,
     * otherwise "0", including whenever the voter is marked physically not available.
     */
    String house_not_checked = "";
    /**
     * Set to the voter's epic id each time insert_into_database writes a synced row.
     */
    String offline_data_pass = "";
    Date currentTime;
    /**
     * Rounded accuracy of the last fix as a string; Math.round on the float accuracy gives an int,
     * which Double.toString widens, so 12.4 metres is stored as "12.0".
     */
    public String currentAccuracy;
    Button update_btn;
    EditText Notional_number;
    EditText Housenumber;
    EditText subnotional_number_edt;
    /**
     * Full notional number assembled at submit time from the 8-character prefix, the typed part
     * and, in extended mode, a "/" and the extension; this is the value validated, compared with
     * the database and saved.
     */
    String notional_number_edt;
    String housenumber_edt;
    ConstraintLayout btn_layout;
    /**
     * Set to "1" on every exit path, but only the copy put into the result extra tells the caller
     * whether a save happened.
     */
    String updated_flag = "";
    /**
     * Mode switch for the notional number: 0 means the plain 15-character form, 1 means the form
     * with a "/" and two-digit extension; it picks both how notional_number_edt is built and which
     * regex checks it.
     */
    int extended_number = 0;
    CheckBox radio_grp_housenumber;
    Spinner spinner_physically_not_avb;
    CheckBox check_physically_not_aval;
    DBAdapter dbAdapter;
    String password_txt;
    EditText extended_notional_number;
    Voter_model voter_model;
    LinearLayout notional_extend;
    String user_id_txt;
    String token_value = "";
    /**
     * Reused for every submit: it is cleared first and then holds a single body, because the API
     * takes a list.
     */
    List<Epic_Post_Body> epic_post_bodies = new ArrayList<>();
    /**
     * Three-digit part number taken from the user id, zero-padded by add_number_first_part.
     */
    String final_partnumber = "";
    /**
     * Three-digit assembly-constituency number taken from the user id, zero-padded by
     * add_number_first_ac.
     */
    String final_acnumber = "";

    /**
     * Request code passed to startResolutionForResult when location settings need the user's
     * consent.
     */
    private static final int REQUEST_CHECK_SETTINGS_GPS = 0x1;
    /**
     * Request code for the runtime location-permission prompt; onRequestPermissionsResult matches
     * on it.
     */
    private static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 0x2;
    String subnotional_number = "";
    /**
     * Latitude and longitude as strings: empty until the first fix arrives and "0.0" when a fix
     * has no accuracy, both of which the save paths treat as no location.
     */
    public String lat = "";
    public String lng = "";
    private GoogleApiClient googleApiClient;
    private Location mylocation;
    SharedPreferences sharedPreferences;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dummy_epic_details);
        btn_layout = findViewById(R.id.btn_layout);
        Notional_number = findViewById(R.id.Notional_number_edt);
        Housenumber = findViewById(R.id.Housenumber_edt);
        subnotional_number_edt = findViewById(R.id.subnotional_number_edt);
        update_btn = findViewById(R.id.update_btn);
        part_notional_number_txt = findViewById(R.id.notional_number_dummy);
        epic_data_submit = findViewById(R.id.epic_data_submit);
        epic_data_clear = findViewById(R.id.epic_data_clear);
        check_physically_not_aval = findViewById(R.id.check_physically_not_aval);
        epic_data_edt_card = findViewById(R.id.epic_data_edt_card);
        // The Retrofit instance comes from HomeData and is used both here and again in
        // post_epic_details to build the Apis service.
        retrofit = HomeData.intialize_retrofit();
        radio_grp_housenumber = findViewById(R.id.radio_grp_housenumber);
        spinner_physically_not_avb = findViewById(R.id.spinner_physically_not_avb);
        physically_available_checked = findViewById(R.id.physically_not_avb_spn);
        physically_available_not_checked = findViewById(R.id.physically_available);
        // The "available" input block is shown by default; the remarks block for
        // physically-not-available voters stays hidden until the checkbox says otherwise.
        physically_available_not_checked.setVisibility(View.VISIBLE);
        physically_available_checked.setVisibility(View.GONE);
        extended_notional_number = findViewById(R.id.extended_notional_number);
        notional_extend = findViewById(R.id.notional_extend);
        // The extension field stays hidden until extended mode is chosen or the loaded notional
        // number already has an extension.
        notional_extend.setVisibility(View.GONE);
        apis = retrofit.create(Apis.class);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        // The logged-in user's id and password are read from the "BLO" preferences; the id is both
        // the source of the notional prefix and the updated_by value in every local query and
        // update.
        sharedPreferences = getSharedPreferences("BLO", Context.MODE_PRIVATE);
        if (sharedPreferences.contains("USERID") && sharedPreferences.contains("PASSWORD")) {
            user_id_txt = sharedPreferences.getString("USERID", "");
            password_txt = sharedPreferences.getString("PASSWORD", "");
        }
        // The user id is split on "_": the first token is skipped, the second is the constituency
        // number and the third the part number, so an id such as "abc_12_5" yields "012" and "005"
        // after padding, and the prefix "A012P005".
        StringTokenizer st = new StringTokenizer(user_id_txt, "_");
        st.nextToken();
        String ac_number = st.nextToken();
        String part_number = st.nextToken();
        final_acnumber = add_number_first_ac(ac_number);
        final_partnumber = add_number_first_part(part_number);
        // The prefix is only built when both numbers are exactly three digits; otherwise
        // part_notional_number stays empty and typed notional numbers will fail the regex.
        if (final_acnumber.length() == 3 && final_partnumber.length() == 3) {
            part_notional_number = "A" + final_acnumber + "P" + final_partnumber;
        }
        part_notional_number_txt.setText(part_notional_number);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        // Captured once at creation; the saved timestamps below use a fresh Date instead.
        currentTime = Calendar.getInstance().getTime();

        dbAdapter = new DBAdapter(this);
        // Get location
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // From Android 6 on, permission is checked at runtime; at this point googleApiClient
            // is still null, so getMyLocation does nothing and location actually starts from
            // onConnected once the client built in setUpGClient connects.
            checkPermissions();

        } else {
            // Below Android 6 the permission is granted at install, so only the device details are
            // read here.
            HomeData.readDeviceDetails(Epic_details.this);
        }
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Builds and connects the fused location client; its onConnected callback drives
        // checkPermissions and getMyLocation.
        setUpGClient();
        intent = getIntent();
        // The caller names itself here; "offline_class" makes submit reuse the coordinates already
        // stored for this voter when the fields are unchanged.
        classname = intent.getStringExtra("class_name");
        epicno_tv = findViewById(R.id.epicno_tv);
        sectionno_tv = findViewById(R.id.sectionno_tv);
        erhno_tv = findViewById(R.id.erhno_tv);
        partno_tv = findViewById(R.id.partno_tv);
        name_of_elector_tv = findViewById(R.id.name_of_elector_tv);
        sectionname_tv = findViewById(R.id.sectionname_tv);
        // The voter record to edit arrives serialized under "USERLIST"; the rest of onCreate fills
        // the screen from it.
        voter_model = (Voter_model) intent.getSerializableExtra("USERLIST");
        if (voter_model.getNotionalNumber() != null) {
         final String   notional_number =  voter_model.getNotionalNumber().trim();
            Log.d("notional_number",notional_number+"  a  ");
            if(!notional_number.isEmpty()){
                // A 15-character number is split into the fixed 8-character prefix, shown as text,
                // and the 7 editable characters; for example "A012P034S01N005" shows "A012P034"
                // and puts "S01N005" in the field.
                if (notional_number.length()==15){

                    extended_number = 0;
                    part_notional_number_txt.setText(notional_number.substring(0, 8));
                    Notional_number.setText(notional_number.substring(8, notional_number.length()));
                }
            else if (notional_number.length()>15 ) {

                    part_notional_number_txt.setText(notional_number.substring(0, 8));
                    Notional_number.setText(notional_number.substring(8, 15));

                    extended_number=1;
                    notional_extend.setVisibility(View.VISIBLE);
                    // Checked here before the checkbox listener is attached below, so loading an
                    // extended number does not trigger the listener that clears the fields.
                    radio_grp_housenumber.setChecked(true);
                    radio_grp_housenumber.setEnabled(false);
                    extended_notional_number.setText(notional_number.substring(16, notional_number.length()));
                } }
        }
        if (voter_model.getHouseNo() != null) {
            // The editable field is filled from the voter's new house number, while erhno_tv
            // further down shows the original house number.
            Housenumber.setText(voter_model.getNewHouseNumber());

        }
        if (voter_model.getSubNotionalNumber() != null) {
            // A stored sub-notional number of "0" is shown as an empty field.
            if (voter_model.getSubNotionalNumber().equals("0")) {
                subnotional_number_edt.setText("");
            } else {
                subnotional_number_edt.setText(voter_model.getSubNotionalNumber());
            }

        }


        // Maps the chosen remark to remarks_str: positions 1 to 3 take the matching entry of
        // R.array.spinner_remarks, while position 0 and any other position leave it empty, which
        // submit rejects when the voter is marked physically not available.
        spinner_physically_not_avb.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                switch (position) {
                    case 0:
                        remarks_str = "";
                        break;
                    case 1:
                        remarks_str = getResources().getStringArray(R.array.spinner_remarks)[position];
                        break;
                    case 2:
                        remarks_str = getResources().getStringArray(R.array.spinner_remarks)[position];
                        break;
                    case 3:
                        remarks_str = getResources().getStringArray(R.array.spinner_remarks)[position];
                        break;

                    default:
                        remarks_str = "";
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                remarks_str = "";
            }
        });
        Log.d("check", voter_model.toString());
        // Section number and part number are converted with toString(), so a record without them
        // stops onCreate with an exception.
        sectionno_tv.setText(voter_model.getSectionNo().toString());
        erhno_tv.setText(voter_model.getHouseNo());

        if (voter_model.getPhysicallyNotAvailable() != null) {

            // Stored as "0" for an available voter; any other non-null value is treated as
            // physically not available and locks the checkbox, the house-not-marked option and,
            // through set_spinner_value, the remark.
            if (voter_model.getPhysicallyNotAvailable().equals("0")) {
                check_physically_not_aval.setChecked(false);
                physically_available_not_checked.setVisibility(View.VISIBLE);
                physically_available_checked.setVisibility(View.GONE);
            } else {
                check_physically_not_aval.setChecked(true);
                physically_available_not_checked.setVisibility(View.GONE);
                physically_available_checked.setVisibility(View.VISIBLE);
                radio_grp_housenumber.setEnabled(false);
                check_physically_not_aval.setEnabled(false);
                set_spinner_value();
            }
        }

        // The epic id keys every later lookup and update of this voter's VOTER_DATA row.
        epicno = voter_model.getId();
        epicno_tv.setText(voter_model.getId());
        partno_tv.setText(voter_model.getPartNo().toString());
        name_of_elector_tv.setText(voter_model.getName());
        sectionname_tv.setText(voter_model.getSectionName());


        epic_data_submit = findViewById(R.id.epic_data_submit);
        epic_data_clear = findViewById(R.id.epic_data_clear);
        Notional_number = findViewById(R.id.Notional_number_edt);
        Housenumber = findViewById(R.id.Housenumber_edt);

       /* function to clear textboxes*/
        epic_data_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Notional_number.setText("");
                Housenumber.setText("");
                extended_notional_number.setText("");
                subnotional_number_edt.setText("");

            }
        });
        // toggles the extended notional number input
        radio_grp_housenumber.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Checked means extended mode: the extension field appears and extended_number
                // becomes 1, which selects the "/NN" regex at submit.
                if (isChecked) {

                    notional_extend.setVisibility(View.VISIBLE);
                    Notional_number.setText("");
                    extended_notional_number.setText("");
                    extended_number = 1;
                } else {
                    notional_extend.setVisibility(View.GONE);
                    extended_number = 0;
                    Notional_number.setText("");
                    extended_notional_number.setText("");
                }
            }
        });
        // physically available
        check_physically_not_aval.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    Notional_number.setText("");
                    remarks_str = "";
                    Housenumber.setText("");
                    subnotional_number_edt.setText("");
                    extended_notional_number.setText("");
                    Notional_number.setEnabled(false);
                    Housenumber.setEnabled(false);
                    subnotional_number_edt.setEnabled(false);
                    physically_available_checked.setVisibility(View.VISIBLE);
                    physically_available_not_checked.setVisibility(View.GONE);
                    // Unchecking here also runs the house-not-marked listener, which hides the
                    // extension field and sets extended_number back to 0.
                    radio_grp_housenumber.setChecked(false);
                    radio_grp_housenumber.setEnabled(false);
                } else {
                    remarks_str = "";
                    Notional_number.setEnabled(true);
                    Housenumber.setEnabled(true);
                    subnotional_number_edt.setEnabled(true);
                    radio_grp_housenumber.setEnabled(true);
                    physically_available_checked.setVisibility(View.GONE);
                    physically_available_not_checked.setVisibility(View.VISIBLE);

                }

            }
        });
/*
       function for client side validation once data is entered
              */

        epic_data_submit.setOnClickListener(new View.OnClickListener() {
            // Builds the notional number, validates it, checks the local table for clashes, then
            // picks one outcome: a field error, a dialog, an online post or an offline save.
            @Override
            public void onClick(View v) {


                boolean notional_valid = false;
                int flag = 0;

                // Plain mode joins the prefix and the uppercased typed part, such as "A012P034" +
                // "S01N005"; an empty field still yields the 8-character prefix, which the regex
                // rejects.
                if (extended_number == 0) {
                    notional_number_edt = part_notional_number + Notional_number.getText().toString().toUpperCase().trim();

                } else if (extended_number == 1) {

                    // In extended mode an empty extension makes the whole number empty so it
                    // cannot pass the extended regex.
                    if (extended_notional_number.getText().toString().isEmpty()) {

                        notional_number_edt = "";

                    } else {
                        notional_number_edt = part_notional_number + Notional_number.getText().toString().toUpperCase().trim() + "/" + extended_notional_number.getText().toString().trim();

                    }

                }
                housenumber_edt = Housenumber.getText().toString().toUpperCase().trim();
                subnotional_number = subnotional_number_edt.getText().toString().trim();
                // Plain form is A, three digits, P, three digits, S, two digits, N, three digits,
                // 15 characters in all; the extended form adds "/" and two digits, 18 characters.
                // Both regexes accept either case for the letters, though the typed part is
                // uppercased first.
                String extended_regex = "^[Aa][0-9][0-9][0-9][Pp][0-9][0-9][0-9][Ss][0-9][0-9][Nn][0-9][0-9][0-9][/][0-9][0-9]$";
                String regexpattren = "^[Aa][0-9][0-9][0-9][Pp][0-9][0-9][0-9][Ss][0-9][0-9][Nn][0-9][0-9][0-9]$";
                if (extended_number == 0) {

                    notional_valid = Pattern.matches(regexpattren, notional_number_edt);

                } else if (extended_number == 1) {

                    notional_valid = Pattern.matches(extended_regex, notional_number_edt);
                }

                /*
                 * Checks the entered house number and notional number against the
                 * locally saved records of this user; a house number already paired
                 * with a different notional number (or the reverse) sets flag to 1.
                 */
                if (!Notional_number.getText().toString().isEmpty() && !housenumber_edt.isEmpty()) {
                    dbAdapter.open();
                    String extened_query = "";

                    // A flag of "n" or "y" marks a voter whose row was already saved locally or
                    // synced; for such a voter its own saved values must not count as a clash with
                    // what is being entered now.
                    if (voter_model.getFlag().equals("n") || voter_model.getFlag().equals("y")) {

                        // exclude this voter's own record from the duplicate checks
                        int recordcount = dbAdapter.getRowCount("SELECT count(*) from  VOTER_DATA WHERE house_no='" + escapeSql(String.valueOf(voter_model.getHouseNo())) + "' and updated_by='" + user_id_txt + "' or notional_number='" + escapeSql(String.valueOf(voter_model.getNotionalNumber())) + "'");

                        // When exactly one row matches the voter's stored house number or notional
                        // number, that row is taken to be the voter's own and its epic id is
                        // excluded from the counts below.
                        if (recordcount == 1) {
                            extened_query = " and epic_id!='" + escapeSql(String.valueOf(voter_model.getId())) + "'";

                        }


                    }

                    // Both counts cover only rows saved by this user, so the same house or
                    // notional number under another user never clashes.
                    int housenocount = dbAdapter.getRowCount("SELECT count(*) from  VOTER_DATA WHERE house_no='" + escapeSql(housenumber_edt) + "' and updated_by='" + user_id_txt + "'" + extened_query);
                    int notionalcount = dbAdapter.getRowCount("SELECT count(*) from  VOTER_DATA WHERE notional_number='" + escapeSql(notional_number_edt) + "' and updated_by='" + user_id_txt + "'" + extened_query);

                    Log.d("notionalcount", notionalcount + "  ");
                    dbAdapter.close();

                    // Warns at once; the validation chain below shows the same message again for
                    // this case if no earlier check stops it.
                    if (!notional_valid) {

                        Toast.makeText(Epic_details.this, "Please Enter Valid Notional Number", Toast.LENGTH_SHORT).show();
                    }
                    // checking the housenumber
                    if (housenocount > 0 && notional_valid) {

                        dbAdapter.open();

                        String notional = dbAdapter.getSingleValue("SELECT notional_number from  VOTER_DATA WHERE house_no='" + escapeSql(housenumber_edt) + "' and updated_by='" + user_id_txt + "'" + extened_query);

                        dbAdapter.close();

                        Log.d("correct_signd", notional + "   " + voter_model.getId() + " " + notional_number_edt + " " + housenocount);

                        if (notional.equals(notional_number_edt)) {
                            flag = 0;

                        } else {
                            flag = 1;

                        }

                    }
                 /*   checking for notional  number notional*/
                    if (notionalcount > 0 && notional_valid) {

                        dbAdapter.open();

                        String house_no = dbAdapter.getSingleValue("SELECT house_no from  VOTER_DATA WHERE notional_number='" + escapeSql(notional_number_edt) + "' and updated_by='" + user_id_txt + "'" + extened_query);

                        dbAdapter.close();

                        Log.d("correct_sign", house_no + "   " + voter_model.getId() + " " + housenumber_edt + notionalcount);

                        if (house_no.equals(housenumber_edt)) {
                            flag = 0;

                        } else {
                            flag = 1;

                        }

                    }

                    dbAdapter.close();

                    Log.d("only_flaf", String.valueOf(flag));




                }
                Log.d("flag_data", String.valueOf(flag));

                // 1 when the voter is marked physically not available, which skips all address
                // checks and instead requires a remark.
                int checked_flag;

                if (check_physically_not_aval.isChecked()) {

                    checked_flag = 1;


                } else {
                    checked_flag = 0;
                }


                // Checks run in this order and only the first failing one acts: missing notional
                // number, missing extension, missing house number, clash from the database check,
                // missing remark, invalid notional number; only after all pass is the record
                // posted or saved.
                if ((Notional_number.getText().toString().equalsIgnoreCase("")) && (checked_flag == 0)) {

                    Notional_number.requestFocus();
                    Notional_number.setError("Enter Notional Number");
                } else if (checked_flag == 0 && extended_number == 1 && Notional_number.getText().toString().equalsIgnoreCase("")) {
                    Notional_number.requestFocus();
                    Notional_number.setError("Enter Notional Number");
                } else if (checked_flag == 0 && extended_number == 1 && extended_notional_number.getText().toString().equalsIgnoreCase("")) {

                    extended_notional_number.requestFocus();
                    extended_notional_number.setError("Enter Notional Number");
                } else

                    if ((housenumber_edt.equalsIgnoreCase("")) && (checked_flag == 0)) {

                        Housenumber.requestFocus();
                        Housenumber.setError("Enter House Number");

                    } else if (flag == 1 && checked_flag == 0) {

                        // Dialogs.AlertDialogs receives the message from the House_number_error
                        // string resource, used when the database check found a clash.
                        progressDialog.dismiss();
                        Dialogs.AlertDialogs(Epic_details.this, "Information", getResources().getString(R.string.House_number_error));
                    } else if (checked_flag == 1 && remarks_str.isEmpty()) {
                        Dialogs.AlertDialogs(Epic_details.this, "Information", getResources().getString(R.string.Remarks));

                    } else if (!notional_valid && checked_flag == 0) {
                        Toast.makeText(Epic_details.this, "Please Enter Valid Notional Number", Toast.LENGTH_SHORT).show();
                    } else if (HomeData.isNetworkAvailable(Epic_details.this)) {

                        // An empty string or "0.0" in lat or lng means no usable fix yet, so
                        // nothing is posted until onLocationChanged supplies one.
                        if (!lat.equals("0.0") && !lng.equals("0.0") && !lat.isEmpty() && !lng.isEmpty()) {

                            // For the offline list the voter's stored coordinates and address
                            // values are read first, so the body can keep the saved location when
                            // nothing was edited.
                            if (classname.equals("offline_class")) {


                                dbAdapter.open();

                                String offline_lat = dbAdapter.getSingleValue("SELECT latitude  from  VOTER_DATA WHERE epic_id='" + escapeSql(epicno) + "' and updated_by='" + user_id_txt + "'");
                                String offline_lng = dbAdapter.getSingleValue("SELECT longitude  from  VOTER_DATA WHERE epic_id='" + escapeSql(epicno) + "' and updated_by='" + user_id_txt + "'");
                                String housenumber = dbAdapter.getSingleValue("SELECT house_no  from  VOTER_DATA WHERE epic_id='" + escapeSql(epicno) + "' and updated_by='" + user_id_txt + "'");
                                String subnotionalnumber = dbAdapter.getSingleValue("SELECT SubNotionalNumber  from  VOTER_DATA WHERE epic_id='" + escapeSql(epicno) + "' and updated_by='" + user_id_txt + "'");
                                String notional_number = dbAdapter.getSingleValue("SELECT notional_number  from  VOTER_DATA WHERE epic_id='" + escapeSql(epicno) + "' and updated_by='" + user_id_txt + "'");
                                dbAdapter.close();

                                Epic_Post_Body epic_post_body;
                                epic_post_bodies.clear();

                                Log.d("offline_data", offline_lat + " " + offline_lng);
                                // A physically-not-available voter is sent with empty address
                                // values, physically-not-available set to "1" and the stored
                                // coordinates.
                                if (check_physically_not_aval.isChecked()) {

                                    house_not_checked = "0";
                                    epic_post_body = new Epic_Post_Body(voter_model.getAcNo(), voter_model.getPartNo(), voter_model.getSectionNo(), voter_model.getHouseNo(), user_id_txt, voter_model.getId(), voter_model.getSectionName(), "", "", "", offline_lat, offline_lng, "1", house_not_checked, remarks_str, voter_model.getSerialNumber());
                                } else {

                                    remarks_str = "";
                                    if (radio_grp_housenumber.isChecked()) {
                                        house_not_checked = "1";

                                    } else {
                                        house_not_checked = "0";
                                    }
                                    // Only when house number, notional number and sub-notional
                                    // number all equal the stored ones are the stored coordinates
                                    // kept; any edit sends the current lat and lng instead.
                                    if (housenumber.equals(housenumber_edt) && notional_number.equals(notional_number_edt) && subnotionalnumber.equals(subnotional_number)) {
                                        epic_post_body = new Epic_Post_Body(voter_model.getAcNo(), voter_model.getPartNo(), voter_model.getSectionNo(), voter_model.getHouseNo(), user_id_txt, voter_model.getId(), voter_model.getSectionName(), notional_number_edt, subnotional_number, housenumber_edt, offline_lat, offline_lng, "0", house_not_checked, remarks_str, voter_model.getSerialNumber());
                                        Log.d("non_edited",epic_post_body.toString());
                                    } else {
                                        epic_post_body = new Epic_Post_Body(voter_model.getAcNo(), voter_model.getPartNo(), voter_model.getSectionNo(), voter_model.getHouseNo(), user_id_txt, voter_model.getId(), voter_model.getSectionName(), notional_number_edt, subnotional_number, housenumber_edt, lat, lng, "0", house_not_checked, remarks_str, voter_model.getSerialNumber());
                                        Log.d("edited",epic_post_body.toString());
                                    }
                                }

                                epic_post_bodies.add(epic_post_body);
                                Log.d("offline_lat_lng", "offline  :" + offline_lat + "  " + offline_lng);
                            } else {
                                Log.d("current_lat_lng", "online  :" + lat + "  " + lng);
                                epic_post_bodies.clear();

                                Epic_Post_Body epic_post_body;
                                // From other screens the body always carries the current lat and
                                // lng, with empty address values and "1" when the voter is marked
                                // physically not available.
                                if (check_physically_not_aval.isChecked()) {

                                    house_not_checked = "0";
                                    epic_post_body = new Epic_Post_Body(voter_model.getAcNo(), voter_model.getPartNo(), voter_model.getSectionNo(), voter_model.getHouseNo(), user_id_txt, voter_model.getId(), voter_model.getSectionName(), "", "", "", lat, lng, "1", house_not_checked, remarks_str, voter_model.getSerialNumber());
                                } else {
                                    remarks_str = "";
                                    if (radio_grp_housenumber.isChecked()) {
                                        house_not_checked = "1";

                                    } else {
                                        house_not_checked = "0";
                                    }
                                    epic_post_body = new Epic_Post_Body(voter_model.getAcNo(), voter_model.getPartNo(), voter_model.getSectionNo(), voter_model.getHouseNo(), user_id_txt, voter_model.getId(), voter_model.getSectionName(), notional_number_edt, subnotional_number, housenumber_edt, lat, lng, "0", house_not_checked, remarks_str, voter_model.getSerialNumber());

                                }
                                epic_post_bodies.add(epic_post_body);


                            }
                            // Starts the network chain: get_token fetches a token, then
                            // post_epic_details sends the list, and a "200" reply leads to
                            // insert_into_database.
                            get_token(epic_post_bodies);


                        } else {
                            Toast.makeText(Epic_details.this, "Turn on device location", Toast.LENGTH_SHORT).show();
                        }


                    } else {
                        // Offline save: the row is updated locally with editext_flag and is_sync
                        // set to "n", so it stays marked for later syncing; the shown dialog is
                        // dismissed in both branches below.
                        progressDialog.show();
                          /* saving into database*/

                        ContentValues cv = new ContentValues();

                        if (check_physically_not_aval.isChecked()) {
                            cv.put("house_no", "");
                            cv.put("notional_number", "");
                            cv.put("SubNotionalNumber", "");
                            cv.put("physically_not_available", "1");
                            cv.put("Remarks", remarks_str);
                        } else {

                            cv.put("Remarks", "");
                            cv.put("house_no", housenumber_edt);
                            cv.put("notional_number", notional_number_edt);
                            if (radio_grp_housenumber.isChecked()) {

                                // "1" records that the house-not-marked option (extended mode) was
                                // chosen.
                                cv.put("Housenotmarked", "1");
                            } else {

                                cv.put("Housenotmarked", "0");
                            }
                            cv.put("SubNotionalNumber", subnotional_number);
                            cv.put("physically_not_available", "0");

                        }


                        cv.put("latitude", lat);
                        cv.put("longitude", lng);
                        cv.put("updated_by", user_id_txt);
                        cv.put("editext_flag", "n");
                        // Timestamp in local time as "yyyy-MM-dd HH:mm:ss", taken at save time
                        // rather than from currentTime.
                        cv.put("updatede_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                        cv.put("is_sync", "n");
                        Log.d("lat_lng", "  a" + lat + "  " + lng);
                        // The same location check as the online path; without a fix nothing is
                        // written and the user is told to turn location on.
                        if (!lat.equals("0.0") && !lng.equals("0.0") && !lat.isEmpty() && !lng.isEmpty()) {
                            dbAdapter.open();
                            dbAdapter.updateTableData("VOTER_DATA", cv, "epic_id='" + escapeSql(voter_model.getId().toString()) + "'");
                            dbAdapter.close();

                            AlertDialog.Builder builder = new AlertDialog.Builder(Epic_details.this);
                            builder.setMessage("Saved Sucessfully");
                            builder.setCancelable(false);
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    updated_flag = "1";
                                    Intent intent = new Intent();
                                    intent.putExtra("UPDATED", updated_flag);
                                    // Result code 3 with "UPDATED" set to "1" tells the caller the
                                    // record changed; the activity closes only when OK is pressed.
                                    setResult(3, intent);
                                    finish();
                                }
                            });

                            builder.show();
                            progressDialog.dismiss();

                        } else {
                            Toast.makeText(Epic_details.this, "Turn on device location", Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }

                    }

            }
        });

    }

    /**
     * Locks the spinner and selects the stored remark by matching it against the array from index
     * 1, since index 0 is the empty choice; a remark that matches no entry leaves the spinner on
     * its current item.
     */
    private void set_spinner_value() {
        if (voter_model.getRemarks() != null) {
            spinner_physically_not_avb.setEnabled(false);
            String remarks[] = getResources().getStringArray(R.array.spinner_remarks);
            for (int i = 1; i < remarks.length; i++) {
                if (voter_model.getRemarks().equals(remarks[i])) {
                    spinner_physically_not_avb.setSelection(i, true);
                    break;
                }
            }
        }
    }

    /**
     * Create GoogleApiClient instance
     */
    private synchronized void setUpGClient() {
        // At its only call, in onCreate, lng is still empty, so the client is built and connected;
        // location work then continues in onConnected.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || lat == null || lng.isEmpty()) {
            googleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this).addApi(LocationServices.API).build();
            googleApiClient.connect();
        }
    }

    /**
     * Check for permissions
     */
    private void checkPermissions() {
        // Requests fine location when missing, with the result handled in
        // onRequestPermissionsResult; when already granted it goes straight to getMyLocation.
        int permissionLocation = ContextCompat.checkSelfPermission(Epic_details.this, Manifest.permission.ACCESS_FINE_LOCATION);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (permissionLocation != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
            if (!listPermissionsNeeded.isEmpty()) {
                ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray((new String[listPermissionsNeeded.size()])), REQUEST_ID_MULTIPLE_PERMISSIONS);
            }
        } else {
            getMyLocation();
        }
    }

    /**
     * Does nothing until the client exists and is connected and fine location is granted, so it is
     * called again from onConnected and after the permission prompt.
     */
    private void getMyLocation() {
        if (googleApiClient != null) {
            if (googleApiClient.isConnected()) {

                int permissionLocation = ContextCompat.checkSelfPermission(Epic_details.this, Manifest.permission.ACCESS_FINE_LOCATION);
                if (permissionLocation == PackageManager.PERMISSION_GRANTED) {
                    mylocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
                    LocationRequest locationRequest = new LocationRequest();
                    // Asks for high-accuracy updates every 3000 ms; each one reaches
                    // onLocationChanged, which refreshes lat and lng until onDestroy removes the
                    // updates.
                    locationRequest.setInterval(3000);
                    locationRequest.setFastestInterval(3000);
                    locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                    LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
                    // setAlwaysShow asks for the settings dialog to be shown whenever location
                    // settings fall short.
                    builder.setAlwaysShow(true);

                    LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
                    // Checks the device location settings for the request above;
                    // RESOLUTION_REQUIRED opens the system dialog with REQUEST_CHECK_SETTINGS_GPS,
                    // while other outcomes only record the last known location or do nothing.
                    PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
                    result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                        @Override
                        public void onResult(LocationSettingsResult result) {
                            final Status status = result.getStatus();
                            switch (status.getStatusCode()) {
                                case LocationSettingsStatusCodes.SUCCESS:
                                    // All location settings are satisfied.
                                    int permissionLocation = ContextCompat.checkSelfPermission(Epic_details.this, Manifest.permission.ACCESS_FINE_LOCATION);
                                    if (permissionLocation == PackageManager.PERMISSION_GRANTED) {
                                        mylocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
                                    }
                                    break;
                                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                    // Location settings are not satisfied, but the user can fix them
                                    // through a dialog.
                                    try {
                                        status.startResolutionForResult(Epic_details.this, REQUEST_CHECK_SETTINGS_GPS);
                                    } catch (IntentSender.SendIntentException e) {
                                        // Ignore the error.
                                    }
                                    break;
                                case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                    // Location settings are not satisfied and cannot be fixed here.
                                    break;
                            }
                        }
                    });
                }
            }
        }
    }


    @Override
    public void onBackPressed() {

        // Back returns result code 3 with an empty "UPDATED" extra, which tells the caller nothing
        // was saved.
        updated_flag = "1";
        Intent intent = new Intent();
        intent.putExtra("UPDATED", "");
        setResult(3, intent);
        finish();

    }


    /**
     * Layout click handler that performs no action.
     */
    public void clear(View view) {


    }

    /**
     * Required by ServerResponseListener; no action is taken on success.
     */
    @Override
    public void Success(String response) {

    }

    /**
     * Runs only after the server answers "200": writes the same values the post sent, tags the row
     * with editext_flag and is_sync "y" as already synced, then shows a dialog whose OK returns
     * "UPDATED" = "1".
     */
    private void insert_into_database() {

        offline_data_pass = voter_model.getId();
        ContentValues cv = new ContentValues();
        // Physically-not-available voters get empty address values and the chosen remark, matching
        // what the post body sent.
        if (check_physically_not_aval.isChecked()) {
            cv.put("house_no", "");
            cv.put("notional_number", "");
            cv.put("SubNotionalNumber", "");
            cv.put("physically_not_available", "1");
            cv.put("Remarks", remarks_str);


        } else {
            cv.put("Remarks", "");
            cv.put("notional_number", notional_number_edt);
            if (radio_grp_housenumber.isChecked()) {

                cv.put("Housenotmarked", "1");
            } else {

                cv.put("Housenotmarked", "0");
            }
            cv.put("house_no", housenumber_edt);
            cv.put("SubNotionalNumber", subnotional_number);
            cv.put("physically_not_available", "0");

        }
        // Stores the current lat and lng even when the post sent the stored coordinates for an
        // unchanged offline record.
        cv.put("latitude", lat);
        cv.put("longitude", lng);
        cv.put("updated_by", user_id_txt);
        cv.put("editext_flag", "y");
        cv.put("updatede_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        cv.put("is_sync", "y");
        dbAdapter.open();
        dbAdapter.updateTableData("VOTER_DATA", cv, "epic_id='" + escapeSql(voter_model.getId().toString()) + "'");
        Log.d("updated_epic", voter_model.getId().toString());
        dbAdapter.close();

        AlertDialog.Builder builder = new AlertDialog.Builder(Epic_details.this);
        builder.setMessage("Sucessfully Updated");
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                updated_flag = "1";
                Intent intent = new Intent();
                intent.putExtra("UPDATED", updated_flag);
                setResult(3, intent);
                finish();
            }
        });

        builder.show();
    }

    @Override
    public void Fail(String response) {
        // Shows the server's failure text as a short toast.
        Toast.makeText(Epic_details.this, response.toString(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void NetworkNotAvail() {

    }

    @Override
    public void AppUpdate() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // getMyLocation is called whatever the user answered, because it checks the permission
        // again itself.
        if (requestCode == REQUEST_ID_MULTIPLE_PERMISSIONS) {
            getMyLocation();
        }
    }

    @Override
    protected void onDestroy() {
        // Removes location updates only while connected, as the API requires a connected client,
        // and always disconnects so the client does not outlive the activity.
        if (googleApiClient != null) {
            if (googleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
            }
            googleApiClient.disconnect();
        }
        super.onDestroy();
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Each connection runs checkPermissions again, which starts updates through getMyLocation
        // once permission is held.
        checkPermissions();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }


    @Override
    public void onLocationChanged(Location location) {

        mylocation = location;
        if (mylocation != null) {

            // The accuracy string is written for every fix, even one without accuracy, in which
            // case it holds the rounded default value.
            currentAccuracy = Double.toString(Math.round(location.getAccuracy()));
            // A fix without accuracy sets both coordinates to "0.0", which the submit checks treat
            // as no location.
            if(location.hasAccuracy()){
                lat = Double.toString(mylocation.getLatitude());
                lng = Double.toString(mylocation.getLongitude());
            }

            else
            {
                lat = "0.0";
                lng ="0.0";
            }

        }

    }

    /**
     * Toolbar back arrow: returns result code 3 with an empty "UPDATED" extra, the same as the
     * back button.
     */
    public void arrowback(View view) {
        updated_flag = "1";
        Intent intent = new Intent();
        intent.putExtra("UPDATED", "");
        setResult(3, intent);
        finish();

    }

    /**
     * Posts the list of record bodies with the token from get_token; only a successful reply whose
     * first element has response id "200" leads to the local synced save.
     */
    public void post_epic_details(List<Epic_Post_Body> epic_post_body, String token_value) {
        progressDialog.show();

        apis = retrofit.create(Apis.class);

        // The token is passed as a second argument to apis.post_method, with the list of record
        // bodies as the first.
        Call<List<Data_Update_Response>> responseBodyCall = apis.post_method(epic_post_body, token_value);
        responseBodyCall.enqueue(new Callback<List<Data_Update_Response>>() {
            @Override
            public void onResponse(Call<List<Data_Update_Response>> call, Response<List<Data_Update_Response>> response) {

                if (response.isSuccessful()) {

                    List<Data_Update_Response> response_data = response.body();
                    progressDialog.dismiss();
                    // An empty list or no body is treated as a failure. Only the first element's
                    // response id and message are read.
                    if (response_data != null && response_data.size() > 0) {
                        if (response_data.get(0).getResponseId().equals("200")) {
                            insert_into_database();
                        } else {
                            // Any other response id shows the server's own message and leaves the
                            // local row unchanged.
                            Dialogs.AlertDialogs(Epic_details.this, "Information", response_data.get(0).getResonseString());
                            progressDialog.dismiss();
                        }

                    } else {
                        progressDialog.dismiss();
                        Dialogs.AlertDialogs(Epic_details.this, "Information", getResources().getString(R.string.onFailure));

                    }


                }


                else {
                    progressDialog.dismiss();
                    Dialogs.AlertDialogs(Epic_details.this, "Information", getResources().getString(R.string.onFailure));
                }
            }

            @Override
            public void onFailure(Call<List<Data_Update_Response>> call, Throwable throwable) {

                // A timeout, a connection error and any other exception get different messages;
                // SocketTimeoutException is tested first because it is itself an IOException.
                if (throwable instanceof SocketTimeoutException) {
                    Dialogs.AlertDialogs(Epic_details.this, "Information", getResources().getString(R.string.timeout));
                    progressDialog.dismiss();
                } else if (throwable instanceof IOException) {
                    Dialogs.AlertDialogs(Epic_details.this, "", "Failed to connect to the server");
                    progressDialog.dismiss();
                } // called  to unexpected error.
                else if (throwable instanceof Exception) {
                    Dialogs.AlertDialogs(Epic_details.this, "Information", getResources().getString(R.string.exception));
                    progressDialog.dismiss();
                }

                // This dialog is shown only for a failure that none of the branches above covers.
                if (!(throwable instanceof Exception))
                    Dialogs.AlertDialogs(Epic_details.this, "Information", "Failed to connect to the server");


            }
        });
    }

    String part_notional_number = "";
    String remarks_str = "";
    Retrofit retrofit;
    ProgressDialog progressDialog;
    ConstraintLayout physically_available_checked;
    ConstraintLayout physically_available_not_checked;


    public String add_number_first_ac(String ac_number) {
        if (ac_number.length() == 3) {
            this.final_acnumber = ac_number;
            return this.final_acnumber;
        } else {
            return add_number_first_part("0" + ac_number);
        }

    }

    public String add_number_first_part(String part_number) {
        if (part_number.length() == 3) {
            this.final_partnumber = part_number;
            return this.final_partnumber;
        } else {
            return add_number_first_part("0" + part_number);
        }

    }

    // Doubles single quotes so the value can sit inside a quoted SQL literal.
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * First step of the network chain: fetches a token and, on status "200", hands the list to
     * post_epic_details; every other outcome shows a message and posts nothing.
     */
    public void get_token(List<Epic_Post_Body> epic_post_bodies) {
        // This token dialog is separate from progressDialog, which post_epic_details shows for the
        // post itself.
        ProgressDialog builder_offline = new ProgressDialog(this);
        builder_offline.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        builder_offline.setCancelable(false);
        builder_offline.setMessage("Loading...");
        // A local Retrofit instance is built here while apis is reassigned, so post_epic_details
        // builds its own service from the field retrofit again.
        Retrofit retrofit = HomeData.intialize_retrofit();
        apis = retrofit.create(Apis.class);
        builder_offline.show();
        // The token request body comes from HomeData.get_token_Model.
        Token_model_post token_model_post = HomeData.get_token_Model();
        Call<Token_response> token_responseCall = apis.gettoken(token_model_post);

        token_responseCall.enqueue(new Callback<Token_response>() {
            @Override
            public void onResponse(Call<Token_response> call, Response<Token_response> response) {

                if (response.isSuccessful()) {


                    Token_response token_response = response.body();

                    if (token_response != null) {

                        // A non-200 status clears the token and makes no post; the failure is
                        // shown.
                        if (token_response.getStatusCode().equals("200")) {

                            token_value = token_response.getToken();
                            // The post is queued before this dialog is dismissed, so
                            // progressDialog from post_epic_details takes over without a gap.
                            post_epic_details(epic_post_bodies, token_value);
                            builder_offline.dismiss();

                        } else {
                            token_value = "";
                            builder_offline.dismiss();
                            Dialogs.AlertDialogs(Epic_details.this, "Information", getResources().getString(R.string.onFailure));
                        }

                    } else {
                        builder_offline.dismiss();
                        Dialogs.AlertDialogs(Epic_details.this, "Information", getResources().getString(R.string.onFailure));
                    }

                } else {
                    // An unsuccessful HTTP reply clears any earlier token and shows a connection
                    // failure.
                    token_value = "";
                    Dialogs.AlertDialogs(Epic_details.this, "", "Failed to connect to the server");
                    builder_offline.dismiss();
                }


            }

            @Override
            public void onFailure(Call<Token_response> call, Throwable throwable) {

                // The same error handling as the post, applied to the token request;
                // SocketTimeoutException is checked before its parent IOException so timeouts get
                // their own message.
                if (throwable instanceof SocketTimeoutException) {
                    Dialogs.AlertDialogs(Epic_details.this, "Information", getResources().getString(R.string.timeout));
                    builder_offline.dismiss();
                } else if (throwable instanceof IOException) {
                    Dialogs.AlertDialogs(Epic_details.this, "", "Failed to connect to the server");
                    builder_offline.dismiss();
                } // called  to unexpected error.
                else if (throwable instanceof Exception) {
                    Dialogs.AlertDialogs(Epic_details.this, "Information", getResources().getString(R.string.exception));
                    builder_offline.dismiss();
                }

                // Dismissed again here, with a message, because the branches above do not cover
                // every Throwable; a second dismiss is harmless.
                builder_offline.dismiss();
                if (!(throwable instanceof Exception))
                    Dialogs.AlertDialogs(Epic_details.this, "Information", "Failed to connect to the server");


            }
        });

    }

}
