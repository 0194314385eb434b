/*
 * Splash screen that gets runtime permissions, prepares the local tables and opens MainActivity
 * after a delay. On Android 6.0 and later the permission flow decides when setup happens: right
 * away if nothing is missing, otherwise in onRequestPermissionsResult once the six required
 * permissions are granted. Setup creates USER_DETAIL and VOTER_DATA from CreateTablesData, reads a
 * username and starts the 5-second timer on the shared handler. If a required permission is
 * refused, only a toast appears and the splash stays open.
 */
package com.pelralia.aptol.pelralia;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.pelralia.aptol.pelralia.Database.CreateTablesData;
import com.pelralia.aptol.pelralia.Database.DBAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Splash_screen extends AppCompatActivity
{
    DBAdapter dbAdapter;
    /////Permission constants/////////////
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;
    /**
     * Read with an unfiltered query on USER_DETAIL and passed to splash_activity and the logs.
     */
    String username = "";
    /**
     * Created while the activity is constructed on the main thread, so the delayed runnable runs
     * there and startActivity can be called from it.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        dbAdapter = new DBAdapter(this);
        try {
           // Below Android 6.0, permissions are granted at install time, so setup runs at once
           // without a request.
           if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions();
            }
        else {
            dbAdapter.open();
            // Both CreateTablesData statements run before USER_DETAIL is queried.
            dbAdapter.execSQL(CreateTablesData.USER_DETAIL);
            dbAdapter.execSQL(CreateTablesData.VOTER_DATA);
            username = dbAdapter.getSingleValue("SELECT username  from  USER_DETAIL");
            dbAdapter.close();
            Log.d("chech_name_out",username);
            splash_activity(username);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both branches start MainActivity and finish, so the destination does not depend on the
     * username value.
     */
    private void splash_activity(final String username)
    {
        Log.d("chech_name_in", username);
        // 5000 ms delay before moving on; finish() removes the splash from the back stack, and
        // onDestroy drops the delay when the splash goes first.
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run() {
                if ((username.equals("0"))) {
                    Intent i = new Intent(Splash_screen.this, MainActivity.class);
                    startActivity(i);
                    finish();
                } else {
                    Intent i = new Intent(Splash_screen.this, MainActivity.class);
                    startActivity(i);
                    finish();
                }
            }
        }, 5000L);
    }
    /**
     * Each of nine permissions that is not yet granted goes into permissionsList, and all of them
     * are asked for in one system request with code 124. When none is missing no result callback
     * will arrive, so setup and the timer start from here instead.
     */
    private void requestPermissions()
    {
        List<String> permissionsNeeded = new ArrayList<String>();

        List<String> permissionsList = new ArrayList<String>();
        if (!addPermission(permissionsList, Manifest.permission.INTERNET))
            permissionsNeeded.add("InterNet");
        if (!addPermission(permissionsList, Manifest.permission.READ_PHONE_STATE))
            permissionsNeeded.add("Read State");
        if (!addPermission(permissionsList, Manifest.permission.ACCESS_NETWORK_STATE))
            permissionsNeeded.add("Access network state");
        if (!addPermission(permissionsList, Manifest.permission.ACCESS_WIFI_STATE))
            permissionsNeeded.add("Access wifi state");
        if (!addPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            permissionsNeeded.add("Write enternal Contacts");
        if (!addPermission(permissionsList, Manifest.permission.READ_EXTERNAL_STORAGE))
            permissionsNeeded.add("Read external Contacts");
        if (!addPermission(permissionsList, Manifest.permission.CAMERA))
            permissionsNeeded.add("camera");
        if (!addPermission(permissionsList, Manifest.permission.ACCESS_FINE_LOCATION))
            permissionsNeeded.add("Access Fine Location");
        if (!addPermission(permissionsList, Manifest.permission.ACCESS_COARSE_LOCATION))
            permissionsNeeded.add("Access Coarse Location");
           // Either inner branch requests the same array and returns; setup then continues only in
           // onRequestPermissionsResult.
           if (permissionsList.size() > 0) {
            if (permissionsNeeded.size() > 0) {
                String message = "You need to grant access to " + permissionsNeeded.get(0);
                for (int i = 1; i < permissionsNeeded.size(); i++)
                    message = message + ", " + permissionsNeeded.get(i);
                try {
                    ActivityCompat.requestPermissions(Splash_screen.this, permissionsList.toArray(new String[permissionsList.size()]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
                return;
            }
            ActivityCompat.requestPermissions(Splash_screen.this, permissionsList.toArray(new String[permissionsList.size()]),
                    REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            return;
        }
        // Everything is already granted: continue as after a successful request
        dbAdapter.open();
        dbAdapter.execSQL(CreateTablesData.USER_DETAIL);
        dbAdapter.execSQL(CreateTablesData.VOTER_DATA);
        username = dbAdapter.getSingleValue("SELECT username  from  USER_DETAIL");
        dbAdapter.close();
        splash_activity(username);
    }
    /**
     * Always adds a missing permission to the list; it returns false only when that permission is
     * missing and no rationale should be shown, and true when it is granted or a rationale is
     * expected.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (ContextCompat.checkSelfPermission(Splash_screen.this, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            if (!ActivityCompat.shouldShowRequestPermissionRationale(Splash_screen.this, permission))
                return false;
        }
        return true;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch (requestCode) {
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS:
                // Pre-filling the six required permissions as granted means one that was not in
                // this request, because it was already granted, still passes. For example, if only
                // CAMERA was requested and refused, all six stay granted and the splash continues.
                Map<String, Integer> perms = new HashMap<>();
                perms.put(Manifest.permission.INTERNET, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.ACCESS_NETWORK_STATE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.ACCESS_COARSE_LOCATION, PackageManager.PERMISSION_GRANTED);
                // grantResults runs parallel to permissions; if both arrays come back empty, the
                // defaults alone decide and the check passes.
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                // READ_PHONE_STATE, ACCESS_WIFI_STATE and CAMERA are requested but not required
                // here.
                if (perms.get(Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED
                        && (perms.get(Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED) && perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && (perms.get(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                    dbAdapter.open();
                    dbAdapter.execSQL(CreateTablesData.USER_DETAIL);
                    dbAdapter.execSQL(CreateTablesData.VOTER_DATA);
                    username = dbAdapter.getSingleValue("SELECT username  from  USER_DETAIL");
                    dbAdapter.close();

                    Log.d("chech_name",username);
                    splash_activity(username);


                } else {
                    // No timer is started on this path, so the splash stays until the user leaves
                    // it.
                    Toast.makeText(this, "Some Permission is Denied", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onDestroy()
    {
        // A null token removes every pending callback and message on this handler, including the
        // delayed MainActivity start.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
