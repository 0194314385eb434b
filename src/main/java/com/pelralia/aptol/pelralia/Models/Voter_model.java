/*
 * Holds one elector record, a row of the electoral roll, as plain String fields that Gson fills by
 * matching the exact JSON keys in each @SerializedName. Each field has a getter and setter, and
 * the fifteen-argument constructor builds a record from locally held values. Because every field
 * is a String and the class is Serializable, a whole record can be written out with Java
 * serialization. The resonseString and responseId fields are set only by Gson or by their setters,
 * since the constructor takes neither.
 */
package com.pelralia.aptol.pelralia.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Every field is a String, so Java serialization of the whole object needs no extra handling;
 * adding a field of a non-serializable type would make serialization throw.
 */
public class Voter_model  implements Serializable{


    @SerializedName("acNo")
    @Expose
    private String acNo;
    @SerializedName("partNo")
    @Expose
    private String partNo;
    @SerializedName("sectionNo")
    @Expose
    private String sectionNo;
    @SerializedName("houseNo")
    @Expose
    private String houseNo;
    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("Id")
    @Expose
    private String id;
    @SerializedName("SectionName")
    @Expose
    private String sectionName;
    @SerializedName("NotionalNumber")
    @Expose
    private String notionalNumber;
    @SerializedName("SubNotionalNumber")
    @Expose
    private String subNotionalNumber;
    @SerializedName("NewHouseNumber")
    @Expose
    private String newHouseNumber;
    /**
     * The key is matched exactly as written, "ResonseString"; changing its spelling means Gson no
     * longer fills this field from the response.
     */
    @SerializedName("ResonseString")
    @Expose
    private String resonseString;
    @SerializedName("ResponseId")
    @Expose
    private String responseId;
    @SerializedName("serialNumber")
    @Expose
    private String serialNumber;

    /**
     * The field name starts with a capital letter and differs from the setter parameter only in
     * case, which lets the setter assign it without "this.".
     */
    @Expose
    @SerializedName("PhysicallyNotAvailable")
    private String PhysicallyNotAvailable;
    String flag;


    /**
     * Prints only the twelve fields from acNo through responseId; serialNumber,
     * PhysicallyNotAvailable, flag, house_not_marked and remarks do not appear in the output.
     */
    @Override
    public String toString() {
        return "Voter_model{" +
                "acNo='" + acNo + '\'' +
                ", partNo='" + partNo + '\'' +
                ", sectionNo='" + sectionNo + '\'' +
                ", houseNo='" + houseNo + '\'' +
                ", name='" + name + '\'' +
                ", id='" + id + '\'' +
                ", sectionName='" + sectionName + '\'' +
                ", notionalNumber='" + notionalNumber + '\'' +
                ", subNotionalNumber='" + subNotionalNumber + '\'' +
                ", newHouseNumber='" + newHouseNumber + '\'' +
                ", resonseString='" + resonseString + '\'' +
                ", responseId='" + responseId + '\'' +
                '}';
    }

    /**
     * Declared after toString, but Gson maps fields by key, so their place in the source has no
     * effect on parsing.
     */
    @Expose
    @SerializedName("HouseNotMarked")
    private String house_not_marked;
    @Expose
    @SerializedName("Remarks")
    private String remarks;

    public String getHouse_not_marked() {
        return house_not_marked;
    }

    public void setHouse_not_marked(String house_not_marked) {
        this.house_not_marked = house_not_marked;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getPhysicallyNotAvailable() {
        return PhysicallyNotAvailable;
    }

    public void setPhysicallyNotAvailable(String physicallyNotAvailable) {
        PhysicallyNotAvailable = physicallyNotAvailable;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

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

    public String getSectionNo() {
        return sectionNo;
    }

    public void setSectionNo(String sectionNo) {
        this.sectionNo = sectionNo;
    }

    public String getHouseNo() {
        return houseNo;
    }

    public void setHouseNo(String houseNo) {
        this.houseNo = houseNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getNotionalNumber() {
        return notionalNumber;
    }

    public void setNotionalNumber(String notionalNumber) {
        this.notionalNumber = notionalNumber;
    }

    public String getSubNotionalNumber() {
        return subNotionalNumber;
    }

    public void setSubNotionalNumber(String subNotionalNumber) {
        this.subNotionalNumber = subNotionalNumber;
    }

    public String getNewHouseNumber() {
        return newHouseNumber;
    }

    public void setNewHouseNumber(String newHouseNumber) {
        this.newHouseNumber = newHouseNumber;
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

    /**
     * Arguments are positional and all Strings, so swapping two neighbours, such as
     * notional_number and subnotional_number, still compiles and silently stores each in the
     * other's field. With no no-arg constructor, Gson creates instances without running this one,
     * so parsed records hold only the values present in the JSON.
     */
    public Voter_model(String acno,String partno,String sctionno,String houseno,String name,String id,
    String sectionname,String notional_number,String subnotional_number,String newhouse_no,
                       String serialnumber,String PhysicallyNotAvailable,String flag,String house_not_marked,String remarks) {

        acNo=acno;
        partNo=partno;
        sectionNo=sctionno;
        houseNo=houseno;
        this.name=name;
        this.id=id;
        this.sectionName=sectionname;
        this.notionalNumber=notional_number;
        this.subNotionalNumber=subnotional_number;
        this.newHouseNumber=newhouse_no;
        this.serialNumber=serialnumber;
        // "this." is required here because the parameter has the same name as the field and would
        // otherwise assign to itself.
        this.PhysicallyNotAvailable=PhysicallyNotAvailable;
        this.flag=flag;
        this.house_not_marked=house_not_marked;
        this.remarks=remarks;

    }

}
