/*
 * ORMLite row for a status change queued for the server, linked to its job, stop and Transaction.
 * Extra values ride along in Data, a string-keyed map serialized into one column. Document
 * describes one photo with its category so it can pass between activities as a Parcelable and be
 * stored inside Data as a Serializable.
 */
package com.draberia.rolsped.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;

/**
 * A status entry waiting to be pushed to the server.
 */
@DatabaseTable
public class Status {
    public static final String ID_FIELD_NAME = "_id";
    public static final String JOB_FIELD_NAME = "job_id";
    public static final String STOP_FIELD_NAME = "stop_id";
    public static final String TRANSACTION_FIELD_NAME = "transaction_id";
    public static final String EXT_STATUSID_FIELD_NAME = "ext_statusId";
    public static final String EXT_DATA_FIELD_NAME = "ext_data";

    @DatabaseField(columnName = ID_FIELD_NAME, generatedId = true)
    public Long id;

    @DatabaseField(columnName = JOB_FIELD_NAME, foreign = true, index = true)
    public Job job;

    @DatabaseField(columnName = STOP_FIELD_NAME, foreign = true)
    public Stop stop;

    @DatabaseField(columnName = TRANSACTION_FIELD_NAME, foreign = true, index = true)
    public Transaction transaction;

    @DatabaseField(columnName = EXT_STATUSID_FIELD_NAME)
    public int ext_statusId;

    /**
     * The whole map is serialized, so every value put into it must be Serializable or saving
     * fails.
     */
    @DatabaseField(columnName = EXT_DATA_FIELD_NAME, dataType = DataType.SERIALIZABLE)
    public Data ext_data;

    /**
     * Set when the object is built, not when it is saved; ORMLite overwrites it with the stored
     * value on read.
     */
    @DatabaseField(dataType = DataType.DATE_LONG)
    public Date created = new Date();

    /**
     * The extra values of a status, e.g. "images", "documents" or "siegelnummer".
     */
    public static class Data extends HashMap<String, Object> {
        /**
         * Fixed so maps serialized earlier still deserialize after compatible changes to the
         * class.
         */
        private static final long serialVersionUID = 1L;

        /**
         * One document photo and its category.
         */
        public static class Document implements Parcelable, Serializable {
            private static final long serialVersionUID = 1L;

            /**
             * Reads in the order writeToParcel writes, the int type and then the uri string; the
             * two must change together.
             */
            public static final Parcelable.Creator<Document> CREATOR = new Parcelable.Creator<Document>() {
                @Override
                public Document createFromParcel(Parcel in) {
                    return new Document(in.readInt(), in.readString());
                }

                @Override
                public Document[] newArray(int size) {
                    return new Document[size];
                }
            };

            public int type;
            public String uri;

            public Document(int type, String uri) {
                this.type = type;
                this.uri = uri;
            }

            @Override
            public int describeContents() {
                // 0 because no file descriptors are written to the parcel.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel out, int flags) {
                out.writeInt(type);
                out.writeString(uri);
            }
        }
    }
}
