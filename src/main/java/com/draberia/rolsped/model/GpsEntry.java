/*
 * ORMLite table of recorded positions with their time, each row linking to a Transaction through
 * an indexed transaction_id column.
 */
package com.draberia.rolsped.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable
public class GpsEntry {
    public static final String ID_FIELD_NAME = "_id";
    public static final String TRANSACTION_FIELD_NAME = "transaction_id";

    @DatabaseField(columnName = ID_FIELD_NAME, generatedId = true)
    public Long id;

    @DatabaseField
    public Double latitude;

    @DatabaseField
    public Double longitude;

    /**
     * DATE_LONG stores the time as epoch milliseconds.
     */
    @DatabaseField(dataType = DataType.DATE_LONG)
    public Date time;

    /** The ext ids of the running jobs, joined with commas. */
    @DatabaseField
    public String ext_job_ids;

    /**
     * foreign keeps only the Transaction's id in this row; its other fields stay unset until
     * refreshed.
     */
    @DatabaseField(columnName = TRANSACTION_FIELD_NAME, foreign = true, index = true)
    public Transaction transaction;
}
