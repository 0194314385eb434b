package com.pelralia.aptol.pelralia.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Server reply to GetAccessToken; a StatusCode of "200" carries a usable Token.
 */
public class Token_response {

    /**
     * StatusCode arrives as text, so compare it with the string "200", not a number.
     */
    @SerializedName("StatusCode")
    @Expose
    private String statusCode;
    @SerializedName("Token")
    @Expose
    private String token;

    public String getStatusCode() {
        return statusCode;
    }

    public String getToken() {
        return token;
    }

}
