/*
 * Holds the two string fields of a server reply. Gson maps the JSON keys "ResonseString" and
 * "ResponseId" onto them through @SerializedName, so the keys must match the reply exactly,
 * spelling included.
 */
package com.pelralia.aptol.pelralia.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data_Update_Response {


   @SerializedName("ResonseString")
   @Expose
   private String resonseString;
   @SerializedName("ResponseId")
   @Expose
   private String responseId;

    @Override
    public String toString() {
        return "Data_Update_Response{" +
                "resonseString='" + resonseString + '\'' +
                ", responseId='" + responseId + '\'' +
                '}';
    }

    public String getResonseString() {
        return resonseString;
    }

    public void setResonseString(String resonseString) {
        this.resonseString = resonseString;
    }

    public String getResponseId() {
        return responseId;
    }

    public void setResponseId(String responseId) {
        this.responseId = responseId;
    }
}
