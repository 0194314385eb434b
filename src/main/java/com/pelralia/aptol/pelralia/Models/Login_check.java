/*
 * Holds the six string fields of a login reply, which Gson maps from the PascalCase JSON keys
 * named in @SerializedName. A constructor and getters and setters let code build or change an
 * instance directly.
 */
package com.pelralia.aptol.pelralia.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Login_check {

    /**
     * Gson does not call this constructor when it builds an instance from JSON; it fills the
     * fields by reflection. The parameters are all Strings in the order acNo, partNo, userName,
     * role, pwdStatus, mobileNo, so a swapped argument compiles without notice.
     */
    public Login_check(String acNo, String partNo, String userName, String role, String pwdStatus, String mobileNo) {
        this.acNo = acNo;
        this.partNo = partNo;
        this.userName = userName;
        this.role = role;
        this.pwdStatus = pwdStatus;
        this.mobileNo = mobileNo;
    }

    @Override
    public String toString() {
        return "Login_check{" +
                "acNo='" + acNo + '\'' +
                ", partNo='" + partNo + '\'' +
                ", userName='" + userName + '\'' +
                ", role='" + role + '\'' +
                ", pwdStatus='" + pwdStatus + '\'' +
                ", mobileNo='" + mobileNo + '\'' +
                '}';
    }


    /**
     * The field names are camelCase while the JSON keys are PascalCase, so if a key changes, the
     * annotation value is what must change, not the field name.
     */
    @SerializedName("AcNo")
    @Expose
    private String acNo;
    @SerializedName("PartNo")
    @Expose
    private String partNo;
    @SerializedName("UserName")
    @Expose
    private String userName;
    @SerializedName("Role")
    @Expose
    private String role;
    @SerializedName("PwdStatus")
    @Expose
    private String pwdStatus;
    @SerializedName("MobileNo")
    @Expose
    private String mobileNo;

    public String getAcNo() {
        return acNo;
    }

    public void setAcNo(String acNo) {
        this.acNo = acNo;
    }

    public String getPartNo() {
        return partNo;
    }

    public void setPartNo(String partNo) {
        this.partNo = partNo;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getPwdStatus() {
        return pwdStatus;
    }

    public void setPwdStatus(String pwdStatus) {
        this.pwdStatus = pwdStatus;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

}
