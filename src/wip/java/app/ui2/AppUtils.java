package app.ui2;


/** The app's shared state, data tables and helpers, reached as statics from every screen. */
public final class AppUtils {
    private AppUtils() { }


}
