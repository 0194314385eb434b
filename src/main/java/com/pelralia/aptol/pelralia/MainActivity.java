/*
 * Runs a login screen that downloads a user's voter records into a local database. With a network,
 * a login press first fetches a token, then posts the upper-cased user id, password, app version
 * code and token; a JSON array reply is taken as the user's voter list, while a JSON object
 * carries a server message or an update prompt. Storing the list writes a hashed copy of the
 * password to USER_DETAIL, pushes pending local edits through two upload paths, replaces the
 * user's already-edited rows with the downloaded ones and opens Voters_list. Without a network,
 * login succeeds only against a USER_DETAIL row saved by an earlier online login. The callbacks
 * share state through fields: get_token sets token_value before any upload runs, and user_id_txt
 * and password_txt hold the values typed at the last press.
 */
package com.pelralia.aptol.pelralia;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.pelralia.aptol.pelralia.services.ServerResponseListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Also implements ServerResponseListener, whose four callbacks at the end of the class only show
 * toasts; the login flow itself runs through Retrofit callbacks defined inline below.
 */
public class MainActivity extends AppCompatActivity implements ServerResponseListener {

    EditText user_id, password;
    /**
     * Copied from the two inputs on each login press and then read by every later step, including
     * the upload callbacks, so they always reflect the most recent press.
     */
    String user_id_txt, password_txt;
    DBAdapter dbAdapter;
    Button login_btn;
    String db_username, db_password;
    TextView version_no;
    SharedPreferences sharedPreferences;

    /**
     * Raw text of the last electoral-data reply; it is parsed once to learn its JSON type and then
     * handed on whole to get_data_to_local.
     */
    String result;
    String Error;
    Apis apis;

    Retrofit retrofit;

    /**
     * Filled by update_data_to_server and read again by insert_into_database after a "200" reply,
     * so both steps work on the same list of sent rows.
     */
    List<Epic_Post_Body> epic_post_bodies = new ArrayList<>();
    /**
     * Cleared and refilled by update_data_to_server_other_part before each other-part upload.
     */
    List<New_offline_data> offlinedata = new ArrayList<>();
    /**
     * progressDialog covers the electoral-data call and the other-part upload; builder_offline is
     * the dialog that upload_data and insert_into_database dismiss.
     */
    ProgressDialog builder_offline, progressDialog;
    /**
     * Empty until get_token receives a "200" status; it is sent with the data request and both
     * upload calls.
     */
    String token_value = "";

    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;
    /**
     * acno, partno, role and MobileNo start empty and are written as they are into USER_DETAIL;
     * username receives the local lookup made on each login press.
     */
    String result1,acno = "",partno = "",username = "",role = "",PwdStatus = "",MobileNo = "";


