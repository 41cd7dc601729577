/*
 * Stores a job's stop as an ORMLite table row. The received StopData is kept twice: as a
 * serialized blob, and as indexed copies of its id, sorting, status and stop-type values so
 * queries can filter on them. loadFrom copies those values and keeps the object itself. The status
 * passes through setExt_statusId, which folds unsupported codes to DEFAULT. getExt_stop hands back
 * an empty StopData instead of null when nothing was loaded.
 */
package com.draberia.rolsped.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.draberia.rolsped.model2.StopData;

import java.util.Date;

@DatabaseTable
public class Stop {
    /**
     * Column names are held as constants so the annotations below and any query code use identical
     * strings.
     */
    public static final String ID_FIELD_NAME = "_id";
    public static final String EXT_ID_FIELD_NAME = "ext_id";
    public static final String EXT_SORTING_FIELD_NAME = "ext_sorting";
    public static final String EXT_STATUSID_FIELD_NAME = "ext_statusId";
    public static final String EXT_STOPTYPE_STOPDEF_FIELD_NAME = "ext_stopType_stopdef";
    public static final String JOB_FIELD_NAME = "job_id";

    /**
     * setExt_statusId accepts only ANGEKOMMEN through ABGEFAHREN; everything else becomes DEFAULT.
     */
    public static final class StatusId {
        public static final int DEFAULT = 0;
        /**
         * Codes rise in steps of 100. Because setExt_statusId checks only the range, an unlisted
         * value such as 2150 is also kept.
         */
        public static final int ANGEKOMMEN = 2100;
        public static final int CONTAINERNUMMER = 2200;
        public static final int SOFORT = 2300;
        public static final int ABGESATTELT = 2400;
        public static final int AUFGESATTELT = 2500;
        public static final int LADEZEIT = 2600;
        public static final int SIEGELNUMMER = 2700;
        public static final int VERWIEGESCHEIN = 2800;
        public static final int ABGEFAHREN = 2900;
    }

    @DatabaseField(columnName = ID_FIELD_NAME, generatedId = true)
    public Long id;

    /**
     * canBeNull is false, so a stop needs its job set before it is created. The column definition
     * makes SQLite delete or re-key the stop row when its job row is deleted or its id changes.
     */
    @DatabaseField(columnName = JOB_FIELD_NAME, foreign = true, index = true, canBeNull = false, columnDefinition = "integer references `job` on delete cascade on update cascade")
    public Job job;

    /**
     * Written as Java-serialized bytes, so StopData must be Serializable and its class must stay
     * readable for rows already stored.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    protected StopData ext_stop;

    @DatabaseField(columnName = EXT_ID_FIELD_NAME, index = true)
    public Integer ext_id;

    @DatabaseField(columnName = EXT_SORTING_FIELD_NAME, defaultValue = "0", index = true, canBeNull = false)
    public int ext_sorting;

    @DatabaseField(columnName = EXT_STATUSID_FIELD_NAME, index = true)
    protected int ext_statusId;

    @DatabaseField(columnName = EXT_STOPTYPE_STOPDEF_FIELD_NAME, index = true)
    protected int ext_stopType_stopdef;

    /**
     * ORMLite treats this as the version column. Each update writes a new date and matches on the
     * old one, so updating a stale copy changes no rows.
     */
    @DatabaseField(dataType = DataType.DATE_LONG, version = true)
    protected Date lastModified;

    /**
     * Set when the object is constructed; rows read from the database overwrite it with the stored
     * value.
     */
    @DatabaseField(dataType = DataType.DATE_LONG)
    protected Date created = new Date();

    public int getExt_statusId() {
        return ext_statusId;
    }

    /**
     * The fallback object is new on every call and is not stored, so changes to it are lost unless
     * it is passed to loadFrom.
     */
    public StopData getExt_stop() {
        if (ext_stop != null) {
            return ext_stop;
        }
        return new StopData();
    }

    /**
     * Only fills fields; the caller must still create or update the row. stop.stopType must not be
     * null.
     */
    public void loadFrom(StopData stop) {
        ext_id = stop.stopId;
        setExt_statusId(stop.status);
        ext_stopType_stopdef = stop.stopType.getStopDef();
        ext_stop = stop;
        ext_sorting = stop.sorting;
    }

    /**
     * A null or out-of-range value stores DEFAULT. For example 2500 is kept, while 3000 or 1000
     * becomes 0.
     */
    public void setExt_statusId(Integer statusId) {
        if (statusId == null || statusId < StatusId.ANGEKOMMEN || statusId > StatusId.ABGEFAHREN) {
            ext_statusId = StatusId.DEFAULT;
            return;
        }
        ext_statusId = statusId;
    }

}
