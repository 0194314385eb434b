package com.pelralia.aptol.pelralia.services;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.pelralia.aptol.pelralia.Models.Token_model_post;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.concurrent.Executor;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Settings and helpers shared by the screens: the REST API's address and client, the network
 * check, the token request body, the store page, the device id and the stored password hash.
 */
public class HomeData {

    // Settings: the start and the tests point base_url at another server.
    public static String base_url = "https://voterapi.example/EROLL_API/";
    /**
     * get_token_Model sends these two values. LoginTest swaps client_secret to check that an
     * unknown client gets no token.
     */
    public static String client_id = "BLO_APP";
    public static String client_secret = "blo-app-client";

    /**
     * Stays empty until readDeviceDetails has run.
     */
    public static String sDeviceId = "";

    /**
     * Retrofit on base_url with Gson; its callbacks run on the main thread, as on a phone.
     */
    public static Retrofit intialize_retrofit() {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // base_url is read each time this runs, so a Retrofit built earlier keeps the address it
        // was built with.
        return new Retrofit.Builder()
                .baseUrl(base_url)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        // Answers are posted to the main looper, so callbacks may touch views; the
                        // tests deliver them by idling that looper.
                        mainHandler.post(command);
                    }
                })
                .build();
    }

    public static boolean isNetworkAvailable(Context context) {
        return RequestServer.isNetworkAvailable(context);
    }

    public static Token_model_post get_token_Model() {
        return new Token_model_post(client_id, client_secret);
    }

    /**
     * Opens the app's page in the store.
     */
    public static void UpadateVersion(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        context.startActivity(intent);
    }

    public static void readDeviceDetails(Context context) {
        // Fills sDeviceId with the device's ANDROID_ID.
        sDeviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * What USER_DETAIL keeps of a password for the offline login: PBKDF2 of it, salted with the
     * user id, in hex.
     */
    public static String password_hash(String user_id, String password) {
        try {
            // 10000 iterations with a 256-bit key. The same user id and password always give the
            // same hash, which the offline login compares with the stored one.
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), user_id.getBytes(StandardCharsets.UTF_8), 10000, 256);
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
            // A 256-bit key is 32 bytes, or 64 hex digits. BigInteger drops leading zero bytes, so
            // "%064x" pads the result back to 64 and keeps the stored hashes comparable.
            return String.format("%064x", new BigInteger(1, hash));
        } catch (GeneralSecurityException e) {
            // The checked exception becomes unchecked, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }
}
