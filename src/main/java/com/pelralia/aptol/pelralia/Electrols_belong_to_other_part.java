/*
 * Records one voter entry (EPIC id, house number, notional number, sub-notional number and a
 * not-marked flag) for the current user's assembly and part. The user's assembly and part come
 * from the stored user id. onCreate wires the form, and the submit handler checks the EPIC id
 * format, the notional-number format, a duplicate EPIC id and house-to-notional consistency
 * against the local VOTER_DATA table. With a network connection, the entry travels get_token →
 * post_Electrols_belong_to_other_part → insert_into_database; without one it is inserted locally
 * as not yet synced. Both paths need the lat and lng fields, which the fused location callbacks
 * fill in.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelralia.aptol.pelralia.Database.DBAdapter;
import com.pelralia.aptol.pelralia.Models.Data_Update_Response;
import com.pelralia.aptol.pelralia.Models.New_offline_data;
import com.pelralia.aptol.pelralia.Models.Token_model_post;
import com.pelralia.aptol.pelralia.Models.Token_response;
import com.pelralia.aptol.pelralia.services.Apis;
import com.pelralia.aptol.pelralia.services.Dialogs;
import com.pelralia.aptol.pelralia.services.HomeData;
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
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Acts as its own Google API connection listener and location listener, so each location fix lands
 * in onLocationChanged on this instance.
 */
public class Electrols_belong_to_other_part extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {
    /**
     * Notional_number holds only the typed tail of the notional number; the A###P### prefix is
     * shown in part_notional_number_txt and prepended at submit time.
     */
    EditText Notional_number, Housenumber, subnotional_number_edt, extended_notional_number;
    TextView part_notional_number_txt, sectionno_tv;
    TextView erhno_tv, partno_tv, epicno_tv, name_of_elector_tv, sectionname_tv;
    Button epic_data_submit, epic_data_clear;
    Apis apis;
    Retrofit retrofit;
    ProgressDialog progressDialog;
    SharedPreferences sharedPreferences;
    Date currentTime;
    EditText epic_number_edt;
    ConstraintLayout btn_layout;
    LocationManager locationManager;
    /**
     * sectionname is built in onCreate from the unpadded assembly and part tokens and is sent both
     * to the server and to the local row.
     */
    String epicno, sectionno, name_of_elector, erhno, partno, classname, sectionname, username;
    CheckBox radio_grp_housenumber;
    String user_id_txt, password_txt;
    LinearLayout notional_extend;
    String housenumber_edt, notional_number_edt;
    Intent intent;
    String offline_data_pass = "";
    String updated_flag = "";
    /**
     * Mode switch driven by the checkbox: 0 means a plain notional number, 1 means the number
     * carries a "/NN" extension typed into extended_notional_number.
     */
    int extended_number = 0;
    String token_value = "";
    /**
     * Reused for each online submit; it is cleared before the single new record is added, so only
     * one record is ever posted.
     */
    List<New_offline_data> offlinedata = new ArrayList<>();
    final static private int REQUEST_CHECK_SETTINGS_GPS = 0x1;
    private final static int REQUEST_ID_MULTIPLE_PERMISSIONS = 0x2;
    /**
     * Both fields receive the zero-padded three-digit assembly and part numbers;
     * add_number_first_ac and add_number_first_part also write into them as a side effect.
     */
    String final_partnumber = "" ;  String final_acnumber = "";
    String subnotional_number = "";
    String epic_id = "";
    /**
     * Kept as strings written by onLocationChanged; both start empty, and the submit paths treat
     * empty or "0.0" as no usable location.
     */
    public String lat = "", lng = "";
    String part_notional_number = "" ;
    public String currentAccuracy;
    DBAdapter dbAdapter;
    String house_number_not_marked = "";
    private GoogleApiClient googleApiClient;
    private Location mylocation;

