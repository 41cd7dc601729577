/*
 * Queues one upload batch as a database row. Each row has a type (GPS, status or problem) and a
 * state that starts at NEW and is later set to FINISHED or INVALID. ext_id holds the id the server
 * returned once the batch is accepted. lastModified serves as the ORMLite version column.
 */
package com.draberia.rolsped.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable()
public class Transaction {
    public static final String ID_FIELD_NAME = "_id";
    public static final String EXT_ID_FIELD_NAME = "ext_id";
    public static final String STATE_FIELD_NAME = "state";

    /**
     * PushService picks rows in STATE_NEW, sets FINISHED after a successful upload and sets
     * INVALID for an unknown type.
     */
    public static final int STATE_INVALID = 0;
    public static final int STATE_NEW = 1;
    public static final int STATE_FINISHED = 2;

    public static final int TYPE_GPS = 1;
    public static final int TYPE_STATUS = 2;
    public static final int TYPE_PROBLEM = 3;

    @DatabaseField(columnName = ID_FIELD_NAME, generatedId = true)
    public Long id;

    /**
     * The column default of 1 matches STATE_NEW, so rows inserted without a state are also picked
     * up for upload.
     */
    @DatabaseField(columnName = STATE_FIELD_NAME, canBeNull = false, index = true, defaultValue = "1")
    public Integer state = STATE_NEW;

    /**
     * Must be set before create, because the column rejects null.
     */
    @DatabaseField(canBeNull = false)
    public Integer type;

    @DatabaseField(columnName = EXT_ID_FIELD_NAME)
    public String ext_id;

    @DatabaseField(dataType = DataType.DATE_LONG, version = true)
    private Date lastModified;

    @DatabaseField(dataType = DataType.DATE_LONG)
    private Date created = new Date();

    public Transaction() {
    }

    public Date getCreated() {
        return created;
    }

    public Date getLastModified() {
        return lastModified;
    }

}
