/*
 * Runs one named server operation off the UI thread and reports its result to a
 * ServerResponseListener. ProccessRequest stores the listener and method name, checks
 * connectivity, and then Loaddata shows a modal progress dialog and starts a ParseThread. The
 * thread runs the matching WebserviceCall method using paramList and the stored credentials, then
 * posts the integer result code to mUIHandler. The handler dismisses the dialog and turns the code
 * into a Success, Fail or AppUpdate callback. Although the class extends Thread, the work runs on
 * the inner ParseThread.
 */
package com.pelralia.aptol.pelralia.services;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.pelralia.aptol.pelralia.Epic_details;

import java.util.HashMap;

public class RequestServer extends Thread implements ErrorCodes {

    /**
     * Created in Loaddata with new Handler(), which binds to the calling thread's Looper;
     * ProccessRequest must therefore run on a thread that has one, usually the UI thread, or the
     * constructor throws.
     */
    Handler mUIHandler;
    String methodName;
    ProgressDialog progressDialog;
    Context mContext;
    ServerResponseListener listener;
    /**
     * Filled by addParam before ProccessRequest; the worker reads it only after Thread.start,
     * which makes those earlier writes visible to it.
     */
    HashMap<String, String> paramList;
    String user_id_txt, password_txt;

    public RequestServer(Context context, String user_id_txt, String password_txt) {
        this.mContext = context;
        this.user_id_txt = user_id_txt;
        this.password_txt = password_txt;
        paramList = new HashMap<String, String>();
    }




    /**
     * Leaves user_id_txt and password_txt null, so a GETVOTERSDATA request made through this
     * constructor passes null credentials to ValidateUser.
     */
    public RequestServer(Epic_details context) {
    this.mContext = context;
    paramList = new HashMap<String, String>();
}


    /**
     * Putting the same key twice keeps only the last value.
     */
    public void addParam(String key, String value) {
        this.paramList.put(key, value);
    }

    /**
     * getActiveNetworkInfo returns null when no network is active, which yields false here; a
     * network that is still connecting also yields false, because isConnected requires a completed
     * connection.
     */
    public static boolean isNetworkAvailable(Context context) {
        Log.d("network", "checking if network available");
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        Log.d("network", "net object is............." + networkInfo);
        if (networkInfo != null) {
            return networkInfo.isConnected();
        }
        return false;
    }

    /**
     * The listener and method name are stored before the check so that NetworkNotAvail can reach
     * the listener. The call returns at once, and the result arrives later through the handler.
     */
    public void ProccessRequest(ServerResponseListener listener, String method) {
        this.listener = listener;
        methodName = method;
        if (!isNetworkAvailable(mContext)) {
            this.listener.NetworkNotAvail();
        } else {
            Loaddata();
        }
    }

    /**
     * The dialog is created before the handler because every dispatched message dismisses it.
     */
    private void Loaddata() {
        progressDialog = new ProgressDialog(mContext);
        try {
            // Maps the result code of the worker thread to a listener callback
            mUIHandler = new Handler() {
                @Override
                public void dispatchMessage(Message msg) {
                    super.dispatchMessage(msg);

                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    // Codes 110 and 101 both pass the text held in WebserviceCall.Error. A code
                    // not listed here, such as 0, closes the dialog and triggers no callback; a
                    // method name that matches no branch leaves resultCode at 0 and ends the same
                    // way.
                    if (msg.what == 100) {
                        listener.Success(methodName);

                    } else if (msg.what == 110) {

                        listener.Fail(WebserviceCall.Error);
                    } else if (msg.what == 101) {

                        listener.Fail(WebserviceCall.Error);
                    } else if (msg.what == 105) {
                        listener.Fail("Data parsing error, Please try again!!");

                    } else if (msg.what == 102 || msg.what == 103 || msg.what == 98) {
                        listener.Fail("Failed to connect to the server");

                    } else if (msg.what == 107 || msg.what == 104) {
                        listener.Fail("Connection Time out, Please try again!!");
                    } else if (msg.what == 500) {
                        listener.AppUpdate();
                    } else if (msg.what == 5) {
                        listener.Fail("Connection Time out, Please try again!!");
                    }
                }
            };
            // Not cancellable, so the user cannot dismiss it while the worker thread is still
            // running.
            progressDialog.setCancelable(false);
            progressDialog.setMessage(" Please Wait......");
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }

            (new ParseThread()).start();

        } catch (Exception pe) {
            pe.printStackTrace();
        }
    }

    public class ParseThread extends Thread {
        @Override
        public void run() {
            Message msg = new Message();

            try {
                System.out.println("***********Inside Parsethread**********");
                WebserviceCall call = new WebserviceCall(mContext);
                int resultCode = 0;

                // Matching ignores case, so "getvotersdata" also selects this branch. A null
                // methodName throws here, and the catch block reports that as code 98.
                if (methodName.equalsIgnoreCase("GETVOTERSDATA")) {
                   resultCode= call.ValidateUser(paramList,user_id_txt, password_txt,"getElectorsdata");
                }

                if (methodName.equalsIgnoreCase("CHECK_LOGIN")) {

                }

                if (methodName.equalsIgnoreCase("postNotionalHouseNumber")) {

                    resultCode = call.postNotionalHouseNumber(paramList);
                }



                msg.what = resultCode;
                System.out.println(resultCode);

                if (mUIHandler != null) {
                    mUIHandler.sendMessage(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception thrown by the call becomes code 98, which the handler reports as
                // "Failed to connect to the server".
                msg.what = 98;
                mUIHandler.sendMessage(msg);
            }
        }
    }

}
