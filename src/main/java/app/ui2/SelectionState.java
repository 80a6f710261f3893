/*
 * Static selection holders. The indices and id start at -1, and the entry list starts empty.
 */
package app.ui2;

import java.util.ArrayList;
import java.util.List;

public final class SelectionState
{
    public static int selectedIndex = -1;
    public static int selectedRow = -1;
    public static int selectedId = -1;
    public static List<SpannableSeptet> entries = new ArrayList<>();
}