    boolean epic_pattern_matched = false;
    /**
     * 1 when the EPIC text last matched one of the two accepted formats, -1 otherwise; the submit
     * handler rejects any entry while it is -1.
     */
    int epic_id_flag = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electrols_belong_to_other_part);
        btn_layout = findViewById(R.id.btn_layout);

        Notional_number = findViewById(R.id.Notional_number_edt_other_part);
        Housenumber = findViewById(R.id.Housenumber_edt_other_part);
        subnotional_number_edt = findViewById(R.id.subnotional_number_edt_other_part);
        part_notional_number_txt = findViewById(R.id.notional_number_dummy_other_part);
        epic_data_submit = findViewById(R.id.epic_data_submit_other_part);
        epic_data_clear = findViewById(R.id.epic_data_clear_other_part);
        epic_number_edt = findViewById(R.id.epic_number_new_part);

        // The Retrofit instance and the Apis proxy built from it here are replaced again inside
        // get_token and post_Electrols_belong_to_other_part before each call.
        retrofit = HomeData.intialize_retrofit();
        radio_grp_housenumber = findViewById(R.id.radio_grp_housenumberother_part);
        extended_notional_number = findViewById(R.id.extended_notional_number_other_part);
        notional_extend = findViewById(R.id.notional_extend_other_part);
        notional_extend.setVisibility(View.GONE);
        apis = retrofit.create(Apis.class);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        sharedPreferences = getSharedPreferences("BLO", Context.MODE_PRIVATE);

        // The user id is read only when both keys exist; the tokenizing below expects it to hold
        // at least three "_"-separated parts.
        if (sharedPreferences.contains("USERID") && sharedPreferences.contains("PASSWORD")) {
            user_id_txt = sharedPreferences.getString("USERID", "");
            password_txt = sharedPreferences.getString("PASSWORD", "");
        }

        // The first token is skipped, the second is the assembly number and the third is the part
        // number. For example, "X_7_45" gives ac_number "7" and part_number "45".
        StringTokenizer st = new StringTokenizer(user_id_txt, "_");
        st.nextToken();
        String ac_number = st.nextToken();
        String part_number = st.nextToken();
        // The assembly padding must run before the part padding, because when it pads it stores
        // into final_partnumber; the next line then overwrites that value with the real part
        // number.
        final_acnumber =  add_number_first_ac(ac_number);
        final_partnumber = add_number_first_part(part_number) ;

        if(final_acnumber.length() == 3 && final_partnumber.length() == 3) {
            // Continuing the example, the padded values "007" and "045" give the prefix
            // "A007P045". sectionname uses the raw tokens, giving "S01A7P45".
            part_notional_number = "A"+final_acnumber+"P"+final_partnumber;
            sectionname = "S01A"+ac_number+"P"+part_number;
        }

        part_notional_number_txt.setText(part_notional_number);


        // Replaces the dialog built above with one configured the same way; every later show and
        // dismiss on progressDialog uses this instance.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);

        currentTime = Calendar.getInstance().getTime();
        dbAdapter = new DBAdapter(this);
        // From Android M, location permission is requested at runtime; earlier versions have it
        // granted at install, so device details are read straight away instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermissions();
        } else {
            HomeData.readDeviceDetails(this);
        }
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Must run after locationManager is assigned, because setUpGClient queries it for the GPS
        // provider.
        this.setUpGClient();
        intent = getIntent();
        classname = intent.getStringExtra("class_name");

        epicno_tv = findViewById(R.id.epicno_tv);
        sectionno_tv = findViewById(R.id.sectionno_tv);
        erhno_tv = findViewById(R.id.erhno_tv);
        partno_tv = findViewById(R.id.partno_tv);
        name_of_elector_tv = findViewById(R.id.name_of_elector_tv);
        sectionname_tv = findViewById(R.id.sectionname_tv);

        epic_number_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Re-evaluates validity on every edit, so the flag always reflects the current text
            // rather than an earlier valid value.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // A 10-character id must be three letters followed by seven digits, for example
                // "ABC1234567".
                if (s.length() == 10) {
                    String regexpattren = "^[a-zA-Z][a-zA-Z][a-zA-Z][0-9][0-9][0-9][0-9][0-9][0-9][0-9]$";
                    epic_pattern_matched = Pattern.matches(regexpattren, s.toString());
                    if (epic_pattern_matched) {
                        epic_id_flag = 1;
                    } else {
                        epic_id_flag = -1;
                    }
                } else if (s.length() == 14) {
                    String regexpattrens = "^[a-zA-Z][a-zA-Z][0-9][0-9][0-9][0-9][0-9][0-9][0-9][0-9][0-9][0-9][0-9][0-9]$";
                    epic_pattern_matched = Pattern.matches(regexpattrens, s.toString());
                    if (epic_pattern_matched) {
                        epic_id_flag = 1;
                    } else {
                        epic_id_flag = -1;
                    }
                } else {
                    epic_id_flag = -1;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        epic_data_submit = findViewById(R.id.epic_data_submit_other_part);
        epic_data_clear = findViewById(R.id.epic_data_clear_other_part);
        Notional_number = findViewById(R.id.Notional_number_edt_other_part);

        // Clears the notional, house, extension and sub-notional fields but leaves the EPIC id and
        // the checkbox as they are.
        epic_data_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Notional_number.setText("");
                Housenumber.setText("");
                extended_notional_number.setText("");
                subnotional_number_edt.setText("");
            }

        });

        radio_grp_housenumber.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Switching mode in either direction empties both notional fields, so a number
                // typed for one format is never checked against the other format's pattern.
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

        epic_data_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int flag = 0;
                String extended_query = "";
                // Builds the full notional number from the fixed prefix and the typed tail. For
                // example, "A007P045" + "s01n023" becomes "A007P045S01N023".
                if (extended_number == 0) {
                    notional_number_edt = part_notional_number + Notional_number.getText().toString().toUpperCase().trim();
                } else if (extended_number == 1) {
                    // In extended mode, an empty extension leaves notional_number_edt empty, so
                    // the extended pattern check below fails for it.
                    if(extended_notional_number.getText().toString().isEmpty())
                    {
                        notional_number_edt =  "";
                    }else {
                        notional_number_edt = part_notional_number + Notional_number.getText().toString().toUpperCase().trim() + "/" + extended_notional_number.getText().toString().trim();
                    }
                }
                housenumber_edt = Housenumber.getText().toString().toUpperCase().trim();
                subnotional_number = subnotional_number_edt.getText().toString().trim();
                // The EPIC id is used as typed, without trimming or case change, both for the
                // duplicate lookup and for storage.
                epic_id = epic_number_edt.getText().toString();

                // single quotes are doubled so typed values stay SQL string literals
                dbAdapter.open();
                // The duplicate check covers every row in VOTER_DATA, not only rows updated by
                // this user; any match blocks the save.
                int count = dbAdapter.getRowCount("SELECT count(*) from  VOTER_DATA WHERE epic_id='" + epic_id.replace("'", "''") + "'");
                int dublicate_epic_number_flag;
                if (count == 0) {
                    dublicate_epic_number_flag = 0;
                } else {
                    dublicate_epic_number_flag = -1;
                }
                dbAdapter.close();

                // The extended form adds "/" and exactly two digits, for example
                // "A007P045S01N023/01"; the plain form is "A007P045S01N023". The letters match in
                // either case, but the typed tail is upper-cased anyway.
                String extended_regex = "^[Aa][0-9][0-9][0-9][Pp][0-9][0-9][0-9][Ss][0-9][0-9][Nn][0-9][0-9][0-9][/][0-9][0-9]$";
                String regexpattren = "^[Aa][0-9][0-9][0-9][Pp][0-9][0-9][0-9][Ss][0-9][0-9][Nn][0-9][0-9][0-9]$";
                boolean notional_valid ;

                if(extended_number == 0)
                {
                    notional_valid = Pattern.matches(regexpattren,notional_number_edt);
                }else if(extended_number == 1)
                {
                    notional_valid = Pattern.matches(extended_regex,notional_number_edt);
                }else
                {
                    notional_valid = false;
                }

                // The house/notional cross-check runs only when both fields have text; it is
                // limited to rows this user updated.
                if (!Notional_number.getText().toString().isEmpty() && !housenumber_edt.isEmpty()) {
                    String house_no_sql = housenumber_edt.replace("'", "''");
                    String notional_number_sql = notional_number_edt.replace("'", "''");
                    dbAdapter.open();
                    int housenocount = dbAdapter.getRowCount("SELECT count(*) from  VOTER_DATA WHERE house_no='" + house_no_sql + "' and updated_by='" + user_id_txt + "'" + extended_query);
                    int notionalcount = dbAdapter.getRowCount("SELECT count(*) from  VOTER_DATA WHERE notional_number='" + notional_number_sql + "' and updated_by='" + user_id_txt + "'" + extended_query);
                    Log.d("notionalcount", notionalcount+"  ");
                    dbAdapter.close();

                    if(!notional_valid)
                    {
                        Toast.makeText(Electrols_belong_to_other_part.this, "Please Enter Valid Notional Number", Toast.LENGTH_SHORT).show();
                    }
                    // If this user already has a row with the same house number, that row's
                    // notional number must equal the new one; otherwise flag becomes 1.
                    if (housenocount > 0 && notional_valid) {
                        dbAdapter.open();
                        String notional = dbAdapter.getSingleValue("SELECT notional_number from  VOTER_DATA WHERE house_no='" + house_no_sql + "' and updated_by='" + user_id_txt + "'" + extended_query);
                        dbAdapter.close();

                        if (notional.equals(notional_number_edt)) {
                            flag = 0;
                        } else {
                            flag = 1;
                        }
                    }
                    // This is the reverse check: an existing row with the same notional number
                    // must carry the same house number, or flag becomes 1.
                    if (notionalcount > 0 && notional_valid) {
                        dbAdapter.open();
                        String house_no = dbAdapter.getSingleValue("SELECT house_no from  VOTER_DATA WHERE notional_number='" + notional_number_sql + "' and updated_by='" + user_id_txt + "'" + extended_query);
                        dbAdapter.close();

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

                // The checks run in a fixed order and only the first failing one is reported:
                // empty fields first, then the house/notional conflict, EPIC format, duplicate
                // EPIC and notional format. Only an entry passing all of them is saved.
                if (Notional_number.getText().toString().equalsIgnoreCase("")) {
                    Notional_number.requestFocus();
                    Notional_number.setError("Enter Notional Number");
                }  else if (extended_number == 1 && Notional_number.getText().toString().equalsIgnoreCase("")) {
                    Notional_number.requestFocus();
                    Notional_number.setError("Enter Notional Number");
                } else if (extended_number == 1 && extended_notional_number.getText().toString().equalsIgnoreCase("")) {
                    extended_notional_number.requestFocus();
                    extended_notional_number.setError("Enter Notional Number");
                } else if (housenumber_edt.equalsIgnoreCase("")) {
                    Housenumber.requestFocus();
                    Housenumber.setError("Enter House Number");
                } else if (flag == 1) {
                    progressDialog.dismiss();
                    Dialogs.AlertDialogs(Electrols_belong_to_other_part.this, "Information", getResources().getString(R.string.House_number_error));
                } else if (epic_id_flag == -1) {
                    Dialogs.AlertDialogs(Electrols_belong_to_other_part.this, "Information", "Please Enter Valid Epic Id");
                } else if (dublicate_epic_number_flag == -1) {
                    Dialogs.AlertDialogs(Electrols_belong_to_other_part.this, "Information", "Epic number already Exists");
                } else if (!notional_valid) {
                    Toast.makeText(Electrols_belong_to_other_part.this, "Please Enter Valid Notional Number", Toast.LENGTH_SHORT).show();
                } else {

                    // The network state decides the path: online entries go to the server first
                    // and are stored only after it accepts them; offline entries are stored
                    // directly for a later sync.
                    if (HomeData.isNetworkAvailable(Electrols_belong_to_other_part.this)) {

                        // No request is made until a fix with accuracy has set lat and lng; a
                        // missing fix or one without accuracy (stored as "0.0") only produces the
                        // toast.
                        if (lat.equals("0.0") || lng.equals("0.0") || lat.isEmpty() || lng.isEmpty()) {
                            Toast.makeText(Electrols_belong_to_other_part.this, "Turn on device location", Toast.LENGTH_SHORT).show();
                        } else {
                            offlinedata.clear();
                            // The checkbox state is sent as "1" or "0" and is also written to the
                            // Housenotmarked column.
                            if (radio_grp_housenumber.isChecked()) {
                                house_number_not_marked = "1";
                            } else {
                                house_number_not_marked = "0";
                            }

                            // The record carries the unpadded ac_number and part_number tokens
                            // from onCreate, not the padded three-digit forms.
                            New_offline_data offline_data = new New_offline_data(ac_number, part_number, housenumber_edt, user_id_txt,
                                    epic_id, sectionname, notional_number_edt, subnotional_number, house_number_not_marked, "");
                            offlinedata.add(offline_data);
                            get_token(offlinedata);
                        }

                    } else {
                        // Offline path: the row is marked is_sync "n" and editext_flag "n", where
                        // the online path writes "y" for both after the server accepts the entry.
                        progressDialog.show();
                        ContentValues cv = new ContentValues();
                        // The house and notional numbers are stored as validated above.
                        cv.put("house_no", housenumber_edt);
                        cv.put("notional_number", notional_number_edt);
                        if (radio_grp_housenumber.isChecked()) {
                            cv.put("Housenotmarked", "1");
                        } else {
                            cv.put("Housenotmarked", "0");
                        }

                        cv.put("section_name", sectionname);
                        cv.put("epic_id", epic_id);
                        cv.put("SubNotionalNumber", subnotional_number);
                        cv.put("physically_not_available", "0");
                        cv.put("updated_by", user_id_txt);
                        cv.put("editext_flag", "n");
                        // Stored as local time in the "yyyy-MM-dd HH:mm:ss" pattern with a 24-hour
                        // clock.
                        cv.put("updatede_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                        cv.put("not_available", "1");
                        cv.put("is_sync", "n");
                        Log.d("lat_lng", "  a" + lat + "  " + lng);

                        // The location guard runs after the row is built, so a missing fix
                        // discards it and closes the spinner without touching the database.
                        if (lat.equals("0.0") || lng.equals("0.0") || lat.isEmpty() || lng.isEmpty()) {
                            Toast.makeText(Electrols_belong_to_other_part.this, "Turn on device location", Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        } else {
                            dbAdapter.open();
                            long id = dbAdapter.insertTableData("VOTER_DATA", cv);
                            dbAdapter.close();
                            // An id of -1 from insertTableData is treated as a failed insert and
                            // reported with a toast; any other value counts as saved.
                            if (id != -1) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(Electrols_belong_to_other_part.this);
                                builder.setMessage("Saved Sucessfully")
                                        .setCancelable(false)
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(final DialogInterface dialog, final int id) {
                                                Intent intent = new Intent();
                                                intent.putExtra("UPDATED", "1");
                                                // Result code 6 with UPDATED "1" tells the calling
                                                // screen a row was added; onBackPressed uses the
                                                // same code with an empty UPDATED value.
                                                setResult(6, intent);
                                                finish();
                                            }
                                        });
                                builder.show();
                                progressDialog.dismiss();
                            } else {
                                progressDialog.dismiss();
                                Toast.makeText(Electrols_belong_to_other_part.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                }
            }
        });
    }

    /**
     * lng starts empty, so the first call from onCreate always builds and connects the client;
     * connecting leads to onConnected, which starts the permission and location flow.
     */
    private synchronized void setUpGClient() {
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || lat == null || lng.isEmpty()) {
            googleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
            googleApiClient.connect();
        }
    }

    /**
     * Only fine location is requested, under REQUEST_ID_MULTIPLE_PERMISSIONS. When it is already
     * granted, location starts at once; otherwise the flow continues in
     * onRequestPermissionsResult.
     */
    private void checkPermissions() {
        int permissionLocation = ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (permissionLocation != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
            if (!listPermissionsNeeded.isEmpty()) {
                ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray
                        (new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            }
        } else {
            getMyLocation();
        }

    }

    /**
     * Does nothing until the client exists and is connected, so the call from onCreate on Android
     * M and later is a no-op and the real start comes from onConnected.
     */
    private void getMyLocation() {
        if (googleApiClient != null) {
            if (googleApiClient.isConnected()) {

                int permissionLocation = ContextCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_FINE_LOCATION);
                if (permissionLocation == PackageManager.PERMISSION_GRANTED) {
                    // The last known location may be null; lat and lng are set only by
                    // onLocationChanged, never from this value.
                    mylocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
                    // Asks for high-accuracy updates every 3000 ms, delivered to onLocationChanged
                    // on this activity until onDestroy removes them.
                    LocationRequest locationRequest = new LocationRequest();
                    locationRequest.setInterval(3000); // 3 seconds interval
                    locationRequest.setFastestInterval(3000);
                    locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                    final LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
                    // setAlwaysShow makes the settings check offer the system prompt to turn
                    // location on, rather than failing quietly.
                    builder.setAlwaysShow(true);
                    LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
                    PendingResult<LocationSettingsResult> result =
                            LocationServices.SettingsApi
                                    .checkLocationSettings(googleApiClient, builder.build());
                    result.setResultCallback(new ResultCallback<LocationSettingsResult>() {


                        @Override
                        public void onResult(LocationSettingsResult result) {
                            final Status status = result.getStatus();

                            // The settings result only affects mylocation or the system prompt;
                            // the update request above has already been made whatever the outcome.
                            switch (status.getStatusCode()) {
                                case LocationSettingsStatusCodes.SUCCESS:
                                    int permissionLocation = ContextCompat.checkSelfPermission(Electrols_belong_to_other_part.this,
                                            Manifest.permission.ACCESS_FINE_LOCATION);
                                    if (permissionLocation == PackageManager.PERMISSION_GRANTED) {
                                        mylocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
                                    }
                                    break;
                                // Shows the system dialog for enabling location; its result comes
                                // back to this activity under REQUEST_CHECK_SETTINGS_GPS, and a
                                // failure to launch it is ignored.
                                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

                                    try {

                                        status.startResolutionForResult(Electrols_belong_to_other_part.this, REQUEST_CHECK_SETTINGS_GPS);
                                    } catch (IntentSender.SendIntentException e) {

                                    }
                                    break;
                                // When the settings cannot be changed, the code takes no action
                                // and the form keeps reporting a missing location at submit.
                                case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                    break;
                            }
                        }
                    });
                }

            }
        }
    }

    /**
     * Runs only after the server accepts the entry, and reads the same fields the submit handler
     * filled in.
     */
    private void insert_into_database() {
        ContentValues cv = new ContentValues();
        cv.put("house_no", housenumber_edt);
        cv.put("notional_number", notional_number_edt);
        if (radio_grp_housenumber.isChecked()) {
            cv.put("Housenotmarked", "1");
        } else {
            cv.put("Housenotmarked", "0");
        }

        cv.put("section_name", sectionname);
        cv.put("epic_id", epic_id);
        cv.put("SubNotionalNumber", subnotional_number);
        cv.put("physically_not_available", "0");
        cv.put("updated_by", user_id_txt);
        // "y" for both editext_flag and is_sync marks this row as already accepted by the server,
        // unlike the offline insert.
        cv.put("editext_flag", "y");
        cv.put("updatede_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        cv.put("not_available", "1");
        cv.put("is_sync", "y");
        Log.d("lat_lng", "  a" + lat + "  " + lng);

        // The row is inserted only when lat and lng hold a usable fix, mirroring the guard used
        // before posting.
        if (!lat.equals("0.0") && !lng.equals("0.0") && !lat.isEmpty() && !lng.isEmpty()) {
            dbAdapter.open();
            long id = dbAdapter.insertTableData("VOTER_DATA", cv);
            dbAdapter.close();
            if (id != -1) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Electrols_belong_to_other_part.this);
                builder.setMessage("Saved Sucessfully")
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                Intent intent = new Intent();
                                intent.putExtra("UPDATED", "1");
                                setResult(6, intent);
                                finish();
                            }
                        });
                builder.show();
                progressDialog.dismiss();
            } else {
                progressDialog.dismiss();
                Toast.makeText(Electrols_belong_to_other_part.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Location is retried whatever the user answered; getMyLocation checks the permission itself,
     * so a denial leaves location off.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_ID_MULTIPLE_PERMISSIONS) {
            getMyLocation();
        }
    }

    /**
     * Location updates are removed while the client is still connected, and only then is it
     * disconnected, so no callback reaches a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        if (googleApiClient != null) {
            if (googleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
            }
            googleApiClient.disconnect();
        }
        super.onDestroy();
    }

    /**
     * Each (re)connection restarts the permission check, which starts location updates once
     * permission is held.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {

        checkPermissions();
    }

    @Override
    public void onConnectionSuspended(int cause_code) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * A fix without accuracy sets lat and lng to "0.0", which both submit paths reject as no
     * location.
     */
    @Override
    public void onLocationChanged(Location location) {
        mylocation = location;
        if (mylocation != null) {
            // Math.round on the float accuracy gives an int, shown as a double string, so 12.6 m
            // becomes "13.0". It is set before the hasAccuracy check, even for fixes without
            // accuracy.
            currentAccuracy = Double.toString(Math.round(location.getAccuracy()));
            if (location.hasAccuracy()) {
                lat = Double.toString(mylocation.getLatitude());
                lng = Double.toString(mylocation.getLongitude());
            } else {
                lat = "0.0";
                lng = "0.0";
            }
        }
    }

    /**
     * Finishes without setting a result, unlike onBackPressed, so the caller gets whatever result
     * was set before.
     */
    public void arrowback(View view) {

        updated_flag = "1";
        finish();

    }

    @Override
    public void onBackPressed() {
        updated_flag = "1";
        Intent intent = new Intent();
        intent.putExtra("UPDATED", "");
        setResult(6, intent);
        finish();
    }

    /**
     * Posts the single-record list with the token from get_token. Only a body whose first element
     * has response id "200" leads to the local insert; any other outcome shows a dialog.
     */
    public void post_Electrols_belong_to_other_part(List<New_offline_data> offlinedata, String token_value) {
        progressDialog.show();

        Retrofit retrofit = HomeData.intialize_retrofit();
        apis = retrofit.create(Apis.class);

        Call<List<Data_Update_Response>> responseBodyCall =
                apis.post_method_other_part(offlinedata, token_value);
        responseBodyCall.enqueue(new retrofit2.Callback<List<Data_Update_Response>>() {
            @Override
            public void onResponse(Call<List<Data_Update_Response>> call, Response<List<Data_Update_Response>> response) {
                // The spinner is closed before the body is examined; on success
                // insert_into_database then shows its own confirmation.
                if (response.isSuccessful()) {
                    List<Data_Update_Response> response_data = response.body();

                    progressDialog.dismiss();
                    // An empty response list or no body is reported as a failure.
                    if (response_data != null && response_data.size() > 0) {
                        if (response_data.get(0).getResponseId().equals("200")) {
                            insert_into_database();
                        } else {
                            // The server's own message for the first element is shown, and nothing
                            // is stored locally.
                            Dialogs.AlertDialogs(Electrols_belong_to_other_part.this, "Information", response_data.get(0).getResonseString());
                            progressDialog.dismiss();
                        }
                    } else {
                        progressDialog.dismiss();
                        Dialogs.AlertDialogs(Electrols_belong_to_other_part.this, "Information", getResources().getString(R.string.onFailure));
                    }
                } else {
                    progressDialog.dismiss();
                    Dialogs.AlertDialogs(Electrols_belong_to_other_part.this, "Information", getResources().getString(R.string.onFailure));
                }
            }

            @Override
            public void onFailure(Call<List<Data_Update_Response>> call, Throwable throwable) {
                // SocketTimeoutException is an IOException, so it is tested first to get the
                // timeout message instead of the generic connection one.
                if (throwable instanceof SocketTimeoutException) {
                    Dialogs.AlertDialogs(Electrols_belong_to_other_part.this, "Information", getResources().getString(R.string.timeout));
                    progressDialog.dismiss();
                } else if (throwable instanceof IOException) {
                    Dialogs.AlertDialogs(Electrols_belong_to_other_part.this, "", "Failed to connect to the server");
                    progressDialog.dismiss();
                } else if (throwable instanceof Exception) {
                    Dialogs.AlertDialogs(Electrols_belong_to_other_part.this, "Information", getResources().getString(R.string.exception));
                    progressDialog.dismiss();
                }
                // Throwables that are not Exceptions (Errors) get a connection message here; they
                // skip the branches above, so the spinner is not dismissed for them.
                if (!(throwable instanceof Exception))
                    Dialogs.AlertDialogs(Electrols_belong_to_other_part.this, "Information", "Failed to connect to the server");
            }
        });
    }
    /**
     * Left-pads to three digits by prepending "0" and recursing through add_number_first_part. For
     * "7": "07" then "007", which is returned and also left in final_partnumber. A three-character
     * value is returned as is.
     */
    public String add_number_first_ac(String ac_number){
        if(ac_number.length() == 3){
            final_acnumber = ac_number;
            return final_acnumber;
        }else{
            return add_number_first_part( "0" +ac_number);
        }
    }

    /**
     * Recurses, adding a leading "0" each time, until the text is three characters long; the
     * innermost call stores the result in final_partnumber, and each level returns that field. For
     * "45" it stores and returns "045".
     */
    public String add_number_first_part(String part_number){
        if(part_number.length() == 3){
            final_partnumber = part_number;
        }else{
            add_number_first_part( "0" +part_number);
        }
        return final_partnumber;
    }
    /**
     * First step of the online path: it fetches a token with the credentials model from HomeData
     * and, on status "200", hands the token and the record list to
     * post_Electrols_belong_to_other_part.
     */
    public void  get_token(List<New_offline_data> offlinedata) {

        // Uses its own spinner, separate from progressDialog, which the post step shows.
        final ProgressDialog builder_offline = new ProgressDialog(this);
        builder_offline.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        builder_offline.setCancelable(false);
        builder_offline.setMessage("Loading...");


        Retrofit retrofit = HomeData.intialize_retrofit();
        apis = retrofit.create(Apis.class);
        builder_offline.show();

        Token_model_post token_model_post = HomeData.get_token_Model();
        Call<Token_response> token_responseCall =
                apis.gettoken(token_model_post);
        token_responseCall.enqueue(new retrofit2.Callback<Token_response>() {
            @Override
            public void onResponse(Call<Token_response> call, Response<Token_response> response) {
                if (response.isSuccessful()) {
                    Token_response token_response = response.body();
                    // A successful response with a null body or a status other than "200" is
                    // shown as a failure.
                    if (token_response != null) {
                        if (token_response.getStatusCode().equals("200")) {
                            token_value = token_response.getToken();
                            // The post shows progressDialog before this spinner is dismissed, so a
                            // spinner stays on screen between the two requests.
                            Electrols_belong_to_other_part.this.post_Electrols_belong_to_other_part(offlinedata,token_value);
                            builder_offline.dismiss();
                        } else {
                            token_value = "";
                            builder_offline.dismiss();
                            Dialogs.AlertDialogs(Electrols_belong_to_other_part.this, "Information", getResources().getString(R.string.onFailure));
                        }
                    } else {
                        builder_offline.dismiss();
                        Dialogs.AlertDialogs(Electrols_belong_to_other_part.this, "Information", getResources().getString(R.string.onFailure));
                    }
                } else {
                    // An unsuccessful HTTP response clears the stored token and stops the chain;
                    // nothing is posted or saved.
                    token_value = "";
                    Dialogs.AlertDialogs(Electrols_belong_to_other_part.this, "", "Failed to connect to the server");
                    builder_offline.dismiss();
                }
            }

            @Override
            public void onFailure(Call<Token_response> call, Throwable throwable) {
                // Same order as the post callback: timeout before other I/O errors, then any other
                // Exception.
                if (throwable instanceof SocketTimeoutException) {
                    Dialogs.AlertDialogs(Electrols_belong_to_other_part.this, "Information", getResources().getString(R.string.timeout));
                    builder_offline.dismiss();
                } else if (throwable instanceof IOException) {
                    Dialogs.AlertDialogs(Electrols_belong_to_other_part.this, "", "Failed to connect to the server");
                    builder_offline.dismiss();
                } else if (throwable instanceof Exception) {
                    Dialogs.AlertDialogs(Electrols_belong_to_other_part.this, "Information", getResources().getString(R.string.exception));
                    builder_offline.dismiss();
                }

                // Dismissed again here so the spinner also closes for throwables that are not
                // Exceptions; a second dismiss of a closed dialog has no effect.
                builder_offline.dismiss();
                if (!(throwable instanceof Exception))
                    Dialogs.AlertDialogs(Electrols_belong_to_other_part.this, "Information", "Failed to connect to the server");

            }
        });
    }
}
