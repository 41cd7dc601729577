/*
 * ORMLite row for a problem type from the server; loadFrom copies its id and order-specific flag
 * into indexed columns and keeps the whole ServiceType serialized alongside.
 */
package com.draberia.rolsped.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.draberia.rolsped.model2.ServiceType;

@DatabaseTable
public class ProblemType {
    public static final String ID_FIELD_NAME = "_id";
    public static final String EXT_ID_FIELD_NAME = "ext_id";
    public static final String EXT_AUFTRAGSPEZIFISCH_FIELD_NAME = "ext_auftragspezifisch";
    public static final String EXT_PROBLEM_FIELD_NAME = "ext_problem";

    @DatabaseField(columnName = ID_FIELD_NAME, generatedId = true)
    public Integer id;

    @DatabaseField(columnName = EXT_ID_FIELD_NAME, index = true)
    public Integer ext_id;

    /**
     * Indexed so types can be filtered by this flag without deserializing ext_problem.
     */
    @DatabaseField(columnName = EXT_AUFTRAGSPEZIFISCH_FIELD_NAME, index = true)
    public int ext_auftragspezifisch;

    /**
     * Stored as a Java-serialized blob, so ServiceType must remain Serializable for existing rows
     * to be read.
     */
    @DatabaseField(columnName = EXT_PROBLEM_FIELD_NAME, dataType = DataType.SERIALIZABLE)
    protected ServiceType ext_problem;

    public ServiceType getExt_problem() {
        return ext_problem;
    }

    public void loadFrom(ServiceType problem) {
        ext_id = problem.serviceTypeId;
        ext_auftragspezifisch = problem.orderSpecific;
        ext_problem = problem;
    }
}
