package androidx.activity;

import app.ui2.AppUtils;
import java.util.ArrayList;

/** Small string, hash and query steps that the compiled code shares (R8 outlines). */
public final class Outlines {
    private Outlines() { }

    public static String concat(String a, String b) { return a + b; }

    /** (acc + o.hashCode()) * factor: one step of a data-class hashCode. */
    public static int hashStep(Object o, int acc, int factor) { return (o.hashCode() + acc) * factor; }

    /** The cells of the query sql + id. */
    public static ArrayList<String> queryList(String sql, int id) { return AppUtils.query(sql + "?", String.valueOf(id)); }
}
