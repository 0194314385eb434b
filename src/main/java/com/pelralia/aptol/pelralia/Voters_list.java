/*
 * Shows one worker's voter records from the local VOTER_DATA table, filtered by a spinner and a
 * navigation drawer, and uploads locally edited rows to the server in batches. Every list query
 * keeps only rows whose updated_by matches the USERID stored in the "BLO" preferences. Each filter
 * change rebuilds voters_lists_data and a new Custom_voter_list through get_data_adapter. On first
 * open with a network and no local rows, RequestServer fetches the data and calls back Success. An
 * upload runs upload_data_to_server, then get_token, then upload_data or upload_other_data, then
 * marks the sent rows with editext_flag and is_sync set to 'y' and reloads the list; the batch
 * lists and token_value are fields shared along that chain.
 */
package com.pelralia.aptol.pelralia;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.pelralia.aptol.pelralia.Adapters.Custom_voter_list;
import com.pelralia.aptol.pelralia.Database.DBAdapter;
import com.pelralia.aptol.pelralia.Models.Data_Update_Response;
import com.pelralia.aptol.pelralia.Models.Epic_Post_Body;
import com.pelralia.aptol.pelralia.Models.New_offline_data;
import com.pelralia.aptol.pelralia.Models.Token_model_post;
import com.pelralia.aptol.pelralia.Models.Token_response;
import com.pelralia.aptol.pelralia.Models.Voter_model;
import com.pelralia.aptol.pelralia.services.Apis;
import com.pelralia.aptol.pelralia.services.Dialogs;
import com.pelralia.aptol.pelralia.services.HomeData;
import com.pelralia.aptol.pelralia.services.RequestServer;
import com.pelralia.aptol.pelralia.services.ServerResponseListener;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Two listener roles meet here. As the ServerResponseListener passed to RequestServer, it receives
 * Success, Fail, NetworkNotAvail and AppUpdate. As the drawer's item listener, registered in
 * navigation_setup, it receives onNavigationItemSelected.
 */
