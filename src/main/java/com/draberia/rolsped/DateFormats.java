/*
 * Shared formatters: dates as day, full month name and year using Austrian German symbols with the
 * listed month names, 24-hour times and grouped integers, plus two flags that parse to false.
 */
package com.draberia.rolsped;

import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class DateFormats {

    static DateFormatSymbols GERMAN_SYMBOLS;

    static {
        GERMAN_SYMBOLS = new DateFormatSymbols(new Locale("de", "AT"));
        // Runs before the formatters below are built, because they take these symbols when they
        // are constructed.
        GERMAN_SYMBOLS.setMonths(new String[]{"Jänner", "Februar", "März", "April", "Mai", "Juni",
                "Juli", "August", "September", "Oktober", "November", "Dezember"});
    }

    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("d. MMMM yyyy", GERMAN_SYMBOLS);

    public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm", GERMAN_SYMBOLS);

    public static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat(",###");

    public static final boolean FEATURE_ENABLED = Boolean.parseBoolean("false");

    public static final boolean FEATURE_OPTIONAL = Boolean.parseBoolean("false");

}
