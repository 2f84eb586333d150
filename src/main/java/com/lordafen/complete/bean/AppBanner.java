/*
 * Plain holder of public string fields and a string array, plus static VERSION "v3_5", CODE 350
 * and FUNCTION "1", which all instances share.
 */
package com.lordafen.complete.bean;

public class AppBanner {

    private static String VERSION = "v3_5";

    public static int CODE = 350;

    public String ti;

    public String id;

    public String dm;

    public String ad;

    public String br;

    public String mo;

    public String cn;

    public String sy;

    public String ki;

    public String si;

    public String im;

    public String tm;

    public String[] domains;

    public String is;

    public String ac;

    public String fg;

    public static String FUNCTION = "1";

}