@SuppressWarnings("ALL")
public class Voters_list extends AppCompatActivity implements ServerResponseListener,
        NavigationView.OnNavigationItemSelectedListener {
    /**
     * One dialog is shared by the filter reloads and the whole upload chain. It is not cancelable,
     * so every path that shows it must reach a dismiss. Several paths dismiss it more than once;
     * dismissing a dialog that is already closed has no effect.
     */
    ProgressDialog progressDialog;
    Intent intent_data;
    DBAdapter dbAdapter;
    SharedPreferences sharedPreferences;
    /**
     * Read from preferences in onCreate, only when both keys exist, and read again in
     * update_recyclearview. Every SQL string in this class puts user_id_txt between quotes. If it
     * was never set, Java string concatenation writes the text null into the query.
     */
    String user_id_txt, password_txt;
    Retrofit retrofit;
    RecyclerView voter_list;
    Button electors_belong_to_other_part, upload_bulk_data;
    Apis apis;
    /**
     * Holds the token that get_token receives. It is set only when the status is "200" and cleared
     * on the other token answers. upload_data and upload_other_data send it with their batch.
     */
    String token_value = "";
    /**
     * Batch built by upload_data_to_server for the Pending to upload mode. get_token's callback
     * and insert_into_database both read this field, so it must stay unchanged until the sent rows
     * have been marked.
     */
    List<Epic_Post_Body> epic_post_bodies = new ArrayList<>();
    Spinner spinner_filter;
    /**
     * Batch built for the other-part mode. It is read later by upload_other_data and
     * mark_other_part_synced through get_token's callback, so it must keep its content until those
     * finish.
     */
    List<New_offline_data> offlinedata= new ArrayList<>();
    /**
     * Last list query built. The spinner cases, the two reload helpers and the first two cases of
     * onActivityResult write it.
     */
    String query = "";
    EditText search_epic_number;
    TextView error_msg_in_voter_list;
    Custom_voter_list custom_voter_list;
    /**
     * Entries of R.array.spinner_list; only the first is used, for a log line. The filters compare
     * the spinner's selected text with literal labels, so this array and those labels must stay in
     * step.
     */
    String[] array_items;
    /**
     * Backing list shared with each Custom_voter_list. get_data_adapter and update_recyclearview
     * clear it. The offline branch of onCreate, Success and get_to_adapter append to it as it
     * stands.
     */
    List<Voter_model> voters_lists_data = new ArrayList<>();
    NavigationView navigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dummy_nav_voter_list);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Loading...");
        dbAdapter = new DBAdapter(Voters_list.this);
        // The Retrofit kept in this field is reused by upload_data. upload_other_data and
        // get_token build their own.
        retrofit = HomeData.intialize_retrofit();
        apis = retrofit.create(Apis.class);
        error_msg_in_voter_list = findViewById(R.id.error_msg_in_voter_list);/*Error msg*/
        electors_belong_to_other_part = findViewById(R.id.electors_belong_to_other_part); /*go_to_beleong_to_other_part*/
        // Both the empty-state message and the bulk upload button start hidden. The filter
        // handlers and visibility() switch them later.
        error_msg_in_voter_list.setVisibility(View.GONE);
        voter_list = findViewById(R.id.voters_list);/*Adapter*/
        upload_bulk_data = findViewById(R.id.upload_bulk_data);
        upload_bulk_data.setVisibility(View.GONE);
        spinner_filter = findViewById(R.id.blo_filter); /*Filter*/
        search_epic_number = findViewById(R.id.search_epic_number);/*Search Filter*/
        navigation_setup();
        // Vertical list with divider lines. setHasFixedSize tells RecyclerView that changes to the
        // content do not change the size of the list view itself.
        RecyclerView.LayoutManager mlayoutmanager = new LinearLayoutManager(Voters_list.this);
        voter_list.setHasFixedSize(true);
        voter_list.setLayoutManager(mlayoutmanager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(Voters_list.this,
                DividerItemDecoration.VERTICAL);
        voter_list.addItemDecoration(dividerItemDecoration);
        sharedPreferences = getSharedPreferences("BLO", MODE_PRIVATE);
        array_items = getResources().getStringArray(R.array.spinner_list);
        Log.d("items", array_items[0]);
        // Menu item 1 is the one the "All" filter checks, so the drawer starts in step with the
        // spinner's first label.
        navigationView.getMenu().getItem(1).setChecked(true);
        electors_belong_to_other_part.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the other-part screen with request code 6. onActivityResult acts on result
                // codes 3 or 6 and reloads the list when the screen returns UPDATED as "1".
                Intent intent = new Intent(Voters_list.this, Electrols_belong_to_other_part.class);
                startActivityForResult(intent, 6);
            }
        });
        /*Selected Filters in Spinner*/
        spinner_filter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.d("selected_item", String.valueOf(parent.getSelectedItem()));
                // This suffix excludes rows flagged not_available='1', so the All and default
                // lists show only this part's electors. Flagged rows appear only under the
                // other-part filter.
                String other_part = " and not_available!='1' ";
                // The switch matches the visible label text, so renaming an array entry sends that
                // entry to default. Each case also checks the drawer item with the same meaning,
                // which keeps the spinner and the drawer in step.
                switch (parent.getSelectedItem().toString()) {
                    case "All":/*All*/
                        visibility();
                        navigationView.getMenu().getItem(1).setChecked(true);
                        // For a user id AB1 this produces SELECT * from VOTER_DATA WHERE
                        // updated_by='AB1' and not_available!='1'.
                        query = "SELECT *  from  VOTER_DATA WHERE  updated_by='" + user_id_txt + "'" + other_part;
                        get_data_adapter(query);
                        break;
                    case "Pending to capture":/*Pending To Capture*/
                        navigationView.getMenu().getItem(2).setChecked(true);
                        visibility();
                        // Lists rows with editext_flag='0'. This query has no not_available
                        // condition, so other-part rows with that flag appear here as well.
                        query = "SELECT *  from  VOTER_DATA WHERE  " +
                                "editext_flag='0' and updated_by='" + user_id_txt + "'";
                        get_data_adapter(query);
                        break;
                    case "Pending to upload":/*Pending To Upload*/
                        // visibility() shows the upload button for this label. The count below can
                        // hide it again, so the order of these two steps matters.
                        visibility();
                        navigationView.getMenu().getItem(3).setChecked(true);
                        dbAdapter.open();
                        String not_other_part = " and not_available!='1'";
                        // The count runs in its own open and close of the adapter, before
                        // get_data_adapter opens it again. The button stays visible only if at
                        // least one non-other-part row still has editext_flag='n'.
                        int count = dbAdapter.getRowCount("SELECT count(*)  from  VOTER_DATA " +
                                "WHERE  editext_flag='n' and updated_by='" + user_id_txt + "' " + not_other_part);
                        dbAdapter.close();
                        if (count > 0) {
                            upload_bulk_data.setVisibility(View.VISIBLE);
                        } else {
                            upload_bulk_data.setVisibility(View.GONE);
                        }
                        // Lists the newest edits first. datetime() parses the yyyy-MM-dd HH:mm:ss
                        // text that the marking methods write into updatede_date.
                        query = "SELECT *  from  VOTER_DATA WHERE  editext_flag='n'" +
                                " and updated_by='" + user_id_txt + "'" + not_other_part + "ORDER BY datetime(updatede_date) DESC ";
                        get_data_adapter(query);
                        break;
                    case "Completed":/*Completed*/
                        navigationView.getMenu().getItem(4).setChecked(true);
                        visibility();
                        // Lists rows with editext_flag='y', the value insert_into_database and
                        // mark_other_part_synced write after an upload the server accepts.
                        query = "SELECT *  from  VOTER_DATA WHERE  " +
                                "editext_flag='y' and updated_by='" + user_id_txt + "'" +
                                "ORDER BY datetime(updatede_date) DESC ";
                        get_data_adapter(query);
                        break;
                    case "Elector belong to other part":/*Electors_belong_to_other_part*/
                        navigationView.getMenu().getItem(5).setChecked(true);
                        visibility();
                        String only_other_part = " and not_available='1'";
                        dbAdapter.open();
                        // Counts every flagged row of this user, whatever its editext_flag. Any
                        // such row keeps the upload button visible.
                        int other_part_count = dbAdapter.getRowCount("SELECT count(*)  from  VOTER_DATA WHERE  " +
                                "updated_by='" + user_id_txt + "' " + only_other_part);
                        dbAdapter.close();
                        if (other_part_count > 0) {
                            upload_bulk_data.setVisibility(View.VISIBLE);
                        } else {
                            upload_bulk_data.setVisibility(View.GONE);
                        }
                        query = "SELECT *  from  VOTER_DATA " +
                                "WHERE  not_available='1' and updated_by='" + user_id_txt + "'";
                        get_data_adapter(query);
                        break;
                    // Any label not listed above gets the same rows as All, but leaves the drawer
                    // check unchanged.
                    default:
                        visibility();
                        query = "Select * from VOTER_DATA"
                                + " where updated_by='" + user_id_txt + "' " + other_part;
                        get_data_adapter(query);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        upload_bulk_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the two upload-capable labels do anything; any other selection ignores the
                // click even with a network. The suffix passed becomes the tail of the WHERE
                // clause in upload_data_to_server and decides which rows form the batch.
                String selected_item = spinner_filter.getSelectedItem().toString();
                if (HomeData.isNetworkAvailable(Voters_list.this)) {
                    if (selected_item.equals("Elector belong to other part")) {
                        String query = " and not_available='1'";
                        // The mode string "electrol_other_data" makes the batch from
                        // New_offline_data bodies, and get_token later routes it to
                        // upload_other_data.
                        upload_data_to_server(query, "electrol_other_data");
                    } else if (selected_item.equals("Pending to upload")) {
                        String query = " and not_available!='1'";
                        upload_data_to_server(query, "pending_to_upload");

                    }

                } else {
                    Toast.makeText(Voters_list.this, "Network Not Available, Please try Again!!", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Without both stored credentials nothing is loaded here. The list then waits for the
        // spinner's first selection, and user_id_txt stays unset.
        if (sharedPreferences.contains("USERID") && sharedPreferences.contains("PASSWORD")) {
            user_id_txt = sharedPreferences.getString("USERID", "");
            password_txt = sharedPreferences.getString("PASSWORD", "");
            if (HomeData.isNetworkAvailable(Voters_list.this)) {
                dbAdapter.open();
                int count = dbAdapter.getRowCount("SELECT count(*) " +
                        "from  VOTER_DATA" +
                        " where updated_by='" + user_id_txt + "' ");
                Log.d("check_count", count + " ");
                dbAdapter.close();
                // Online, the server is asked for data only when this user has no local rows.
                // Otherwise the spinner's initial selection fills the list. RequestServer reports
                // back through Success with the tag GETVOTERSDATA.
                if (count <= 0) {
                    RequestServer request = new RequestServer
                            (Voters_list.this, user_id_txt, password_txt);
                    request.ProccessRequest(Voters_list.this, "GETVOTERSDATA");
                }
            } else {
                dbAdapter.open();
                int count = dbAdapter.getRowCount("SELECT count(*) " +
                        "from VOTER_DATA" +
                        " where updated_by='" + user_id_txt + "' ");
                dbAdapter.close();
                // Offline with local rows, every row of this user is listed, other-part rows
                // included. acno is left empty here instead of being read from the cursor.
                if (count >= 1) {
                    dbAdapter.open();
                    String query = "Select * from VOTER_DATA"
                            + " where updated_by='" + user_id_txt + "' ";
                    Cursor cursor = dbAdapter.getTableDataCursor(query);
                    if (cursor.getCount() > 0) {
                        if (cursor.moveToFirst()) {
                            do {
                                String acno = "";
                                String partno = cursor.getString(cursor.getColumnIndex("part_no"));
                                String sctionno = cursor.getString(cursor.getColumnIndex("section_no"));
                                String houseno = cursor.getString(cursor.getColumnIndex("er_house_no"));
                                String name = cursor.getString(cursor.getColumnIndex("er_name"));
                                String id = cursor.getString(cursor.getColumnIndex("epic_id"));
                                String sectionname = cursor.getString(cursor.getColumnIndex("section_name"));
                                String notional_number = cursor.getString(cursor.getColumnIndex("notional_number"));
                                String house_nos = cursor.getString(cursor.getColumnIndex("house_no"));
                                String subnotional_number = cursor.getString(cursor.getColumnIndex("SubNotionalNumber"));
                                String serialnumber = cursor.getString(cursor.getColumnIndex("serialNumber"));
                                String physically_not_available = cursor.getString(cursor.getColumnIndex("physically_not_available"));
                                String flag = cursor.getString(cursor.getColumnIndex("editext_flag"));
                                String housenot_marked = cursor.getString(cursor.getColumnIndex("Housenotmarked"));
                                String remarks = cursor.getString(cursor.getColumnIndex("Remarks"));
                                voters_lists_data.add(new Voter_model(acno, partno, sctionno, houseno, name,
                                        id, sectionname, notional_number, subnotional_number, house_nos, serialnumber,
                                        physically_not_available, flag, housenot_marked, remarks));
                            } while (cursor.moveToNext());
                        }
                    }
                    cursor.close();
                    dbAdapter.close();
                    if (voters_lists_data.size() == 0) {
                        voter_list.setVisibility(View.GONE);
                        error_msg_in_voter_list.setVisibility(View.VISIBLE);
                    } else {
                        voter_list.setVisibility(View.VISIBLE);
                        error_msg_in_voter_list.setVisibility(View.GONE);
                        custom_voter_list = new Custom_voter_list(this, voters_lists_data,
                                "voterlist_class", user_id_txt);
                        voter_list.setAdapter(custom_voter_list);
                    }

                } else {
                    // Offline with no local rows, there is nothing to show until a network is
                    // available.
                    Toast.makeText(this, "Please Connect To Network", Toast.LENGTH_SHORT).show();
                }

            }

        }
        search_epic_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering goes through the current adapter's Filter. With an empty backing list,
                // each keystroke only shows a toast.
                if (voters_lists_data.size() > 0) {
                    //Call filter method
                    if (custom_voter_list != null) {
                        custom_voter_list.getFilter().filter(s);
                    }
                } else {
                    Toast.makeText(Voters_list.this, "No Data Found", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Must run before any getMenu() call on navigationView; onCreate calls it ahead of the first
     * one.
     */
    private void navigation_setup() {
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
    }

    private void visibility() {
        // Sets the two buttons from the spinner label. The other-part label and Pending to upload
        // show the bulk upload button and hide the other-part button; every other label does the
        // reverse. The other-part label is caught by the first test, so the second test acts only
        // for Pending to upload.
        String selected_item = spinner_filter.getSelectedItem().toString();
        if (selected_item.equals("Elector belong to other part")) {
            electors_belong_to_other_part.setVisibility(View.GONE);
            upload_bulk_data.setVisibility(View.VISIBLE);
        } else if (selected_item.equals("Elector belong to other part") || selected_item.equals("Pending to upload")) {
            upload_bulk_data.setVisibility(View.VISIBLE);
            electors_belong_to_other_part.setVisibility(View.GONE);
        } else {
            electors_belong_to_other_part.setVisibility(View.VISIBLE);
            upload_bulk_data.setVisibility(View.GONE);
        }
    }

    /*Upload Data To Server From Offline Storage*/
    private void upload_data_to_server(String query, String upload_type) {
        // Builds one batch from this user's rows that are still pending, that is is_sync='n' and
        // editext_flag='n', plus the caller's suffix. For example, the other-part button adds "
        // and not_available='1'", so only flagged, unsent, edited rows go into the batch.
        progressDialog.show();
        // Both lists are cleared so a batch never carries rows from an earlier attempt. The list
        // this mode does not use stays empty.
        epic_post_bodies.clear();
        offlinedata.clear();
        dbAdapter.open();
        Cursor cursor = dbAdapter.getTableDataCursor("SELECT *  from  VOTER_DATA WHERE " +
                "is_sync='n' and editext_flag='n' and updated_by='" + user_id_txt + "'" + query);
        Log.d("cvf", " svv " + String.valueOf(cursor.getCount()) + " s ");
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    String acno = cursor.getString(cursor.getColumnIndex("acno"));
                    String partno = cursor.getString(cursor.getColumnIndex("part_no"));
                    String sctionno = cursor.getString(cursor.getColumnIndex("section_no"));
                    String houseno = cursor.getString(cursor.getColumnIndex("er_house_no"));
                    String name = cursor.getString(cursor.getColumnIndex("er_name"));
                    String id = cursor.getString(cursor.getColumnIndex("epic_id"));
                    String sectionname = cursor.getString(cursor.getColumnIndex("section_name"));/*section_name*/
                    String notional_number = cursor.getString(cursor.getColumnIndex("notional_number"));
                    String subnotional_number = cursor.getString(cursor.getColumnIndex("SubNotionalNumber"));
                    String house_nos = cursor.getString(cursor.getColumnIndex("house_no"));
                    String lat = cursor.getString(cursor.getColumnIndex("latitude"));
                    String lng = cursor.getString(cursor.getColumnIndex("longitude"));
                    String physically_not_available = cursor.getString(cursor.getColumnIndex("physically_not_available"));
                    String housenot_marked = cursor.getString(cursor.getColumnIndex("Housenotmarked"));
                    String remarks = cursor.getString(cursor.getColumnIndex("Remarks"));
                    String serialnumber = cursor.getString(cursor.getColumnIndex("serialNumber"));
                    // The other-part body carries identity, house, section and notional fields
                    // plus an empty last argument. The regular body also carries coordinates,
                    // availability, remarks and the serial number.
                    if (upload_type.equals("electrol_other_data")) {
                        offlinedata.add(new New_offline_data(acno, partno, house_nos, user_id_txt, id,
                                sectionname, notional_number, subnotional_number, housenot_marked, ""));
                    } else {
                        epic_post_bodies.add(new Epic_Post_Body(acno, partno, sctionno, houseno, user_id_txt, id,
                                sectionname, notional_number, subnotional_number, house_nos, lat, lng,
                                physically_not_available, housenot_marked, remarks, serialnumber));
                    }

                } while (cursor.moveToNext());
            }
        } else {
            // With no matching rows the dialog closes here. Both lists are then empty, so no token
            // request follows.
            progressDialog.dismiss();
        }
        cursor.close();
        dbAdapter.close();
        // The network is checked again at this point. A token is requested only for a non-empty
        // batch, and the string passed to get_token decides which upload its callback starts.
        if (HomeData.isNetworkAvailable(Voters_list.this)) {
            if (upload_type.equals("electrol_other_data")) {
                if (offlinedata.size() > 0) {
                    get_token("electrol_other_data");
                }
            } else {
                if (epic_post_bodies.size() > 0) {
                    get_token("present_data");
                }
            }
        } else {
            progressDialog.dismiss();
            Dialogs.AlertDialogs(this, "", "Please Connect to network");
        }

    }

    /*Upload Other Part Data*/
    private void upload_other_data(List<New_offline_data> offlinedata) {
        // Posts the other-part batch with the token from get_token. Only the first response
        // element's ResponseId is checked; "200" leads to mark_other_part_synced, which rewrites
        // every row in the list that was sent.
        progressDialog.show();
        // Builds a fresh Retrofit and replaces the apis field before the call.
        Retrofit retrofit = HomeData.intialize_retrofit();
        apis = retrofit.create(Apis.class);
        Call<List<Data_Update_Response>> responseBodyCall = apis.post_method_other_part(offlinedata, token_value);
        responseBodyCall.enqueue(new retrofit2.Callback<List<Data_Update_Response>>() {
            @Override
            public void onResponse(Call<List<Data_Update_Response>> call, Response<List<Data_Update_Response>> response) {
                if (response.isSuccessful()) {
                    List<Data_Update_Response> response_data = response.body();
                    progressDialog.dismiss();
                    if (response_data != null && response_data.size() > 0) {
                        if (response_data.get(0).getResponseId().equals("200")) {
                            mark_other_part_synced(offlinedata);
                        } else {
                            Dialogs.AlertDialogs(Voters_list.this, "Information",
                                    response_data.get(0).getResonseString());
                            progressDialog.dismiss();
                        }

                    } else {
                        progressDialog.dismiss();
                        Dialogs.AlertDialogs(Voters_list.this, "Information", getResources().getString(R.string.onFailure));
                    }
                } else {
                    progressDialog.dismiss();
                    Dialogs.AlertDialogs(Voters_list.this, "Information", getResources().getString(R.string.onFailure));
                }
            }

            @Override
            public void onFailure(Call<List<Data_Update_Response>> call, Throwable throwable) {
                // Timeouts are tested before IOException because SocketTimeoutException is a
                // subclass of it. A Throwable that is not an Exception skips all three branches
                // and gets only the generic message below.
                if (throwable instanceof SocketTimeoutException) {
                    Dialogs.AlertDialogs(Voters_list.this, "Information", getResources().getString(R.string.timeout));
                    progressDialog.dismiss();

                } else if (throwable instanceof IOException) {
                    Dialogs.AlertDialogs(Voters_list.this, "", "Failed to connect to the server");
                    progressDialog.dismiss();
                } else if (throwable instanceof Exception) {
                    Dialogs.AlertDialogs(Voters_list.this, "Information", getResources().getString(R.string.exception));
                    progressDialog.dismiss();
                }
                if (!(throwable instanceof Exception))
                    Dialogs.AlertDialogs(Voters_list.this, "Information", "Failed to connect to the server");
            }
        });
    }

    private void mark_other_part_synced(List<New_offline_data> offlinedata) {
        // Applies the accepted state locally. For each sent item, the VOTER_DATA row with the same
        // epic_id receives the sent notional, section and house values, not_available='1',
        // physically_not_available='0', editext_flag and is_sync 'y', and the current time. The
        // adapter is opened and closed once per row.
        progressDialog.show();
        for (int i = 0; i < offlinedata.size(); i++) {
            ContentValues cv = new ContentValues();
            cv.put("notional_number", offlinedata.get(i).getNotional_number());
            cv.put("SubNotionalNumber", offlinedata.get(i).getSubNotional_number());
            cv.put("physically_not_available", "0");
            cv.put("not_available", "1");
            cv.put("updated_by", user_id_txt);
            cv.put("section_name", offlinedata.get(i).getSectionName());
            cv.put("editext_flag", "y");
            // The yyyy-MM-dd HH:mm:ss form is text that SQLite's datetime() can parse, which the
            // ORDER BY clauses elsewhere depend on.
            cv.put("updatede_date", new SimpleDateFormat
                    ("yyyy-MM-dd HH:mm:ss").format(new Date()));
            cv.put("house_no", offlinedata.get(i).getHouse_number());
            cv.put("is_sync", "y");
            dbAdapter.open();
            dbAdapter.updateTableData("VOTER_DATA", cv, "epic_id" +
                    "='" + offlinedata.get(i).getEpic_no().toString() + "'");
            dbAdapter.close();
        }
        progressDialog.dismiss();
        // A success dialog is shown here. check_data_exists_electro_part_data may show a second
        // one when no flagged rows remain.
        Dialogs.AlertDialogs(Voters_list.this, "Information", "Sucessfully Updated");
        check_data_exists_electro_part_data();
    }

    private void check_data_exists_electro_part_data() {
        // Counts this user's rows with not_available='1', whatever their editext_flag or is_sync.
        // A count above zero keeps the upload button visible; zero shows the success dialog and
        // hides the button. Either way, the other-part list is then reloaded newest first.
        dbAdapter.open();
        int count = dbAdapter.getRowCount("SELECT count(*)  from  VOTER_DATA " +
                "WHERE   updated_by='" + user_id_txt + "'  and not_available='1'");
        dbAdapter.close();
        if (count > 0) {
            progressDialog.dismiss();
            upload_bulk_data.setVisibility(View.VISIBLE);
        } else {
            progressDialog.dismiss();
            Dialogs.AlertDialogs(Voters_list.this, "Information", "Sucessfully Updated");
            upload_bulk_data.setVisibility(View.GONE);
        }
        progressDialog.dismiss();
        query = "SELECT *  from  VOTER_DATA " +
                "WHERE  updated_by='" + user_id_txt + "' and not_available='1'" + "ORDER BY datetime(updatede_date) DESC ";
        get_data_adapter(query);
    }

    private void upload_data(List<Epic_Post_Body> epic_post_bodies) {
        // Posts the pending batch with the token, using the Retrofit created in onCreate. The body
        // is read before isSuccessful is tested; Retrofit gives a null body for an error response,
        // and that case falls into the failure dialog.
        progressDialog.show();
        apis = retrofit.create(Apis.class);
        Call<List<Data_Update_Response>> responseBodyCall = apis.post_method(epic_post_bodies, token_value);
        responseBodyCall.enqueue(new retrofit2.Callback<List<Data_Update_Response>>() {
            @Override
            public void onResponse(Call<List<Data_Update_Response>> call, Response<List<Data_Update_Response>> response) {
                List<Data_Update_Response> response_data = response.body();
                if (response.isSuccessful()) {
                    if (response_data != null && response_data.size() > 0) {
                        // Only the first element's ResponseId is inspected. "200" hands off to
                        // insert_into_database, which keeps the dialog open until the rows are
                        // marked.
                        if (response_data.get(0).getResponseId().equals("200")) {
                            insert_into_database();
                        } else {
                            progressDialog.dismiss();
                            Dialogs.AlertDialogs(Voters_list.this, "Information",
                                    response_data.get(0).getResonseString());
                        }
                    } else {
                        progressDialog.dismiss();
                        Dialogs.AlertDialogs(Voters_list.this, "Information", getResources().
                                getString(R.string.onFailure));
                    }
                } else {
                    progressDialog.dismiss();
                    Dialogs.AlertDialogs(Voters_list.this, "Information", getResources().getString(R.string.onFailure));
                }
            }

            @Override
            public void onFailure(Call<List<Data_Update_Response>> call, Throwable throwable) {
                // The timeout test again comes before its IOException superclass.
                if (throwable instanceof SocketTimeoutException) {
                    progressDialog.dismiss();
                    Dialogs.AlertDialogs(Voters_list.this, "Information", getResources().getString(R.string.timeout));
                } else if (throwable instanceof IOException) {
                    progressDialog.dismiss();
                    Dialogs.AlertDialogs(Voters_list.this, "", "Failed to connect to the server");
                } else if (throwable instanceof Exception) {
                    progressDialog.dismiss();
                    Dialogs.AlertDialogs(Voters_list.this, "Information", getResources().getString(R.string.exception));
                }
                // Dismissed in every case, so even a Throwable that matched no branch closes the
                // dialog, although it shows no message.
                progressDialog.dismiss();
            }
        });
    }

    private void insert_into_database() {
        // For each row in epic_post_bodies, matched by epic_id, writes editext_flag and is_sync
        // 'y', the sent coordinates, the notional numbers, the new house number and the current
        // time. This moves the rows out of the Pending to upload query and into Completed.
        progressDialog.show();
        for (int i = 0; i < epic_post_bodies.size(); i++) {
            ContentValues cv = new ContentValues();
            cv.put("notional_number", epic_post_bodies.get(i).getNotionalNumber());
            cv.put("SubNotionalNumber", epic_post_bodies.get(i).getSubNotionalNumber());
            cv.put("latitude", epic_post_bodies.get(i).getLatitude());
            cv.put("longitude", epic_post_bodies.get(i).getLongitude());
            cv.put("updated_by", user_id_txt);
            cv.put("editext_flag", "y");
            cv.put("updatede_date", new SimpleDateFormat
                    ("yyyy-MM-dd HH:mm:ss").format(new Date()));
            cv.put("house_no", epic_post_bodies.get(i).getNewHouseNumber());
            cv.put("is_sync", "y");
            dbAdapter.open();
            dbAdapter.updateTableData("VOTER_DATA", cv, "epic_id" +
                    "='" + epic_post_bodies.get(i).getId().toString() + "'");
            dbAdapter.close();
        }
        progressDialog.dismiss();
        // check_data_exists then decides the button state and reloads the list.
        check_data_exists();
    }

    private void check_data_exists() {
        // Counts rows still waiting, meaning editext_flag='n' and not other-part. For example,
        // after all 5 of 5 pending rows are marked the count is 0, so the success dialog appears
        // and the button hides; with rows left, the button stays. The reload below uses the
        // Pending to upload query.
        dbAdapter.open();
        int count = dbAdapter.getRowCount("SELECT count(*)  from  VOTER_DATA " +
                "WHERE  editext_flag='n' and updated_by='" + user_id_txt + "'  and not_available!='1'");
        dbAdapter.close();
        if (count > 0) {
            progressDialog.dismiss();
            upload_bulk_data.setVisibility(View.VISIBLE);
        } else {
            progressDialog.dismiss();
            Dialogs.AlertDialogs(Voters_list.this, "Information", "Sucessfully Updated");
            upload_bulk_data.setVisibility(View.GONE);
        }
        progressDialog.dismiss();
        query = "SELECT *  from  VOTER_DATA " +
                "WHERE  editext_flag='n' and updated_by='" + user_id_txt + "' and not_available!='1'" + "ORDER BY datetime(updatede_date) DESC ";
        get_data_adapter(query);
    }

    private void get_data_adapter(String query) {
        // Runs the given query and rebuilds the list and a new adapter from it. The query must
        // return every column read below, which is why callers pass SELECT * forms.
        progressDialog.show();
        // The shared list is cleared first and the old adapter notified, so the old adapter does
        // not show entries that were removed from the list it shares.
        voters_lists_data.clear();
        if (custom_voter_list != null) {
            custom_voter_list.notifyDataSetChanged();
        }
        dbAdapter.open();
        Cursor cursor = dbAdapter.getTableDataCursor(query);
        // With no rows the empty message shows here. The size check further down repeats that
        // decision, so both paths end with the same view state.
        if (cursor.getCount() > 0) {
            error_msg_in_voter_list.setVisibility(View.GONE);
            voter_list.setVisibility(View.VISIBLE);
            if (cursor.moveToFirst()) {
                do {
                    String acno = cursor.getString(cursor.getColumnIndex("acno"));
                    String partno = cursor.getString(cursor.getColumnIndex("part_no"));
                    String sctionno = cursor.getString(cursor.getColumnIndex("section_no"));
                    String houseno = cursor.getString(cursor.getColumnIndex("er_house_no"));
                    String name = cursor.getString(cursor.getColumnIndex("er_name"));
                    String id = cursor.getString(cursor.getColumnIndex("epic_id"));
                    String sectionname = cursor.getString(cursor.getColumnIndex("section_name"));
                    String notional_number = cursor.getString(cursor.getColumnIndex("notional_number"));
                    String newhouse_no = cursor.getString(cursor.getColumnIndex("house_no"));
                    String subnotional_number = cursor.getString(cursor.getColumnIndex("SubNotionalNumber"));
                    String serialnumber = cursor.getString(cursor.getColumnIndex("serialNumber"));
                    String flag = cursor.getString(cursor.getColumnIndex("editext_flag"));
                    Log.d("check_random", String.valueOf(subnotional_number));
                    String physically_not_available = cursor.getString(cursor.getColumnIndex("physically_not_available"));
                    String housenot_marked = cursor.getString(cursor.getColumnIndex("Housenotmarked"));
                    String remarks = cursor.getString(cursor.getColumnIndex("Remarks"));
                    voters_lists_data.add(new Voter_model(acno, partno, sctionno, houseno, name,
                            id, sectionname, notional_number, subnotional_number, newhouse_no,
                            serialnumber, physically_not_available, flag, housenot_marked, remarks));


                } while (cursor.moveToNext());
            }
        } else {
            progressDialog.dismiss();
            voter_list.setVisibility(View.GONE);
            error_msg_in_voter_list.setVisibility(View.VISIBLE);
        }
        cursor.close();
        dbAdapter.close();
        Log.d("check_tatra", voters_lists_data.toString());
        progressDialog.dismiss();
        if (voters_lists_data.size() == 0) {
            voter_list.setVisibility(View.GONE);
            error_msg_in_voter_list.setVisibility(View.VISIBLE);
            progressDialog.dismiss();
        } else {
            progressDialog.dismiss();
            error_msg_in_voter_list.setVisibility(View.GONE);
            voter_list.setVisibility(View.VISIBLE);
            // A new adapter is built on every reload, so the search box always filters the adapter
            // built last.
            custom_voter_list = new Custom_voter_list(this, voters_lists_data, "voterlist_class", user_id_txt);
            if (custom_voter_list != null) {
                custom_voter_list.notifyDataSetChanged();
            }
            voter_list.setAdapter(custom_voter_list);

        }

    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up action goes through the same logout confirmation as the back key.
        onBackPressed();
        return true;
    }

    @Override
    public void Success(String response) {
        // Only the GETVOTERSDATA tag is handled. It lists every local row of this user, other-part
        // rows included, without the not_available filter that All applies. Rows are appended to
        // the shared list without clearing it first.
        if (response.equalsIgnoreCase("GETVOTERSDATA")) {
            dbAdapter.open();
            String query = "Select * from VOTER_DATA"
                    + " where updated_by='" + user_id_txt + "' ";
            Cursor cursor = dbAdapter.getTableDataCursor(query);
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        String acno = cursor.getString(cursor.getColumnIndex("acno"));
                        String partno = cursor.getString(cursor.getColumnIndex("part_no"));
                        String sctionno = cursor.getString(cursor.getColumnIndex("section_no"));
                        String houseno = cursor.getString(cursor.getColumnIndex("er_house_no"));
                        String name = cursor.getString(cursor.getColumnIndex("er_name"));
                        String id = cursor.getString(cursor.getColumnIndex("epic_id"));
                        String sectionname = cursor.getString(cursor.getColumnIndex("section_name"));
                        String notional_number = cursor.getString(cursor.getColumnIndex("notional_number"));
                        String newhouse_no = cursor.getString(cursor.getColumnIndex("house_no"));
                        String subnotional_number = cursor.getString(cursor.getColumnIndex("SubNotionalNumber"));
                        String serialnumber = cursor.getString(cursor.getColumnIndex("serialNumber"));
                        String physically_not_available = cursor.getString(cursor.getColumnIndex("physically_not_available"));
                        String flag = cursor.getString(cursor.getColumnIndex("editext_flag"));
                        String housenot_marked = cursor.getString(cursor.getColumnIndex("Housenotmarked"));
                        String remarks = cursor.getString(cursor.getColumnIndex("Remarks"));
                        voters_lists_data.add(new Voter_model(acno, partno, sctionno, houseno, name,
                                id, sectionname, notional_number, subnotional_number, newhouse_no, serialnumber,
                                physically_not_available, flag, housenot_marked, remarks));
                    } while (cursor.moveToNext());
                }
            }
            cursor.close();
            dbAdapter.close();
            progressDialog.dismiss();
            if (voters_lists_data.size() == 0) {
                voter_list.setVisibility(View.GONE);
                error_msg_in_voter_list.setVisibility(View.VISIBLE);
            } else {
                error_msg_in_voter_list.setVisibility(View.GONE);
                voter_list.setVisibility(View.VISIBLE);
                custom_voter_list = new Custom_voter_list(this, voters_lists_data, "voterlist_class", user_id_txt);
                voter_list.setAdapter(custom_voter_list);

            }

        }
    }

    @Override
    public void Fail(String response) {
        // Any failure reported by RequestServer hides the list, shows the empty message and shows
        // the server's text as a toast.
        voter_list.setVisibility(View.GONE);
        error_msg_in_voter_list.setVisibility(View.VISIBLE);
        Toast.makeText(this, response.toString(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void NetworkNotAvail() {
        Toast.makeText(this, "Network Not Available, Please try Again!!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void AppUpdate() {

    }


    /**
     * Takes a View so it can serve as a click handler. Like onBackPressed, it asks for
     * confirmation, then opens MainActivity and finishes this screen.
     */
    public void back_voter_list(View view) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are You Sure Want To Logout ?");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Voters_list.this, MainActivity.class);
                startActivity(intent);
                finish();


            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This local query shadows the field. The All and Pending to capture cases write the field
        // through this.query; the other cases write only the local.
        String query = "";
        Log.d("ewds", "suftrft");
        String other_part = " and not_available!='1' ";
        if (resultCode == 3 || resultCode == 6) {
            if (data.getStringExtra("UPDATED").equals("1")) {
                Log.d("ewds", "sgftr");
                if (spinner_filter != null) {
                    String selected_item = spinner_filter.getSelectedItem().toString();
                    switch (selected_item) {
                        case "All":
                            visibility();
                            this.query = "SELECT *  from  VOTER_DATA WHERE  updated_by='" + user_id_txt + "'" + other_part;
                            get_data_adapter(this.query);
                            break;
                        case "Pending to capture":
                            visibility();
                            this.query = "SELECT *  from  VOTER_DATA WHERE  editext_flag='0' and updated_by='" + user_id_txt + "'";
                            get_data_adapter(this.query);
                            break;
                        case "Pending to upload":
                            // Unlike the spinner listener, this case and the other-part case skip
                            // visibility() and set only the upload button, from the count.
                            String not_other_part = " and not_available!='1'";
                            dbAdapter.open();
                            int count = dbAdapter.getRowCount("SELECT count(*)  from  VOTER_DATA" +
                                    " WHERE  editext_flag='n'" +
                                    " and updated_by='" + user_id_txt + "'" + not_other_part);
                            dbAdapter.close();
                            if (count > 0) {
                                upload_bulk_data.setVisibility(View.VISIBLE);
                            } else {
                                upload_bulk_data.setVisibility(View.GONE);
                            }
                            query = "SELECT *  from  VOTER_DATA" +
                                    " WHERE  editext_flag='n'" +
                                    " and updated_by='" + user_id_txt + "'" + not_other_part + "ORDER BY datetime(updatede_date) DESC ";
                            get_data_adapter(query);
                            break;
                        case "Completed":
                            visibility();
                            query = "SELECT *  from  VOTER_DATA " +
                                    "WHERE  editext_flag='y' and updated_by='" + user_id_txt + "'" + "ORDER BY datetime(updatede_date) DESC ";
                            get_data_adapter(query);
                            break;
                        case "Elector belong to other part":
                            dbAdapter.open();
                            String only_other_part = " and not_available='1'";
                            int other_part_count = dbAdapter.getRowCount("SELECT count(*)  from  VOTER_DATA WHERE  " +
                                    "updated_by='" + user_id_txt + "' " + only_other_part);
                            dbAdapter.close();
                            if (other_part_count > 0) {
                                upload_bulk_data.setVisibility(View.VISIBLE);
                            } else {
                                upload_bulk_data.setVisibility(View.GONE);
                            }
                            // Here the flagged rows are ordered newest first, which the spinner's
                            // other-part query does not do.
                            query = "SELECT *  from  VOTER_DATA " +
                                    "WHERE  not_available='1' and updated_by='" + user_id_txt + "'" + "ORDER BY datetime(updatede_date) DESC ";
                            get_data_adapter(query);
                            break;
                        default:
                            visibility();
                            query = "Select * from VOTER_DATA"
                                    + " where updated_by='" + user_id_txt + "' " + other_part;
                            get_data_adapter(query);
                            break;
                    }
                }
            }
        }
        // Code 5 comes back from Profile, opened with request code 5 from the drawer. Checking the
        // drawer item again restores the mark that belongs to the current filter.
        if (resultCode == 5) {/*Profile*/
            String state = data.getStringExtra("CHANGESTATE");
            if (state.isEmpty()) {
                if (spinner_filter != null) {
                    String selected_item = spinner_filter.getSelectedItem().toString();
                    switch (selected_item) {
                        case "All":/*All*/
                           navigationView.getMenu().getItem(1).setChecked(true);
                            break;
                        case "Pending to capture":/*Pending To Capture*/
                          navigationView.getMenu().getItem(2).setChecked(true);
                            break;
                        case "Pending to upload":/*Pending To Upload*/
                           navigationView.getMenu().getItem(3).setChecked(true);
                            break;
                        case "Completed":/*Completed*/
                           navigationView.getMenu().getItem(4).setChecked(true);
                            break;
                        case "Elector belong to other part":/*Electors_belong_to_other_part*/
                            navigationView.getMenu().getItem(5).setChecked(true);
                            break;
                        default:
                          // Unknown labels fall back to menu item 0.
                          navigationView.getMenu().getItem(0).setChecked(true);
                            break;
                    }
                }
            }
        }

    }

    private void update_recyclearview() {
        // Rereads USERID, then lists every local row of this user into a cleared list and a new
        // adapter. acno is left empty.
        voters_lists_data.clear();
        progressDialog.show();
        user_id_txt = sharedPreferences.getString("USERID", "");
        dbAdapter.open();
        String query = "Select * from VOTER_DATA"
                + " where updated_by='" + user_id_txt + "' ";
        Cursor cursor = dbAdapter.getTableDataCursor(query);
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    String acno = "";
                    String partno = cursor.getString(cursor.getColumnIndex("part_no"));
                    String sctionno = cursor.getString(cursor.getColumnIndex("section_no"));
                    String houseno = cursor.getString(cursor.getColumnIndex("er_house_no"));
                    String name = cursor.getString(cursor.getColumnIndex("er_name"));
                    String id = cursor.getString(cursor.getColumnIndex("epic_id"));
                    String sectionname = cursor.getString(cursor.getColumnIndex("section_name"));
                    String notional_number = cursor.getString(cursor.getColumnIndex("notional_number"));
                    String newhouse_no = cursor.getString(cursor.getColumnIndex("house_no"));
                    String subnotional_number = cursor.getString(cursor.getColumnIndex("SubNotionalNumber"));
                    String serialnumber = cursor.getString(cursor.getColumnIndex("serialNumber"));
                    String physically_not_available = cursor.getString(cursor.getColumnIndex("physically_not_available"));
                    String flag = cursor.getString(cursor.getColumnIndex("editext_flag"));
                    String housenot_marked = cursor.getString(cursor.getColumnIndex("Housenotmarked"));
                    String remarks = cursor.getString(cursor.getColumnIndex("Remarks"));
                    voters_lists_data.add(new Voter_model(acno, partno, sctionno, houseno, name,
                            id, sectionname, notional_number, subnotional_number, newhouse_no, serialnumber,
                            physically_not_available, flag, housenot_marked, remarks));
                } while (cursor.moveToNext());
            }

        }
        cursor.close();
        dbAdapter.close();
        progressDialog.dismiss();
        if (voters_lists_data.size() == 0) {
            voter_list.setVisibility(View.GONE);
            error_msg_in_voter_list.setVisibility(View.VISIBLE);
        } else {
            error_msg_in_voter_list.setVisibility(View.GONE);
            voter_list.setVisibility(View.VISIBLE);
            progressDialog.dismiss();
            custom_voter_list = new Custom_voter_list(this, voters_lists_data, "voterlist_class", user_id_txt);
            custom_voter_list.notifyDataSetChanged();
            voter_list.setAdapter(custom_voter_list);
        }
    }

    public void get_to_adapter() {
        // Lists every local row of this user, reading acno, without clearing the shared list
        // first, so calling it twice lists each row twice. It dismisses the dialog but never shows
        // it.
        dbAdapter.open();
        String query = "Select * from VOTER_DATA " +
                "where updated_by='" + user_id_txt + "' ";
        Cursor cursor = dbAdapter.getTableDataCursor(query);
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    String acno = cursor.getString(cursor.getColumnIndex("acno"));
                    String partno = cursor.getString(cursor.getColumnIndex("part_no"));
                    String sctionno = cursor.getString(cursor.getColumnIndex("section_no"));
                    Log.d("section_no", "ddd" + sctionno);
                    String houseno = cursor.getString(cursor.getColumnIndex("er_house_no"));
                    String name = cursor.getString(cursor.getColumnIndex("er_name"));
                    String id = cursor.getString(cursor.getColumnIndex("epic_id"));
                    String sectionname = cursor.getString(cursor.getColumnIndex("section_name"));
                    String notional_number = cursor.getString(cursor.getColumnIndex("notional_number"));
                    String newhouse_no = cursor.getString(cursor.getColumnIndex("house_no"));
                    String subnotional_number = cursor.getString(cursor.getColumnIndex("SubNotionalNumber"));
                    String serialnumber = cursor.getString(cursor.getColumnIndex("serialNumber"));
                    String physically_not_available = cursor.getString(cursor.getColumnIndex("physically_not_available"));
                    String flag = cursor.getString(cursor.getColumnIndex("editext_flag"));
                    String housenot_marked = cursor.getString(cursor.getColumnIndex("Housenotmarked"));
                    String remarks = cursor.getString(cursor.getColumnIndex("Remarks"));
                    voters_lists_data.add(new Voter_model(acno, partno, sctionno, houseno, name,
                            id, sectionname, notional_number, subnotional_number, newhouse_no, serialnumber,
                            physically_not_available, flag, housenot_marked, remarks));
                } while (cursor.moveToNext());
            }

        }
        cursor.close();
        dbAdapter.close();
        progressDialog.dismiss();
        if (voters_lists_data.size() == 0) {
            voter_list.setVisibility(View.GONE);
            error_msg_in_voter_list.setVisibility(View.VISIBLE);
        } else {
            error_msg_in_voter_list.setVisibility(View.GONE);
            voter_list.setVisibility(View.VISIBLE);
            custom_voter_list = new Custom_voter_list(this, voters_lists_data, "voterlist_class", user_id_txt);
            voter_list.setAdapter(custom_voter_list);
        }
    }


    @Override
    public void onBackPressed() {
        // Back never closes this screen directly. OK in the confirmation starts MainActivity and
        // finishes this screen; Cancel keeps it open.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are You Sure Want To Logout ?");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Voters_list.this, MainActivity.class);
                startActivity(intent);
                finish();


            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // Drawer items map to spinner positions as the inline labels state: 0 All, 1 Pending to
        // capture, 2 Pending to upload, 3 Completed, 4 other part. The spinner listener then runs
        // the query and checks the drawer item. Selecting the position already shown does not fire
        // the listener again.
        switch (id){
            case R.id.nav_Electrols_Other_Data:
                // Posting to the spinner runs the selection change after this callback returns.
                spinner_filter.post(new Runnable() {
                    @Override
                    public void run() {
                        spinner_filter.setSelection(4,true); /*Electors Belong to Other Part*/
                    }
                });
                break;
            case R.id.nav_all:
                spinner_filter.post(new Runnable() {
                    @Override
                    public void run() {
                        spinner_filter.setSelection(0,true);
                    }
                });

                break;
            case R.id.nav_completed:
                spinner_filter.post(new Runnable() {
                    @Override
                    public void run() {
                        spinner_filter.setSelection(3,true);
                    }
                });
                break;
            case R.id.nav_logout:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Are You Sure Want To Logout ?");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Voters_list.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
                break;
            case R.id.nav_pending_to_capture:
                spinner_filter.post(new Runnable() {
                    @Override
                    public void run() {
                        spinner_filter.setSelection(1,true);/*Pending to capture*/
                    }
                });
                break;
            case R.id.nav_pending_to_upload:
                spinner_filter.post(new Runnable() {
                    @Override
                    public void run() {
                        spinner_filter.setSelection(2,true); /*Pending to upload*/
                    }
                });
                break;
            case R.id.nav_person:/*Profile*/
                Intent intent = new Intent(this, Profile.class);
                // Opens Profile with request code 5; its result code 5 is handled in
                // onActivityResult.
                startActivityForResult(intent, 5);
                break;
        }
        // The drawer closes for every item, logout included, before the dialog is answered.
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        drawerLayout.closeDrawer(Gravity.START);
        return true;
    }

    public void nav_click(View view) {
        // Toggles the start drawer: closes it if visible, otherwise opens it.
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        if( drawerLayout.isDrawerVisible(Gravity.START))
            drawerLayout.closeDrawer(Gravity.START);
        else
            drawerLayout.openDrawer(Gravity.START);


    }

    /**
     * Gets a fresh token before each batch upload. Only a response with status code "200" stores
     * token_value and starts the upload for the given mode. Any other answer clears the token,
     * sends nothing and closes the upload's progress dialog.
     */
    public void get_token(String upload_type) {
        // A second dialog, local to this call, covers the token request. The upload's
        // progressDialog stays open beneath it and is closed by the failure branches here or by
        // the upload callbacks.
        ProgressDialog builder_offline = new ProgressDialog(Voters_list.this);
        builder_offline.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        builder_offline.setCancelable(false);
        builder_offline.setMessage("Loading...");

        Retrofit retrofit = HomeData.intialize_retrofit();
        apis = retrofit.create(Apis.class);
        builder_offline.show();
        // The request body comes from HomeData, and the same body is sent for both upload modes.
        Token_model_post token_model_post = HomeData.get_token_Model();
        Call<Token_response> token_responseCall = apis.gettoken(token_model_post);
        token_responseCall.enqueue(new retrofit2.Callback<Token_response>() {
            @Override
            public void onResponse(Call<Token_response> call, Response<Token_response> response) {
                if (response.isSuccessful()) {
                    Token_response token_response = response.body();
                    // A successful HTTP answer with no body is treated like a failed upload and
                    // closes both dialogs.
                    if (token_response == null) {
                        builder_offline.dismiss();
                        progressDialog.dismiss();
                        Dialogs.AlertDialogs(Voters_list.this, "Information", getResources().getString(R.string.onFailure));
                    } else if (token_response.getStatusCode().equals("200")) {
                            // The upload starts before this dialog closes. Both uploads read the
                            // batch fields that upload_data_to_server filled.
                            token_value = token_response.getToken();
                            if (upload_type.equals("electrol_other_data")) {
                                upload_other_data(offlinedata);
                            } else {
                                upload_data(epic_post_bodies);
                            }
                            builder_offline.dismiss();
                        } else {
                            token_value = "";
                            builder_offline.dismiss();
                            progressDialog.dismiss();
                            Dialogs.AlertDialogs(Voters_list.this, "Information", getResources().getString(R.string.onFailure));
                        }
                } else {
                    token_value = "";
                    builder_offline.dismiss();
                    progressDialog.dismiss();
                    Dialogs.AlertDialogs(Voters_list.this, "", "Failed to connect to the server");
                }
            }

            @Override
            public void onFailure(Call<Token_response> call, Throwable throwable) {
                // SocketTimeoutException is tested before its IOException superclass, so a timeout
                // gets the timeout text.
                if (throwable instanceof SocketTimeoutException) {
                    Dialogs.AlertDialogs(Voters_list.this, "Information",
                            getResources().getString(R.string.timeout));
                    builder_offline.dismiss();
                } else if (throwable instanceof IOException) {
                    Dialogs.AlertDialogs(Voters_list.this, "", "Failed to connect to the server");
                    builder_offline.dismiss();
                } else if (throwable instanceof Exception) {
                    Dialogs.AlertDialogs(Voters_list.this, "Information",
                            getResources().getString(R.string.exception));
                    builder_offline.dismiss();
                }
                // Both dialogs close on every kind of failure. A Throwable that is not an
                // Exception also gets the generic message below.
                builder_offline.dismiss();
                progressDialog.dismiss();
                if (!(throwable instanceof Exception))
                    Dialogs.AlertDialogs(Voters_list.this, "Information", "Failed to connect to the server");
            }
        });
    }
}
