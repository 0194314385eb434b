/*
 * Holds the SQLite schema as two CREATE TABLE statements, each guarded by "if not exists" so that
 * running them again leaves existing tables and their rows unchanged.
 */
package com.pelralia.aptol.pelralia.Database;

public class CreateTablesData {

    /**
     * username is UNIQUE, so inserting a second row with the same username fails unless the insert
     * names a conflict strategy.
     */
    public  static String USER_DETAIL =
            "CREATE TABLE if not exists USER_DETAIL(" +
                    "username VARCHAR(40) UNIQUE," +
                    "mobilenumber VARCHAR(20)," +
                    "role VARCHAR(20)," +
                    "partno VARCHAR(20)," +
                    "password VARCHAR(20)," +
                    "acno VARCHAR(2)" +
                    ");";

    /**
     * epic_id is UNIQUE and is the key the voter list adapter uses to read not_available, which
     * that adapter treats as set only when the text is exactly "1". updatede_date takes the
     * current timestamp when an insert leaves it out.
     */
    public  static String VOTER_DATA =
            "CREATE TABLE if not exists VOTER_DATA(" +
                    "AutoID INTEGER  PRIMARY KEY AUTOINCREMENT NOT NULL," +
                    "epic_id VARCHAR(40) UNIQUE," +
                    "section_no VARCHAR(20)," +
                    "part_no VARCHAR(20)," +
                    "er_name VARCHAR(20)," +
                    "er_house_no VARCHAR(20)," +
                    "section_name VARCHAR(20)," +
                    "notional_number VARCHAR(20)," +
                    "SubNotionalNumber VARCHAR(20)," +
                    "latitude VARCHAR(20)," +
                    "longitude VARCHAR(20)," +
                    "updated_by VARCHAR(40)," +
                    "editext_flag VARCHAR(10)," +
                    "updatede_date DATE DEFAULT CURRENT_TIMESTAMP NULL," +
                    "house_no VARCHAR(10)," +
                    "acno VARCHAR(10)," +
                    "serialNumber VARCHAR(10)," +
                    "physically_not_available VARCHAR(40)," +
                    "not_available VARCHAR(40)," +
                    "Remarks VARCHAR(40)," +
                    "Housenotmarked VARCHAR(40)," +
                    "is_sync VARCHAR(2)" +
                    ");";

}
