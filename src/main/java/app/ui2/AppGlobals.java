/*
 * Static state shared across screens: selectedId starts at -1 and lastSender starts empty.
 * pendingItems and itemList both name the same single list.
 */
package app.ui2;

import java.util.ArrayList;

public final class AppGlobals {
    public static int selectedId;
    public static String lastSender;
    public static final ArrayList pendingItems;
    public static final ArrayList itemList;

    static {
        selectedId = -1;
        lastSender = "";
        ArrayList list = new ArrayList();
        pendingItems = list;
        itemList = list;
    }
}
