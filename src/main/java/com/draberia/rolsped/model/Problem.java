/*
 * ORMLite row for one reported problem: its type, free text, and links to the job, stop and
 * Transaction it belongs to, each stored as the other row's id.
 */
package com.draberia.rolsped.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class Problem {
    public static final String ID_FIELD_NAME = "_id";
    public static final String TRANSACTION_FIELD_NAME = "transaction_id";

    @DatabaseField(columnName = ID_FIELD_NAME, generatedId = true)
    public Long id;

    @DatabaseField(foreign = true)
    public ProblemType type;

    @DatabaseField
    public String text;

    @DatabaseField(foreign = true)
    public Job job;

    @DatabaseField(foreign = true)
    public Stop stop;

    /**
     * Indexed for lookups by transaction.
     */
    @DatabaseField(columnName = TRANSACTION_FIELD_NAME, foreign = true, index = true)
    public Transaction transaction;
}
