/*
 * ORMLite row for one job received from the server: loadFrom copies the server's Shipment into
 * indexed columns plus a serialized copy, and the job's stops are read through a foreign
 * collection ordered by their sorting column. syncState and ext_statusId are the columns queries
 * select on, and the name constants let query code refer to columns without repeating strings.
 */
package com.draberia.rolsped.model;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;
import com.draberia.rolsped.model2.Shipment;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@DatabaseTable(tableName = "job")
public class Job {
    public static final String ID_FIELD_NAME = "_id";
    public static final String EXT_ID_FIELD_NAME = "ext_id";
    public static final String EXT_STATUSID_FIELD_NAME = "ext_statusId";
    public static final String EXT_AUFTRAG_FIELD_NAME = "ext_auftrag";
    public static final String SYNCSTATE_FIELD_NAME = "syncState";
    public static final String FIRSTSEEN_FIELD_NAME = "firstSeen";
    public static final String STOPDATE_FIELD_NAME = "stopDate";
    public static final String FIRSTSTOPDATE_FIELD_NAME = "firstStopDate";

    /**
     * The statuses the overview lists: 1000 new, 2000 accepted.
     */
    public static final class StatusId {
        /**
         * Unmodifiable, so callers cannot add statuses to the shared list.
         */
        public static final List<Integer> SHOW_STATES = Collections.unmodifiableList(Arrays.asList(1000, 2000));
    }

    @DatabaseField(columnName = ID_FIELD_NAME, generatedId = true)
    public Integer id;

    @DatabaseField(columnName = EXT_ID_FIELD_NAME, index = true)
    public Integer ext_id;

    /**
     * Protected; read and written through getExt_statusId and setExt_statusId.
     */
    @DatabaseField(columnName = EXT_STATUSID_FIELD_NAME, index = true)
    protected int ext_statusId;

    /**
     * SERIALIZABLE stores the whole Shipment as a Java-serialized blob, so Shipment must stay
     * Serializable and compatible with rows already stored.
     */
    @DatabaseField(columnName = EXT_AUFTRAG_FIELD_NAME, dataType = DataType.SERIALIZABLE)
    protected Shipment ext_auftrag;

    /**
     * 0 = stops not yet loaded, 1 = complete, 2 = deleted.
     */
    @DatabaseField(columnName = SYNCSTATE_FIELD_NAME, index = true)
    public Integer syncState;

    /**
     * DATE_LONG columns store epoch milliseconds.
     */
    @DatabaseField(columnName = FIRSTSEEN_FIELD_NAME, dataType = DataType.DATE_LONG)
    public Date firstSeen;

    @DatabaseField(columnName = STOPDATE_FIELD_NAME, dataType = DataType.DATE_LONG)
    public Date stopDate;

    @DatabaseField(columnName = FIRSTSTOPDATE_FIELD_NAME, dataType = DataType.DATE_LONG)
    public Date firstStopDate;

    @DatabaseField
    public String localContainerNummer;

    @DatabaseField
    public String localContainerSiegelnummer;

    /** Set in memory only, from the stops' statuses. */
    public boolean abgesattelt = false;

    /**
     * Filled by ORMLite when the job is read from the database; on a Job built with new it stays
     * null until assigned.
     */
    @ForeignCollectionField(orderColumnName = Stop.EXT_SORTING_FIELD_NAME)
    public ForeignCollection<Stop> stops;

    public int getExt_statusId() {
        return ext_statusId;
    }

    public void setExt_statusId(int statusId) {
        ext_statusId = statusId;
    }

    public Shipment getExt_auftrag() {
        return ext_auftrag;
    }

    /**
     * A new job starts with syncState 0, so its stops are loaded next.
     */
    public void loadFrom(Shipment shipment) {
        ext_id = shipment.orderId;
        ext_statusId = shipment.statusId;
        ext_auftrag = shipment;
        // Overwrites any earlier value, so reloading a job that was 1 or 2 puts it back to 0.
        syncState = 0;
    }
}
