/*
 * Holds ten string fields of one record, all set together through a single constructor, and gives
 * each field its own getter and setter. No serialization annotations appear. The fields are
 * package-private, so code in the same package can read them without the accessors.
 */
package com.pelralia.aptol.pelralia.Models;

public class New_offline_data {

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    /**
     * Field casing is mixed, as in ac_no, House_number and SectionName, and each accessor follows
     * its own field's spelling, for example getHouse_number and getSectionName.
     */
    String ac_no, part_no, House_number, username, epic_no, SectionName, notional_number, SubNotional_number,HouseNotMarked,serialNo;

    public String getHouseNotMarked() {
        return HouseNotMarked;
    }

    public void setHouseNotMarked(String houseNotMarked) {
        HouseNotMarked = houseNotMarked;
    }

    public String getAc_no() {
        return ac_no;
    }

    public void setAc_no(String ac_no) {
        this.ac_no = ac_no;
    }

    public String getPart_no() {
        return part_no;
    }

    public void setPart_no(String part_no) {
        this.part_no = part_no;
    }

    public String getHouse_number() {
        return House_number;
    }

    public void setHouse_number(String house_number) {
        House_number = house_number;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getEpic_no() {
        return epic_no;
    }

    public void setEpic_no(String epic_no) {
        this.epic_no = epic_no;
    }

    public String getSectionName() {
        return SectionName;
    }

    public void setSectionName(String sectionName) {
        SectionName = sectionName;
    }

    public String getNotional_number() {
        return notional_number;
    }

    public void setNotional_number(String notional_number) {
        this.notional_number = notional_number;
    }

    public String getSubNotional_number() {
        return SubNotional_number;
    }

    public void setSubNotional_number(String subNotional_number) {
        SubNotional_number = subNotional_number;
    }

    /**
     * Every parameter is a String, in field order from ac_no to serialNo, so callers must keep
     * this order; a swapped argument compiles and lands in the wrong field.
     */
    public New_offline_data(String ac_no, String part_no, String house_number, String username,
                            String epic_no, String sectionName, String notional_number,
                            String subNotional_number, String HouseNotMarked,String serialNo) {

        this.ac_no = ac_no;
        this.part_no = part_no;
        // No this. is needed where the parameter differs in case from the field, as with
        // house_number and House_number. HouseNotMarked and serialNo below share the field's exact
        // name, so they need this. to reach the field.
        House_number = house_number;
        this.username = username;
        this.epic_no = epic_no;
        SectionName = sectionName;
        this.notional_number = notional_number;
        SubNotional_number = subNotional_number;
        this.HouseNotMarked=HouseNotMarked;
        this.serialNo=serialNo;

    }
}
