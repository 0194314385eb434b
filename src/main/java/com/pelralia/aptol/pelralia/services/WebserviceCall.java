/*
 * Calls a voter-roll web service in three ways and turns each outcome into an integer status code
 * that the caller branches on. ValidateUserss makes a blocking Retrofit call with basic auth, and
 * when the body is a JSON array it replaces this user's unedited rows in the local VOTER_DATA
 * table with the downloaded voters. ValidateUser and postNotionalHouseNumber send SOAP 1.1
 * requests to the fixed url and parse the JSON text carried in the SOAP response. Parsed text and
 * messages go into public static fields such as result, Error, Data, Application_list and
 * serverResponse, which callers read after the call returns; every instance shares them and each
 * call overwrites them. The instance fields request, envelope, SOAP_ACTION and
 * androidHttpTransport are reused by each call, and all network work blocks the calling thread, so
 * calls belong off the Android main thread.
 */
package com.pelralia.aptol.pelralia.services;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.pelralia.aptol.pelralia.Database.DBAdapter;
import com.pelralia.aptol.pelralia.Models.Voter_model;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import okhttp3.Credentials;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class WebserviceCall extends Thread implements ErrorCodes {

    /**
     * Endpoint for both SOAP methods; ValidateUserss goes through the Retrofit service built in
     * the constructor instead.
     */
    public static String url = "https://voterapi.example/EROLL_API_XML/ERNotionalNumbering.asmx";
    public static String Message;
    public static String Error;
    public static String Data;
    /**
     * result holds the raw response text from whichever of ValidateUserss or ValidateUser ran
     * last.
     */
    public static String result, result1, serverResponse;
    public static String StateName;
    public static String VersionNo;
    public static int serverUploadcount = 0;
    public static Hashtable<String, HashMap<String, String>> DispatchDetails = new Hashtable<String, HashMap<String, String>>();
    public static ArrayList<String> Application_list;
    public static JSONArray jsonResponse;
    public static JSONObject epicIDJsonObject;
    public static String result_post_data;
    HttpTransportSE androidHttpTransport;
    SoapSerializationEnvelope envelope;
    ProgressDialog progressDialog;
    /**
     * Only ValidateUserss and its callback use this field; the other methods declare a local of
     * the same name that hides it.
     */
    int resultCode = 0;
    /**
     * Joined with a method name to form the SOAP action, for example namespace +
     * "postNotionalHouseNumber".
     */
    String namespace = "http://tempuri.org/";
    String SOAP_ACTION;
    SoapObject request = null;
    SoapObject objMessages = null;

    SharedPreferences prefs;
    Context context;
    Retrofit retrofit;
    Apis apis;
    DBAdapter dbAdapter;

    /**
     * Builds the Retrofit service and the database adapter once per instance, and loads device
     * details into HomeData when its device id looks unset.
     */
    public WebserviceCall(Context context) {
        this.context = context;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        this.retrofit = HomeData.intialize_retrofit();
        apis = retrofit.create(Apis.class);
        dbAdapter = new DBAdapter(context);

        if (HomeData.sDeviceId == "" || HomeData.sDeviceId == null) {
            HomeData.readDeviceDetails(context);
            System.out.println("--sDeviceId is..." + HomeData.sDeviceId);
        }
    }


    /**
     * Returns 100 on success, 101 for an empty object or a "Fail" object, 102 for a non-2xx reply
     * or any parse or import error, 103 for I/O failure and 104 for a timeout; resultCode is reset
     * first so an earlier call's code cannot leak into this one.
     */
    public int ValidateUserss(final HashMap<String, String> paramList, final String user_id_txt, final String password_txt, String method) {

        resultCode = 0;
        Log.d("checking_db", resultCode + "  ");

        Call<ResponseBody> myResponseCall = apis.get_electoral_data(user_id_txt, password_txt, "1", Credentials.basic(user_id_txt, password_txt));
        // The call runs on this thread and hands its outcome to the callback, so the checks below
        // see the code that the callback set.
        Callback<ResponseBody> callback = new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                // A non-2xx status skips parsing entirely and yields 102 with a fixed Error text.
                if (response.isSuccessful()) {

                    try {
                        ResponseBody responseBody = response.body();

                        try {
                            // The body can be read only once, so the text is kept in result and
                            // parsed from there twice.
                            result = responseBody.string();
                            Log.d("check", result);

                        } catch (IOException e) {
                            e.printStackTrace();
                            resultCode = 103;
                            return;
                        }

                        Object json = null;
                        try {
                            // nextValue yields a JSONObject for "{", a JSONArray for "[", or a
                            // plain value otherwise; a plain value matches neither branch, leaves
                            // the code at 0 and ends as 100.
                            json = new JSONTokener(result).nextValue();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // If the body was not valid JSON, json is still null here and the outer
                        // catch ends the callback with 102.
                        Log.d("check", json.toString());
                        if (json instanceof JSONObject) {
                            JSONObject jObject = null;
                            try {
                                jObject = new JSONObject(result);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // A non-empty object without "Fail" leaves the code at 0, so it counts
                            // as success (100) without touching the database.
                            if (jObject.length() <= 0) {
                                Error = "Please try again later!";
                                resultCode = 101;
                            } else if (jObject.has("Fail")) {
                                Error = jObject.optString("Fail");
                                resultCode = 101;

                            }
                        } else if (json instanceof JSONArray) {
                            // It's an array
                            Gson gson = new Gson();

                            // The TypeToken carries the generic list type so Gson builds
                            // Voter_model objects rather than untyped maps.
                            List<Voter_model> voter_models = gson.fromJson(result, new TypeToken<List<Voter_model>>() {
                            }.getType());
                            Log.d("entering_data", voter_models.toString() + "  d  ");

                            // The delete covers only rows this user downloaded and has not edited
                            // (editext_flag=0), so a repeat download replaces them while locally
                            // edited rows are kept.
                            dbAdapter.open();
                            // quotes in the user id are doubled so they stay inside the SQL literal
                            dbAdapter.deleteTableData("VOTER_DATA", "editext_flag=0 and updated_by='" + String.valueOf(user_id_txt).replace("'", "''") + "' ");
                            dbAdapter.close();

                            // One ContentValues is reused; every key is put again on each pass, so
                            // each insert carries only the current model's values.
                            ContentValues cv = new ContentValues();
                            for (int j = 0; j < voter_models.size(); j++) {

                                // A null field in any model throws here and stops the import at
                                // that row with 102, leaving the rows already inserted in place.
                                cv.put("epic_id", voter_models.get(j).getId().toString());
                                cv.put("section_no", voter_models.get(j).getSectionNo().toString());
                                cv.put("part_no", voter_models.get(j).getPartNo().toString());
                                cv.put("er_name", voter_models.get(j).getName().toString());
                                cv.put("er_house_no", voter_models.get(j).getHouseNo().toString());
                                cv.put("section_name", voter_models.get(j).getSectionName().toString());
                                cv.put("notional_number", voter_models.get(j).getNotionalNumber().toString());
                                cv.put("SubNotionalNumber", voter_models.get(j).getSubNotionalNumber().toString());
                                cv.put("latitude", "");
                                cv.put("longitude", "");
                                cv.put("updated_by", user_id_txt);
                                cv.put("editext_flag", "0");
                                // Each row gets the local time at insert, to the second.
                                String currentDateandTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                                cv.put("updatede_date", currentDateandTime);
                                cv.put("house_no", voter_models.get(j).getNewHouseNumber().toString());
                                cv.put("is_sync", "n");


                                // The database is opened and closed around every single insert.
                                dbAdapter.open();
                                Log.d("check", dbAdapter.insertTableData("VOTER_DATA", cv) + "");
                                dbAdapter.close();


                            }

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        resultCode = 102;
                    }

                } else {
                    Error = "Fail to get response";
                    resultCode = 102;
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                // SocketTimeoutException is a subclass of IOException, so it must be tested first
                // or timeouts would be reported as 103.
                if (throwable instanceof SocketTimeoutException) {
                    resultCode = 104;
                } else if (throwable instanceof IOException) {
                    resultCode = 103;
                } else if (throwable instanceof Exception) {
                    Error = "Fail to connect server";
                    resultCode = 102;
                }
            }
        };
        try {
            // execute blocks until the reply arrives and feeds it straight to onResponse; an
            // IOException from the call is routed to onFailure so both paths set resultCode before
            // the checks below.
            callback.onResponse(myResponseCall, myResponseCall.execute());
        } catch (IOException e) {
            callback.onFailure(myResponseCall, e);
        }


        // Codes 101 to 104 pass through unchanged; anything else, which here can only be 0,
        // becomes 100.
        if (resultCode == 101) {
            return 101;
        } else if (resultCode == 103) {
            return 103;
        } else if (resultCode == 104) {
            return 104;
        } else if (resultCode == 102) {
            return 102;
        } else {
            return 100;
        }

    }


    /**
     * Returns 100 with Application_list filled, 500 when the first element has "Data", 110 for
     * empty, "Fail", "Error", "Message", empty-array or unreachable-network replies, 103 for other
     * I/O errors, 104 for timeout, 105 for a bad SOAP XML reply and 102 for anything else.
     */
    public int ValidateUser(final HashMap<String, String> paramList, final String user_id_txt, final String password_txt, String methodName) {

        int resultCode = 0;
        try {
            Log.e("Method Name", methodName);

            SOAP_ACTION = namespace + methodName;
            request = new SoapObject(namespace, methodName);
            request.addProperty("username", user_id_txt);
            request.addProperty("password", password_txt);

            envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            // Connection timeout of 40000 ms, that is 40 seconds.
            this.androidHttpTransport = new HttpTransportSE(url, 40000);
            androidHttpTransport.debug = true;
            androidHttpTransport.call(SOAP_ACTION, envelope);


            // The response is the first value in the SOAP body, whose text is the JSON string the
            // service returns.
            result = envelope.getResponse().toString();

            // A non-empty object without "Fail" falls through to the array parse below, which
            // throws and ends as 102; for example {"Status":"ok"} returns 102.
            Object json = new JSONTokener(result).nextValue();
            if (json instanceof JSONObject) {
                JSONObject jObject = new JSONObject(result);
                if (jObject.length() <= 0) {
                    Error = "Please try again later!";
                    return 110;
                } else if (jObject.has("Fail")) {
                    Error = jObject.optString("Fail");
                    return 110;

                }

            }
            Log.d("Get Login Details", result);
            // The list is rebuilt on each call with "--Select--" at index 0, so real application
            // types start at index 1; on error paths it holds only that placeholder.
            Application_list = new ArrayList<String>();
            Application_list.add("--Select--");
            JSONArray jsonArray = new JSONArray(result);
            if (jsonArray.length() > 0) {
                // Only the first element is checked for Error, Message or Data;
                // [{"Message":"x"},{"ApplicationType":"A"}] returns 110 and adds nothing.
                JSONObject jobject = jsonArray.getJSONObject(0);
                if (jobject.has("Error")) {
                    Error = jobject.optString("Error");
                    resultCode = 110;
                } else if (jobject.has("Message")) {
                    Error = jobject.optString("Message");
                    resultCode = 110;
                } else if (jobject.has("Data")) {
                    Data = jobject.optString("Data");
                    resultCode = 500;
                } else {

                    // optString adds "" for an element without ApplicationType, so the list keeps
                    // one entry per element.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject item = jsonArray.getJSONObject(i);
                        if (!item.equals(null))
                            Application_list.add(item.optString("ApplicationType"));
                    }
                    resultCode = 100;
                }
            } else {
                Error = "Data Not Found";
                resultCode = 110;
            }

        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            resultCode = 104;
        } catch (IOException e) {
            e.printStackTrace();
            Error = e.getMessage();
            // The case-insensitive match on this exact message sends an unreachable network to 110
            // with the message in Error; other I/O errors give 103.
            if ("Network is unreachable".equalsIgnoreCase(Error))
                resultCode = 110;
            else
                resultCode = 103;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            resultCode = 105;
        } catch (Exception e) {
            e.printStackTrace();
            resultCode = 102;
        }
        return resultCode;
    }

    /**
     * Sends each map entry as a SOAP property and returns 100 with serverResponse set from
     * "Result", 500 for the version-mismatch ERROR text, 110 for other ERROR, empty or "Fail"
     * replies, 101 for an object with none of these keys, and 102 to 105 for failures as in
     * ValidateUser.
     */
    public int postNotionalHouseNumber(HashMap<String, String> paramList) {

        String methodName = "postNotionalHouseNumber";
        // Starting at 110 means an ERROR reply whose text is not the version message keeps 110.
        int resultCode = 110;
        try {

            SOAP_ACTION = namespace + methodName;
            request = new SoapObject(namespace, methodName);
            //iterating through the HashMap and adding the key and value in the request object
            for (String key : paramList.keySet()) {
                request.addProperty(key, paramList.get(key));
            }


            envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            // Connection timeout of 50000 ms, longer than the login call.
            this.androidHttpTransport = new HttpTransportSE(url, 50000);
            androidHttpTransport.debug = true;
            androidHttpTransport.call(SOAP_ACTION, envelope);


            result_post_data = envelope.getResponse().toString();
            // Bare ampersands are escaped before the JSON parse; an already escaped "&amp;"
            // becomes "&amp;amp;".
            result_post_data = result_post_data.replaceAll("&", "&amp;");

            Log.e("DEBUG", "ImportVoterCorrectionDetails: " + result);

            JSONObject jObject = new JSONObject(result_post_data);
            if (jObject.length() <= 0) {
                Error = "Please try again later!";
                resultCode = 110;
            } else if (jObject.has("ERROR")) {

                Error = jObject.optString("ERROR");
                if (Error.equalsIgnoreCase("INVALID VERSION/DOWNLOAD LATEST VERSION"))
                    resultCode = 500;

            } else if (jObject.has("Result")) {
                serverResponse = jObject.getString("Result");
                resultCode = 100;
            } else if (jObject.has("Fail")) {
                Error = jObject.optString("Fail");
                resultCode = 110;

            } else {
                resultCode = 101;
            }

        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            resultCode = 104;
        } catch (IOException e) {
            e.printStackTrace();
            resultCode = 103;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            resultCode = 105;
        } catch (Exception e) {
            e.printStackTrace();
            resultCode = 102;
        }
        return resultCode;
    }


    /**
     * Maps null, "" and "null" in any letter case to "0" and returns any other value unchanged;
     * for example "NULL" gives "0" while " " stays " ".
     */
    private String getDataJsonData(String value) {
        if (value == null || value.equalsIgnoreCase("null") || value.equalsIgnoreCase(""))
            return "0";
        else
            return value;
    }


}