    /**
     * Builds the shared spinner, shows the version name, creates the Retrofit instance,
     * preferences and database adapter, and wires the login button; no network call happens until
     * the button is pressed.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dummy_main);
        id_binding();


        // Not cancelable, so the user cannot dismiss it while a request is in flight; each
        // response path dismisses it instead.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);


        try {


            // On NameNotFoundException the error is only logged and the label keeps whatever text
            // the layout gives it.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            version_no.setText("Version no :" + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        //Login Functionality


        retrofit = HomeData.intialize_retrofit();
        // Private "BLO" preferences receive USERID and PASSWORD after a successful online or
        // offline login.
        sharedPreferences = getSharedPreferences("BLO", MODE_PRIVATE);
        dbAdapter = new DBAdapter(MainActivity.this);

        login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user id is upper-cased so that the stored username, the SQL filters and the
                // server call all use one form; the password is kept exactly as typed.
                user_id_txt = user_id.getText().toString().toUpperCase();
                password_txt = password.getText().toString();

                // The local lookup runs before the network check because only the offline branch
                // needs its result.
                dbAdapter.open();
                username = dbAdapter.getSingleValue("SELECT username  from  USER_DETAIL where  username='" + escape_sql(user_id_txt) + "'");
                dbAdapter.close();
                if (HomeData.isNetworkAvailable(MainActivity.this)) {
                    // Empty fields are rejected only on the online path; the offline path goes
                    // straight to check_data_in_db.
                    if (user_id_txt.equalsIgnoreCase("")) {
                        user_id.requestFocus();
                        user_id.setError("Enter Username");
                    } else if (password_txt.equalsIgnoreCase("")) {
                        password.requestFocus();
                        password.setError("Enter Password");
                    } else {
                        // get_token chains into networ_call_get_userdata once a token arrives, so
                        // the data call never runs without one.
                        get_token();

                    }
                } else {


                    // A result of "0" from the lookup is treated as "no local account", so offline
                    // login needs an earlier online login on this device.
                    if (username.equals("0")) {

                        Toast.makeText(MainActivity.this, "Please Connect To the Network", Toast.LENGTH_SHORT).show();

                    } else {

                        if (check_data_in_db(user_id_txt, password_txt)) {

                            Intent intent = new Intent(MainActivity.this, Voters_list.class);
                            startActivity(intent);
                            // Finishing the login activity keeps Back from returning to it from
                            // Voters_list.
                            finish();

                        } else {
                            Toast.makeText(MainActivity.this, "Invalid Credentials", Toast.LENGTH_SHORT).show();

                        }
                    }

                }

            }
        });


    }

    // Doubles single quotes so a value can sit inside a quoted SQL literal
    private static String escape_sql(String value) {
        // For example, A'B becomes A''B, which SQLite reads back as A'B inside single quotes.
        return value.replace("'", "''");
    }

    /**
     * Sends the credentials, the app version code and the token, then branches on the JSON type of
     * the reply; every path dismisses progressDialog before showing a dialog or moving on, except
     * a JSONException raised while rebuilding the object.
     */
    private void networ_call_get_userdata(String token_value) {
        // Stays empty if the package lookup fails, and is then sent as an empty string.
        String version_num = "";
        progressDialog.show();
        Retrofit retrofit = HomeData.intialize_retrofit();
        apis = retrofit.create(Apis.class);

        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // Uses the integer versionCode rather than the versionName shown on screen; a server
            // reply of "Update Latest Vesion" leads to the update prompt.
            version_num = String.valueOf(pInfo.versionCode);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        Call<ResponseBody> myResponseCall = apis.get_electoral_data(user_id_txt, password_txt, version_num, token_value);
        myResponseCall.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {

                    ResponseBody responseBody = response.body();
                    try {
                        try {
                            // The body is read exactly once here; an IOException ends the call
                            // with the no-response message.
                            result = responseBody.string();

                        } catch (IOException e) {

                            e.printStackTrace();
                            progressDialog.dismiss();
                            Dialogs.AlertDialogs(MainActivity.this, "Information", getResources().getString(R.string.noResponse));
                            return;
                        }
                        Object json = null;
                        try {
                            // nextValue only looks at the first token to decide between object and
                            // array; on a parse error json stays null and the final else branch
                            // reports failure.
                            json = new JSONTokener(result).nextValue();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (json instanceof JSONObject) {
                            try {
                                JSONObject jObject = new JSONObject(result);
                                // An object with a Message is either the version gate, compared
                                // against that exact string, or an error shown to the user as it
                                // stands.
                                if (jObject.has("Message")) {

                                    progressDialog.dismiss();
                                    Error = jObject.optString("Message");

                                    if (Error.equals("Update Latest Vesion")) {
                                        update_latest_version();
                                    } else {
                                        Dialogs.AlertDialogs(MainActivity.this, "Information", Error);
                                    }

                                } else {
                                    // An object without a Message counts as a failed login.
                                    progressDialog.dismiss();
                                    Dialogs.AlertDialogs(MainActivity.this, "Information", getResources().getString(R.string.onFailure));
                                }

                            } catch (JSONException e) {

                                e.printStackTrace();
                            }

                        } else if (json instanceof JSONArray) {

                            // The network is checked again because get_data_to_local leads into
                            // get_userdata, which uploads pending edits before storing the new
                            // list.
                            if (HomeData.isNetworkAvailable(MainActivity.this)) {
                                get_data_to_local(result);
                            } else {

                                progressDialog.dismiss();

                                Dialogs.AlertDialogs(MainActivity.this, "Information", "Check The Network And Try Again Later ");

                            }

                        } else {
                            progressDialog.dismiss();
                            Dialogs.AlertDialogs(MainActivity.this, "Information", getResources().getString(R.string.onFailure));
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                        Dialogs.AlertDialogs(MainActivity.this, "Information", getResources().getString(R.string.exception));
                    }


                } else {
                    progressDialog.dismiss();
                    Dialogs.AlertDialogs(MainActivity.this, "Information", getResources().getString(R.string.onFailure));
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                // SocketTimeoutException is a subclass of IOException, so it must be tested first;
                // reversing the two branches would show the no-response text for timeouts.
                if (t instanceof SocketTimeoutException) {
                    progressDialog.dismiss();
                    Dialogs.AlertDialogs(MainActivity.this, "Information", getResources().getString(R.string.timeout));

                } else if (t instanceof IOException) {

                    Dialogs.AlertDialogs(MainActivity.this, "Information", getResources().getString(R.string.noResponse));
                    progressDialog.dismiss();


                } else if (t instanceof Exception) {

                    Dialogs.AlertDialogs(MainActivity.this, "Information", getResources().getString(R.string.exception));
                    progressDialog.dismiss();

                }
                // A Throwable that is not an Exception matches none of the branches above and is
                // only dismissed here.
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Shows a two-button prompt; UPDATE hands over to HomeData.UpadateVersion, while NO,THANKS
     * only closes the dialog and leaves the user on the login screen.
     */
    private void update_latest_version() {

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setMessage("There is newer version of this application available, click ok to update now ?");
        builder.setTitle("New Version available");
        builder.setPositiveButton("UPDATE",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        HomeData.UpadateVersion(MainActivity.this);

                    }
                });
        builder.setNegativeButton("NO,THANKS",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.show();
    }


    /**
     * Takes the voter array, starts the uploads of pending edits, removes the user's
     * already-edited rows, inserts the downloaded records, saves the credentials and opens
     * Voters_list. Both uploads use enqueue, so the delete and inserts below run before their
     * replies arrive; the rows to send are read into lists first.
     */
    private void get_userdata(String result) {

        Gson gson = new Gson();


        // Gson maps each array element to a Voter_model through a TypeToken, because a plain
        // List.class would lose the element type.
        List<Voter_model> voter_models = gson.fromJson(result, new TypeToken<List<Voter_model>>() {
        }.getType());


        dbAdapter.open();
        // Rows flagged 'n' are the pending edits; this count only decides whether the regular
        // upload path runs, while rows with not_available='1' are left for the other-part path
        // below.
        String query = "SELECT count(*) from  VOTER_DATA WHERE editext_flag='n' and not_available!='1'";
        int Dbcount = dbAdapter.getRowCount(query);
        Log.d("count", String.valueOf(Dbcount));
        if (Dbcount > 0) {
            update_data_to_server();
        }
        dbAdapter.close();


        dbAdapter.open();
        // Same pending flag, but only rows with not_available='1', which go to a separate endpoint
        // with a smaller payload.
        String other_part_query = "SELECT count(*) from  VOTER_DATA WHERE editext_flag='n' and not_available='1'";
        int other_part_count = dbAdapter.getRowCount(other_part_query);
        Log.d("count", String.valueOf(other_part_count));
        if (other_part_count > 0) {
            update_data_to_server_other_part();
        }
        dbAdapter.close();

        dbAdapter.open();
        // Deletes this user's rows that are no longer pending (editext_flag other than 'n') and
        // are not other-part rows. A row with flag 'y' updated by this user is removed and
        // replaced from the download, while a row with flag 'n' or one updated by another user is
        // kept.
        dbAdapter.deleteTableData("VOTER_DATA", "editext_flag!='n' and updated_by='" + escape_sql(user_id_txt) + "' and not_available!='1'");
        dbAdapter.close();
        // One ContentValues object is reused for every record; each put overwrites the previous
        // record's value for that key.
        ContentValues cv = new ContentValues();
        for (int j = 0; j < voter_models.size(); j++) {

            cv.put("epic_id", voter_models.get(j).getId().toString());
            cv.put("section_no", voter_models.get(j).getSectionNo().toString());
            cv.put("part_no", voter_models.get(j).getPartNo().toString());
            cv.put("er_name", voter_models.get(j).getName().toString());
            cv.put("er_house_no", voter_models.get(j).getHouseNo().toString());
            cv.put("section_name", voter_models.get(j).getSectionName().toString());
            if (voter_models.get(j).getNotionalNumber().toString() != null) {
                // An empty notional number together with physically-not-available "0" gives flag
                // "0"; anything else gives "y". For example, notional "" and "0" gives "0", while
                // notional "12", or notional "" with "1", gives "y".
                if (voter_models.get(j).getNotionalNumber().toString().isEmpty() && voter_models.get(j).getPhysicallyNotAvailable().equals("0")) {
                    cv.put("editext_flag", "0");
                } else {
                    cv.put("editext_flag", "y");
                }
            }


            cv.put("notional_number", voter_models.get(j).getNotionalNumber().toString());
            cv.put("SubNotionalNumber", voter_models.get(j).getSubNotionalNumber().toString());

            // Coordinates start blank for downloaded rows; upload_data later sends whatever is
            // stored in these columns.
            cv.put("latitude", "");
            cv.put("longitude", "");
            cv.put("updated_by", user_id_txt);
            // The timestamp uses the device's local time in yyyy-MM-dd HH:mm:ss form; the sync
            // paths below write the same format.
            cv.put("updatede_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
            cv.put("house_no", voter_models.get(j).getNewHouseNumber().toString());
            cv.put("acno", voter_models.get(j).getAcNo().toString());
            cv.put("serialNumber", voter_models.get(j).getSerialNumber().toString());
            cv.put("physically_not_available", voter_models.get(j).getPhysicallyNotAvailable().toString());
            cv.put("Remarks", voter_models.get(j).getRemarks().toString());
            cv.put("Housenotmarked", voter_models.get(j).getHouse_not_marked().toString());
            // Downloaded rows are marked as regular (not other-part) and not yet synced.
            cv.put("not_available", "0");
            cv.put("is_sync", "n");

            dbAdapter.open();
            Log.d("check", String.valueOf(dbAdapter.insertTableData("VOTER_DATA", cv)));

        }
        dbAdapter.close();


        // Saved only after the download is stored; check_data_in_db writes the same two keys on an
        // offline login.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("USERID", user_id_txt);
        editor.putString("PASSWORD", password_txt);
        editor.apply();

        Intent intent = new Intent(MainActivity.this, Voters_list.class);
        startActivity(intent);
        finish();


    }

    /**
     * Reads this user's pending other-part rows (is_sync 'n', editext_flag 'n', not_available '1')
     * into offlinedata and uploads them when a network is available; its dialog is closed before
     * the upload starts.
     */
    private void update_data_to_server_other_part() {
        offlinedata.clear();
        // This local dialog hides the builder_offline field, so the dismissals in upload_data
        // never reach it; every path in this method dismisses it.
        final ProgressDialog builder_offline = new ProgressDialog(MainActivity.this);
        builder_offline.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        builder_offline.setMessage("Uploading data...");
        builder_offline.show();
        dbAdapter.open();

        String query_get_values = "SELECT *  from  VOTER_DATA WHERE is_sync='n' and editext_flag='n' and updated_by='" + escape_sql(user_id_txt) + "' and not_available='1'";
        Cursor cursor = dbAdapter.getTableDataCursor(query_get_values);


        Log.d("cvf", " svv " + String.valueOf(cursor.getCount()) + " s ");
        if (cursor.getCount() > 0) {

            if (cursor.moveToFirst()) {
                do {

                    String acno = cursor.getString(cursor.getColumnIndex("acno"));
                    String partno = cursor.getString(cursor.getColumnIndex("part_no"));
                    String id = cursor.getString(cursor.getColumnIndex("epic_id"));
                    String sectionname = cursor.getString(cursor.getColumnIndex("section_name"));
                    String notional_number = cursor.getString(cursor.getColumnIndex("notional_number"));
                    String subnotional_number = cursor.getString(cursor.getColumnIndex("SubNotionalNumber"));
                    String house_nos = cursor.getString(cursor.getColumnIndex("house_no"));
                    String housenot_marked = cursor.getString(cursor.getColumnIndex("Housenotmarked"));
                    // Only ids, section data, notional numbers, house number and the
                    // house-not-marked value are sent, with an empty string as the last
                    // constructor argument.
                    offlinedata.add(new New_offline_data(acno, partno, house_nos, user_id_txt, id, sectionname, notional_number, subnotional_number, housenot_marked, ""));


                } while (cursor.moveToNext());
            }
        } else {
            builder_offline.dismiss();
        }
        cursor.close();

        dbAdapter.close();


        // The network is tested after the database work, so the cursor and adapter are already
        // closed when the upload starts.
        if (HomeData.isNetworkAvailable(MainActivity.this)) {
            builder_offline.dismiss();
            upload_other_part_data(offlinedata);
        } else {
            builder_offline.dismiss();
            Toast.makeText(MainActivity.this, "Please Connect to network", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts the other-part rows with the token and, when the first reply element has response id
     * "200", marks each sent row as synced.
     */
    private void upload_other_part_data(List<New_offline_data> offlinedata) {
        progressDialog.show();

        Retrofit retrofit = HomeData.intialize_retrofit();
        apis = retrofit.create(Apis.class);


        Call<List<Data_Update_Response>> ResponseBodyCalls = apis.post_method_other_part(offlinedata, token_value);
        ResponseBodyCalls.enqueue(new retrofit2.Callback<List<Data_Update_Response>>() {
            @Override
            public void onResponse(Call<List<Data_Update_Response>> call, Response<List<Data_Update_Response>> response) {

                if (response.isSuccessful()) {
                    List<Data_Update_Response> response_data = response.body();


                    progressDialog.dismiss();
                    // Only the first element of the reply is inspected; for example, a reply of
                    // [{"200"}, {"500"}] is still treated as full success.
                    if (response_data != null && response_data.size() > 0) {

                        if (response_data.get(0).getResponseId().equals("200")) {

                            mark_other_part_synced(offlinedata);
                        } else {

                            Dialogs.AlertDialogs(MainActivity.this, "Information", response_data.get(0).getResonseString());
                            progressDialog.dismiss();
                        }
                    } else {

                        progressDialog.dismiss();
                        Dialogs.AlertDialogs(MainActivity.this, "Information", getResources().getString(R.string.onFailure));
                    }

                } else {
                    progressDialog.dismiss();
                    Dialogs.AlertDialogs(MainActivity.this, "Information", getResources().getString(R.string.onFailure));

                }
            }


            // For each sent row, updates the VOTER_DATA row with the same epic_id, setting
            // editext_flag and is_sync to "y" and keeping not_available at "1", so the row no
            // longer matches the pending queries and is not sent again.
            private void mark_other_part_synced(List<New_offline_data> offlinedata) {
                for (int i = 0; i < offlinedata.size(); i++) {
                    ContentValues cv = new ContentValues();
                    cv.put("notional_number", offlinedata.get(i).getNotional_number());
                    cv.put("SubNotionalNumber", offlinedata.get(i).getSubNotional_number());
                    cv.put("epic_id", offlinedata.get(i).getEpic_no());
                    cv.put("physically_not_available", "0");
                    cv.put("not_available", "1");
                    cv.put("updated_by", user_id_txt);
                    cv.put("section_name", offlinedata.get(i).getSectionName());
                    cv.put("editext_flag", "y");
                    cv.put("updatede_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
                    cv.put("house_no", offlinedata.get(i).getHouse_number());
                    cv.put("is_sync", "y");
                    dbAdapter.open();
                    dbAdapter.updateTableData("VOTER_DATA", cv, "epic_id='" + offlinedata.get(i).getEpic_no().toString() + "'");
                    dbAdapter.close();


                }
            }

            @Override
            public void onFailure(Call<List<Data_Update_Response>> call, Throwable t) {
                // As in the other callbacks, the timeout test must come before the IOException
                // test because of their subclass relation.
                if (t instanceof SocketTimeoutException) {
                    Dialogs.AlertDialogs(MainActivity.this, "Information", getResources().getString(R.string.timeout));
                    progressDialog.dismiss();

                } else if (t instanceof IOException) {
                    Dialogs.AlertDialogs(MainActivity.this, "", "Failed to connect to the server");
                    progressDialog.dismiss();


                } else if (t instanceof Exception) {

                    Dialogs.AlertDialogs(MainActivity.this, "Information", getResources().getString(R.string.exception));

                    progressDialog.dismiss();

                }
                // Reached with a new message only by Throwables that are not Exceptions, which
                // none of the branches above match.
                if (!(t instanceof Exception))
                    Dialogs.AlertDialogs(MainActivity.this, "Information", "Failed to connect to the server");
            }
        });
    }

    /**
     * Collects this user's pending regular rows (not_available other than '1') with all their
     * editable columns into epic_post_bodies and starts upload_data when the list is not empty.
     */
    private void update_data_to_server() {


        // Stored in the field, unlike the other-part dialog, so that upload_data and
        // insert_into_database can dismiss it when the reply arrives.
        builder_offline = new ProgressDialog(MainActivity.this);
        builder_offline.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        builder_offline.setMessage("Uploading data...");
        builder_offline.show();
        dbAdapter.open();
        String query_get_values = "SELECT *  from  VOTER_DATA WHERE is_sync='n' and editext_flag='n' and updated_by='" + escape_sql(user_id_txt) + "' and not_available!='1'";
        Cursor cursor = dbAdapter.getTableDataCursor(query_get_values);


        Log.d("cvf", " svv " + String.valueOf(cursor.getCount()) + " s ");
        // With no matching rows the dialog is dismissed at once, since no upload will follow to
        // dismiss it.
        if (cursor.getCount() > 0) {

            if (cursor.moveToFirst()) {
                do {

                    String acno = cursor.getString(cursor.getColumnIndex("acno"));
                    String partno = cursor.getString(cursor.getColumnIndex("part_no"));
                    String sctionno = cursor.getString(cursor.getColumnIndex("section_no"));
                    String houseno = cursor.getString(cursor.getColumnIndex("er_house_no"));
                    String id = cursor.getString(cursor.getColumnIndex("epic_id"));
                    String sectionname = cursor.getString(cursor.getColumnIndex("section_name"));
                    String notional_number = cursor.getString(cursor.getColumnIndex("notional_number"));
                    String subnotional_number = cursor.getString(cursor.getColumnIndex("SubNotionalNumber"));
                    String house_nos = cursor.getString(cursor.getColumnIndex("house_no"));
                    String lat = cursor.getString(cursor.getColumnIndex("latitude"));
                    String lng = cursor.getString(cursor.getColumnIndex("longitude"));
                    String physically_not_available = cursor.getString(cursor.getColumnIndex("physically_not_available"));
                    String housenot_marked = cursor.getString(cursor.getColumnIndex("Housenotmarked"));
                    String remarks = cursor.getString(cursor.getColumnIndex("Remarks"));
                    String serialnumber = cursor.getString(cursor.getColumnIndex("serialNumber"));


                    // Coordinates, remarks, serial number and physically-not-available are sent
                    // here but not on the other-part path.
                    epic_post_bodies.add(new Epic_Post_Body(acno, partno, sctionno, houseno, user_id_txt, id, sectionname, notional_number, subnotional_number, house_nos, lat, lng, physically_not_available, housenot_marked, remarks, serialnumber));


                } while (cursor.moveToNext());
            }
        } else {
            builder_offline.dismiss();
        }
        cursor.close();

        dbAdapter.close();


        // With rows and a network, the dialog stays open until upload_data's callback closes it;
        // offline, it is closed here and a toast is shown.
        if (HomeData.isNetworkAvailable(MainActivity.this)) {
            if (epic_post_bodies.size() > 0) {
                upload_data(epic_post_bodies);

            }
        } else {
            builder_offline.dismiss();
            Toast.makeText(MainActivity.this, "Please Connect to network", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Uses the Retrofit instance built in onCreate and, on a "200" first element, calls
     * insert_into_database to record the sent values locally; builder_offline is dismissed on
     * every outcome.
     */
    private void upload_data(List<Epic_Post_Body> epic_post_bodies) {

        apis = retrofit
                .create(Apis.class);

        Call<List<Data_Update_Response>> ResponseBodyCalls = apis.post_method(epic_post_bodies, token_value);
        ResponseBodyCalls.enqueue(new retrofit2.Callback<List<Data_Update_Response>>() {
            @Override
            public void onResponse(Call<List<Data_Update_Response>> call, Response<List<Data_Update_Response>> response) {

                if (response.isSuccessful()) {
                    List<Data_Update_Response> response_data = response.body();
                    // A null or empty list counts as failure, which also keeps get(0) below from
                    // being called on nothing.
                    if (response_data == null || response_data.isEmpty()) {
                        Dialogs.AlertDialogs(MainActivity.this, "Information", getResources().getString(R.string.onFailure));
                    } else if (response_data.get(0).getResponseId().equals("200")) {
                        insert_into_database();
                    } else {
                        builder_offline.dismiss();
                        Dialogs.AlertDialogs(MainActivity.this, "Information", response_data.get(0).getResonseString());

                    }
                    // Shared dismissal after all three branches; a second dismiss after the
                    // branch's own has no visible effect here.
                    builder_offline.dismiss();
                } else {
                    Dialogs.AlertDialogs(MainActivity.this, "Information", getResources().getString(R.string.onFailure));
                    builder_offline.dismiss();

                }
            }

            @Override
            public void onFailure(Call<List<Data_Update_Response>> call, Throwable t) {
                // Timeout is tested before IOException for the same subclass reason as in the
                // other callbacks.
                if (t instanceof SocketTimeoutException) {
                    Dialogs.AlertDialogs(MainActivity.this, "Information", getResources().getString(R.string.timeout));
                    builder_offline.dismiss();

                } else if (t instanceof IOException) {
                    Dialogs.AlertDialogs(MainActivity.this, "", "Failed to connect to the server");

                    builder_offline.dismiss();

                } else if (t instanceof Exception) {

                    Dialogs.AlertDialogs(MainActivity.this, "Information", getResources().getString(R.string.exception));
                    builder_offline.dismiss();

                }
                builder_offline.dismiss();
                if (!(t instanceof Exception))
                    Dialogs.AlertDialogs(MainActivity.this, "Information", "Failed to connect to the server");
            }
        });
    }

    /**
     * Writes back the values just sent for each row in epic_post_bodies and sets editext_flag and
     * is_sync to "y", matching rows by epic_id, so they leave the pending set used by
     * update_data_to_server.
     */
    private void insert_into_database() {

        for (int i = 0; i < epic_post_bodies.size(); i++) {
            ContentValues cv = new ContentValues();
            cv.put("notional_number", epic_post_bodies.get(i).getNotionalNumber());
            cv.put("SubNotionalNumber", epic_post_bodies.get(i).getSubNotionalNumber());
            cv.put("latitude", epic_post_bodies.get(i).getLatitude());
            cv.put("longitude", epic_post_bodies.get(i).getLongitude());
            cv.put("updated_by", user_id_txt);
            cv.put("editext_flag", "y");
            cv.put("updatede_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
            cv.put("house_no", epic_post_bodies.get(i).getNewHouseNumber());
            cv.put("is_sync", "y");
            dbAdapter.open();
            dbAdapter.updateTableData("VOTER_DATA", cv, "epic_id='" + epic_post_bodies.get(i).getId().toString() + "'");
            dbAdapter.close();


        }
        builder_offline.dismiss();


    }


    /**
     * Scans every USER_DETAIL row, matching the username exactly and comparing the stored value
     * with HomeData.password_hash of the typed user id and password. A match saves the credentials
     * and returns true; a username match with a wrong hash shows a toast and the scan goes on.
     */
    private boolean check_data_in_db(String user_id_txt, String password_txt) {
        dbAdapter.open();
        String Query = "Select * from USER_DETAIL";


        Cursor cursor1 = dbAdapter.getTableDataCursor(Query);
        if (cursor1.getCount() > 0) {
            if (cursor1.moveToFirst()) {
                do {

                    db_username = cursor1.getString(cursor1.getColumnIndex("username"));
                    db_password = cursor1.getString(cursor1.getColumnIndex("password"));
                    if (db_username.equals(user_id_txt)) {
                        if (db_password.equals(HomeData.password_hash(user_id_txt, password_txt))) {


                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("USERID", user_id_txt);
                            editor.putString("PASSWORD", password_txt);
                            editor.apply();

                            // The early return skips the cleanup at the bottom, so the cursor and
                            // adapter are closed here as well.
                            cursor1.close();
                            dbAdapter.close();
                            return true;

                        } else {
                            Toast.makeText(MainActivity.this, "Invalid Credentials", Toast.LENGTH_SHORT).show();
                        }
                    }
                } while (cursor1.moveToNext());

            }
        }
        cursor1.close();
        dbAdapter.close();
        return false;
    }

    /**
     * Must run after setContentView, since findViewById searches the layout set there.
     */
    private void id_binding() {
        user_id = findViewById(R.id.login_user_id_edt);
        password = findViewById(R.id.login_password_edt);
        login_btn = findViewById(R.id.login_btn);
        version_no = findViewById(R.id.version_no);

    }

    /**
     * Reacts only to "GETVOTERSDATA", and only by warning when the network is down; other values
     * are ignored.
     */
    @Override
    public void Success(String response) {
        if (response.equalsIgnoreCase("GETVOTERSDATA")) {
            if (!HomeData.isNetworkAvailable(MainActivity.this)) {
                Toast.makeText(MainActivity.this, "Check The Network And Try Again Later", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Replaces this user's USER_DETAIL row by delete-then-insert, storing the password hash rather
     * than the typed password, and only then stores the voter list, so a later offline login can
     * find the account.
     */
    private void get_data_to_local(String result) {
        dbAdapter.open();
        dbAdapter.deleteTableData("USER_DETAIL", "username='" + escape_sql(user_id_txt) + "'");
        dbAdapter.close();
        ContentValues cv = new ContentValues();
        cv.put("username", user_id_txt);
        cv.put("mobilenumber", MobileNo);
        cv.put("role", role);
        cv.put("partno", partno);
        cv.put("password", HomeData.password_hash(user_id_txt, password_txt));
        cv.put("acno", acno);
        dbAdapter.open();
        dbAdapter.insertTableData("USER_DETAIL", cv);
        dbAdapter.close();
        get_userdata(result);
    }

    /**
     * Shows the text it is given as a short toast.
     */
    @Override
    public void Fail(String response) {
        Toast.makeText(MainActivity.this, response.toString(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void NetworkNotAvail() {
        Toast.makeText(MainActivity.this, "Network Not Available, Please try Again!!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void AppUpdate() {
    }


    /**
     * Has the public (View) signature Android requires for a handler named in a layout's
     * android:onClick. It switches between the masked and plain transformation methods and swaps
     * the eye icon to match; the singleton from getInstance makes the equals test a reliable state
     * check.
     */
    public void ShowHidePass(View view) {
        if (view.getId() == R.id.show_pass_btn) {
            if (password.getTransformationMethod().equals(PasswordTransformationMethod.getInstance())) {
                ((ImageView) view).setImageResource(R.drawable.ic_eye_open);
                password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                ((ImageView) view).setImageResource(R.drawable.ic_eye_closed);
                password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }


        }
    }

    /**
     * Requests a token using the body from HomeData.get_token_Model. A "200" status stores the
     * token and starts the electoral-data call; a non-200 status or HTTP error resets token_value
     * to empty, while a null body or transport failure leaves the previous value.
     */
    public void get_token() {

        final ProgressDialog builder_offline = new ProgressDialog(this);

        builder_offline.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        builder_offline.setCancelable(false);

        builder_offline.setMessage("Loading...");


        Retrofit retrofit = HomeData.intialize_retrofit();
        apis = retrofit.create(Apis.class);

        builder_offline.show();
        Token_model_post token_model_post = HomeData.get_token_Model();

        Call<Token_response> token_responseCall = apis.gettoken(token_model_post);

        token_responseCall.enqueue(new retrofit2.Callback<Token_response>() {
            @Override
            public void onResponse(Call<Token_response> call, Response<Token_response> response) {
                if (response.isSuccessful()) {
                    Token_response token_response = response.body();

                    if (token_response != null) {

                        if (token_response.getStatusCode().equals("200")) {
                            token_value = token_response.getToken();


                            // The token dialog is closed before the data call opens
                            // progressDialog, so the two spinners never overlap.
                            builder_offline.dismiss();
                            networ_call_get_userdata(token_value);
                        } else {
                            token_value = "";
                            builder_offline.dismiss();
                            Dialogs.AlertDialogs(MainActivity.this, "Information", getResources().getString(R.string.onFailure));
                        }

                    } else {
                        builder_offline.dismiss();
                        Dialogs.AlertDialogs(MainActivity.this, "Information", getResources().getString(R.string.onFailure));
                    }


                } else {

                    token_value = "";
                    Dialogs.AlertDialogs(MainActivity.this, "", "Failed to connect to the server");
                    builder_offline.dismiss();

                }
            }


            @Override
            public void onFailure(Call<Token_response> call, Throwable t) {
                // Timeout is tested before IOException because SocketTimeoutException extends it.
                if (t instanceof SocketTimeoutException) {
                    Dialogs.AlertDialogs(MainActivity.this, "Information", getResources().getString(R.string.timeout));
                    builder_offline.dismiss();

                } else if (t instanceof IOException) {
                    Dialogs.AlertDialogs(MainActivity.this, "", "Failed to connect to the server");

                    builder_offline.dismiss();

                } else if (t instanceof Exception) {

                    Dialogs.AlertDialogs(MainActivity.this, "Information", getResources().getString(R.string.exception));
                    builder_offline.dismiss();

                }
                builder_offline.dismiss();
                if (!(t instanceof Exception))
                    Dialogs.AlertDialogs(MainActivity.this, "Information", "Failed to connect to the server");
            }


        });


    }

}
