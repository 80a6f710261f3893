package res;

import android.content.Context;
import android.graphics.Typeface;
import androidx.core.content.res.ResourcesCompat;

/** Loads a font resource (R.font.*) through ResourcesCompat. */
public final class FontLoader {
    private FontLoader() { }

    public static Typeface load(Context context, int id) { return ResourcesCompat.getFont(context, id); }

    public static Typeface getFont(Context context, int id) { return ResourcesCompat.getFont(context, id); }
}
