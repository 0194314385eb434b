/*
 * Carries one record as sixteen string fields, all set together by the constructor and afterwards
 * read or changed through matching getters and setters. The fields are package-private, so code in
 * the Models package can also read them directly without the accessors.
 */
package com.pelralia.aptol.pelralia.Models;

public class Epic_Post_Body {

    String AcNo, PartNo, SectionNo, HouseNo, Name, Id;
    String SectionName, NotionalNumber, SubNotionalNumber, NewHouseNumber, Latitude, longitude,PhysicallyNotAvailable,HouseNot_Marked,Remarks,serialNo;

    /**
     * Lists fifteen of the sixteen fields; serialNo is left out, so it does not appear in any
     * output built from this string.
     */
    @Override
    public String toString() {
        return "Epic_Post_Body{" +
                "AcNo='" + AcNo + '\'' +
                ", PartNo='" + PartNo + '\'' +
                ", SectionNo='" + SectionNo + '\'' +
                ", HouseNo='" + HouseNo + '\'' +
                ", Name='" + Name + '\'' +
                ", Id='" + Id + '\'' +
                ", SectionName='" + SectionName + '\'' +
                ", NotionalNumber='" + NotionalNumber + '\'' +
                ", SubNotionalNumber='" + SubNotionalNumber + '\'' +
                ", NewHouseNumber='" + NewHouseNumber + '\'' +
                ", Latitude='" + Latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                ", PhysicallyNotAvailable='" + PhysicallyNotAvailable + '\'' +
                ", HouseNot_Marked='" + HouseNot_Marked + '\'' +
                ", Remarks='" + Remarks + '\'' +
                '}';
    }

    /**
     * All sixteen parameters are Strings, so swapping two arguments compiles and silently stores
     * values in the wrong fields. Callers must keep this exact order; for example latitude is
     * eleventh, longitude twelfth and serialNo last.
     */
    public Epic_Post_Body( String acNo, String partNo, String sectionNo, String houseNo, String name, String id,
                          String sectionName, String notionalNumber, String subNotionalNumber, String newHouseNumber,
                          String latitude, String longitude,String PhysicallyNotAvailable,String HouseNot_Marked,String Remarks,String serialNo) {

        // These fields need no this. because each parameter starts lowercase and so differs from
        // the capitalized field name.
        AcNo = acNo;
        PartNo = partNo;
        SectionNo = sectionNo;
        HouseNo = houseNo;
        Name = name;
        Id = id;
        SectionName = sectionName;
        NotionalNumber = notionalNumber;
        SubNotionalNumber = subNotionalNumber;
        NewHouseNumber = newHouseNumber;
        Latitude = latitude;
        // From here on the parameters share the field names exactly, so this. is required; without
        // it the parameter would be assigned to itself and the field would stay null.
        this.longitude = longitude;
        this.PhysicallyNotAvailable=PhysicallyNotAvailable;
        this.HouseNot_Marked=HouseNot_Marked;
        this.Remarks=Remarks;
        this.serialNo=serialNo;
}

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getHouseNot_Marked() {
        return HouseNot_Marked;
    }

    /**
     * The parameter differs in case from the field, so the assignment reaches the field without
     * this.
     */
    public void setHouseNot_Marked(String houseNot_Marked) {
        HouseNot_Marked = houseNot_Marked;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    public String getPhysicallyNotAvailable() {
        return PhysicallyNotAvailable;
    }

    /**
     * Same pattern: the lowercase parameter name keeps PhysicallyNotAvailable pointing at the
     * field.
     */
    public void setPhysicallyNotAvailable(String physicallyNotAvailable) {
        PhysicallyNotAvailable = physicallyNotAvailable;
    }

    public String getAcNo() {
        return AcNo;
    }

    public void setAcNo(String acNo) {
        AcNo = acNo;
    }

    public String getPartNo() {
        return PartNo;
    }

    public void setPartNo(String partNo) {
        PartNo = partNo;
    }

    public String getSectionNo() {
        return SectionNo;
    }

    public void setSectionNo(String sectionNo) {
        SectionNo = sectionNo;
    }

    public String getHouseNo() {
        return HouseNo;
    }

    public void setHouseNo(String houseNo) {
        HouseNo = houseNo;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getSectionName() {
        return SectionName;
    }

    public void setSectionName(String sectionName) {
        SectionName = sectionName;
    }

    public String getNotionalNumber() {
        return NotionalNumber;
    }

    public void setNotionalNumber(String notionalNumber) {
        NotionalNumber = notionalNumber;
    }

    public String getSubNotionalNumber() {
        return SubNotionalNumber;
    }

    public void setSubNotionalNumber(String subNotionalNumber) {
        SubNotionalNumber = subNotionalNumber;
    }

    /**
     * NewHouseNumber is held separately from HouseNo; the constructor takes houseNo fourth and
     * newHouseNumber tenth.
     */
    public String getNewHouseNumber() {
        return NewHouseNumber;
    }

    public void setNewHouseNumber(String newHouseNumber) {
        NewHouseNumber = newHouseNumber;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }


}
