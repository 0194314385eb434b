/*
 * Shows the signed-in user's username, role and mobile number, preferring fresh data from the
 * server and falling back to a cached USER_DETAIL row. onCreate reads the stored user id and
 * password from the "BLO" preferences. Online, get_data_server posts them with the app's version
 * code through Retrofit. An array reply is parsed by get_data_to_local, whose first element
 * replaces the user's USER_DETAIL row before getdata_fromlocal fills the views from that row.
 * Offline, the cached row is shown only if a role is stored for the user; both back paths return
 * result code 5 through back().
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
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.pelralia.aptol.pelralia.Database.DBAdapter;
import com.pelralia.aptol.pelralia.Models.Login_check;
import com.pelralia.aptol.pelralia.services.Apis;
import com.pelralia.aptol.pelralia.services.Dialogs;
import com.pelralia.aptol.pelralia.services.HomeData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class Profile extends AppCompatActivity
{
    /**
     * Opened just before and closed just after each query, delete or insert; no method keeps it
     * open across calls.
     */
    DBAdapter dbAdapter;
    TextView mobilenumber,name,role;
    /**
     * Filled only on the offline path; an empty value is taken to mean no usable cached profile
     * and leads to the network alert instead.
     */
    String role_value = "";
    String token_value = "";

    Apis apis;
    ProgressDialog progressDialog;
    Retrofit retrofit;
    /**
     * result holds the raw text of the last server body; Error holds the server's "Message" text
     * when the reply is an object.
     */
    String result,Error;
    SharedPreferences sharedPreferences;

    /**
     * Both stay null unless the preferences hold both keys; quoted() then turns null into the
     * literal text 'null'.
     */
    String user_id_txt, password_txt;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // Because the dialog can't be cancelled by the user, every branch of the request callbacks
        // has to dismiss it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);

        sharedPreferences = getSharedPreferences("BLO", MODE_PRIVATE);
        if (sharedPreferences.contains("USERID") && sharedPreferences.contains("PASSWORD"))
        {
            user_id_txt = sharedPreferences.getString("USERID", "");
            password_txt = sharedPreferences.getString("PASSWORD", "");
        }

        dbAdapter = new DBAdapter(this);

        mobilenumber = findViewById(R.id.mobile_number_text);// Contact Number
        name = findViewById(R.id.name_text);//  Name
        role = findViewById(R.id.role_text);//Role Value

    //Get Data About Profile
        if (HomeData.isNetworkAvailable(Profile.this))
        {
        get_data_server();
        }
        else
        {
            dbAdapter.open();
            // The role is read only to test whether this user has a cached row worth showing.
            role_value = dbAdapter.getSingleValue("SELECT role  from  USER_DETAIL where  username=" + quoted(user_id_txt));
            dbAdapter.close();

            if (!role_value.isEmpty())
            {
                getdata_fromlocal();
            }
            else
            {
                Dialogs.AlertDialogs(Profile.this,"Information","Check The Network And Try Again Later ");
            }
        }

    }
    /**
     * Runs SELECT * for the stored user and writes each row into the three views, so with several
     * rows the last one wins; the name view receives the username column. An empty result leaves
     * the views as they were.
     */
    private void getdata_fromlocal()
   {
       dbAdapter.open();
       String Query = "SELECT *  from  USER_DETAIL where  username=" + quoted(user_id_txt);
       Cursor cursor1 = dbAdapter.getTableDataCursor(Query);
       if (cursor1.getCount() > 0 && cursor1.moveToFirst())
       {
           do
           {
               String username = cursor1.getString(cursor1.getColumnIndex("username"));
               String roles = cursor1.getString(cursor1.getColumnIndex("role"));
               String mobile_num = cursor1.getString(cursor1.getColumnIndex("mobilenumber"));
               name.setText(username);
               role.setText(roles);
               mobilenumber.setText(mobile_num);
           }
           while (cursor1.moveToNext());
       }
           // The cursor is closed before the adapter it came from.
           cursor1.close();
           dbAdapter.close();
   }
    /**
     * Its View parameter matches the click-handler signature; it ends the screen the same way as
     * the system back button.
     */
    public void onback_profile(View view)
    {
        back();
    }

    /**
     * sqlEscapeString wraps the text in single quotes and doubles inner quotes, e.g. O'Neil
     * becomes 'O''Neil', so the value can be pasted into a WHERE clause; null becomes 'null'
     * through String.valueOf.
     */
    private static String quoted(String value)
    {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Sends the stored id, password and version code asynchronously; the reply is sorted by shape
     * in onResponse and network errors by type in onFailure.
     */
    private void get_data_server()
    {
        String version_num = "";

        progressDialog.show();
        Retrofit retrofit = HomeData.intialize_retrofit();
        apis = retrofit.create(Apis.class);
        try
        {
            PackageInfo  pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // If the package lookup fails, version_num stays empty and the request is still sent
            // with it.
            version_num = String.valueOf(pInfo.versionCode);

        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        Call<ResponseBody> listCall = apis.get_blo_data(user_id_txt,password_txt,version_num);
        listCall.enqueue(new retrofit2.Callback<ResponseBody>()
        {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
            {
                 // Non-2xx replies skip parsing and show the no-response alert.
                 if (response.isSuccessful())
                {
                    ResponseBody responseBody = response.body();

                    try
                    {
                        try
                        {
                            // The body is read once into result; a read failure dismisses the
                            // dialog and stops here.
                            result = responseBody.string();
                        } catch (IOException e)
                        {
                            e.printStackTrace();
                            progressDialog.dismiss();
                            Dialogs.AlertDialogs(Profile.this, "Information", getResources().getString(R.string.noResponse));
                            return;
                        }
                        Object json = null;
                        try
                        {
                            // nextValue yields a JSONObject for a reply starting with '{' and a
                            // JSONArray for '['; on a parse error json stays null and falls
                            // through to the failure alert at the last else.
                            json = new JSONTokener(result).nextValue();
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                        // An object reply carries an error or status in "Message"; an array reply
                        // carries the profile rows. Any other shape is reported as a failure.
                        if (json instanceof JSONObject)
                        {
                            try
                            {
                                JSONObject jObject = new JSONObject(result);
                                if (jObject.has("Message"))
                                {
                                    progressDialog.dismiss();
                                    Error = jObject.optString("Message");
                                    // Only this exact text opens the update dialog; any other
                                    // message is shown to the user unchanged.
                                    if (Error.equals("Update Latest Vesion"))
                                    {
                                        update_latest_version();
                                    }
                                    else
                                    {
                                        Dialogs.AlertDialogs(Profile.this, "Information", Error);
                                    }
                                }
                                else
                                {
                                    progressDialog.dismiss();
                                    Dialogs.AlertDialogs(Profile.this, "Information", getResources().getString(R.string.onFailure));
                                }
                            } catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                        }
                        else if (json instanceof JSONArray)
                        {
                            // The network is checked again before the reply is stored; if it is
                            // gone, nothing is written.
                            if (HomeData.isNetworkAvailable(Profile.this))
                            {
                                get_data_to_local(result);
                            }
                            else
                            {
                                progressDialog.dismiss();
                                Dialogs.AlertDialogs(Profile.this, "Information", "Check The Network And Try Again Later ");
                            }
                        }
                        else
                        {
                            progressDialog.dismiss();
                            Dialogs.AlertDialogs(Profile.this, "Information", getResources().getString(R.string.onFailure));
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        progressDialog.dismiss();
                        Dialogs.AlertDialogs(Profile.this, "Information", getResources().getString(R.string.exception));
                    }
                }
                else
                 {
                     Dialogs.AlertDialogs(Profile.this, "Information", getResources().getString(R.string.noResponse));
                     progressDialog.dismiss();
                 }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable)
            {
                // SocketTimeoutException is a subclass of IOException, so it has to be tested
                // first or timeouts would get the no-response message.
                if (throwable instanceof SocketTimeoutException)
                {
                    progressDialog.dismiss();
                    Dialogs.AlertDialogs(Profile.this,"Information",getResources().getString(R.string.timeout));
                }
                else if (throwable instanceof IOException)
                {
                    Dialogs.AlertDialogs(Profile.this, "Information", getResources().getString(R.string.noResponse));
                    progressDialog.dismiss();
                }
                else if (throwable instanceof Exception) {
                    Dialogs.AlertDialogs(Profile.this,"Information",getResources().getString(R.string.exception));
                    progressDialog.dismiss();
                }
                // Covers throwables that are not Exceptions; a second dismiss on a closed dialog
                // has no effect.
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Gson turns the array into Login_check objects and only the first one is stored; an empty
     * list just closes the dialog and leaves the views unchanged.
     */
    private void get_data_to_local(String result)
    {
        progressDialog.show();
        Gson gson = new Gson();
        List<Login_check> logincheck = gson.fromJson(result, new TypeToken<List<Login_check>>() {
        }.getType());
        Log.d("log_size", logincheck.toString() + " r " + result);
        if (logincheck != null && logincheck.size() > 0)
        {
            dbAdapter.open();
            // Old rows for this username are deleted first, so the later read finds only the
            // freshly inserted one.
            dbAdapter.deleteTableData("USER_DETAIL", "username=" + quoted(user_id_txt));
            dbAdapter.close();
            final ContentValues cv = new ContentValues();
            cv.put("username",user_id_txt);
            cv.put("mobilenumber", logincheck.get(0).getMobileNo());
            cv.put("role", logincheck.get(0).getRole());
            cv.put("partno",  logincheck.get(0).getPartNo());
            // The password's hash is cached so the next offline launch can match the same
            // USER_DETAIL row.
            cv.put("password", HomeData.password_hash(user_id_txt, password_txt));
            cv.put("acno",logincheck.get(0).getAcNo());
            dbAdapter.open();
            dbAdapter.insertTableData("USER_DETAIL", cv);
            dbAdapter.close();
            progressDialog.dismiss();
            // The screen is filled from the stored row rather than from the reply, so the online
            // and offline paths show the same columns.
            getdata_fromlocal();
        }
        else
        {
            progressDialog.dismiss();
        }
    }
    /**
     * UPDATE hands off to HomeData.UpadateVersion; NO,THANKS only closes the dialog, leaving the
     * profile views empty.
     */
    private void update_latest_version()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("There is newer version of this application available, click ok to update now ?");
        builder.setTitle("New Version available");
        builder.setPositiveButton("UPDATE", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                HomeData.UpadateVersion(Profile.this);
            }
        });
        builder.setNegativeButton("NO,THANKS", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });
        builder.show();
    }

        /**
         * Both back paths end here, so the caller always receives code 5 with an empty CHANGESTATE
         * extra.
         */
        private void back() {
            Intent intent = new Intent();
            intent.putExtra("CHANGESTATE", "");
            setResult(5, intent);
            finish();
        }

        @Override
        public void onBackPressed() {
            back();
        }
}
