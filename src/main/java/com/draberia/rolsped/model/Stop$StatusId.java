package com.draberia.rolsped.model;

/**
 * Stop.setExt_statusId accepts only ANGEKOMMEN through ABGEFAHREN; everything else becomes
 * DEFAULT.
 */
@SuppressWarnings("unused")
public class Stop$StatusId {
    public static final int DEFAULT = 0;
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
