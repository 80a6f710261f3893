/*
 * A TextView that takes its line height from its text appearance style, unless the view's own
 * attributes already give one. This happens only while the theme attribute
 * textAppearanceLineHeightEnabled is true or absent. The constructor and setTextAppearance both
 * pass a style resource to applyLineHeight. That method reads the style's size through
 * readDimension and calls setLineHeight only when a non-negative value came back. readDimension
 * walks a list of attribute indices, resolving theme references on the way, and returns -1 when
 * none of them gives a size.
 */
package app.linespacing;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.resources.MaterialAttributes;

import com.obraren.R;

import com.google.android.material.theme.overlay.MaterialThemeOverlay;

public final class LineHeightTextView extends AppCompatTextView {
    public LineHeightTextView(Context context, AttributeSet attributeSet) {
        // The context is wrapped with MaterialThemeOverlay before it reaches super, so getContext
        // below returns the wrapped context, and its theme is the one read for every attribute.
        super(MaterialThemeOverlay.wrap(context, attributeSet, android.R.attr.textViewStyle, 0), attributeSet, android.R.attr.textViewStyle);
        Context ctx = getContext();
        if (MaterialAttributes.resolveBoolean(ctx, R.attr.textAppearanceLineHeightEnabled, true)) {
            Resources.Theme theme = ctx.getTheme();
            int[] textViewAttrs = R.styleable.MaterialTextView;
            TypedArray obtainStyledAttributes = theme.obtainStyledAttributes(attributeSet, textViewAttrs, android.R.attr.textViewStyle, 0);
            int viewLineHeight = readDimension(ctx, obtainStyledAttributes, 1, 2);
            obtainStyledAttributes.recycle();
            // Only when neither index 1 nor index 2 of the view's attributes gives a size
            // (readDimension returned -1) does the text appearance decide. A size set on the view
            // itself wins.
            if ((viewLineHeight == -1 ? 0 : 1) == 0) {
                TypedArray appearanceRefAttrs = theme.obtainStyledAttributes(attributeSet, textViewAttrs, android.R.attr.textViewStyle, 0);
                // Index 0 holds the text appearance style reference; -1 means the view names none,
                // and nothing is applied.
                int resourceId = appearanceRefAttrs.getResourceId(0, -1);
                appearanceRefAttrs.recycle();
                if (resourceId != -1) {
                    applyLineHeight(resourceId, theme);
                }
            }
        }
    }

    public final void applyLineHeight(int styleResId, Resources.Theme theme) {
        TypedArray obtainStyledAttributes = theme.obtainStyledAttributes(styleResId, R.styleable.MaterialTextAppearance);
        int appearanceLineHeight = LineHeightTextView.readDimension(getContext(), obtainStyledAttributes, 1, 2);
        obtainStyledAttributes.recycle();
        if (appearanceLineHeight >= 0) {
            setLineHeight(appearanceLineHeight);
        }
    }

    // Returns the first dimension found among the given indices; theme attribute references are resolved.
    public static int readDimension(Context context, TypedArray typedArray, int... attrIds) {
        int dimensionPixelSize;
        TypedArray themeAttrs;
        int length = attrIds.length;
        int i = -1;
        // The loop stops at the first index that gives a non-negative size, so earlier indices
        // take precedence. With an empty list it returns -1.
        for (int i2 = 0; i2 < length && i < 0; i2++) {
            int i3 = attrIds[i2];
            TypedValue typedValue = new TypedValue();
            // Type 2 is TypedValue.TYPE_ATTRIBUTE: the value points at a theme attribute, so its
            // data is looked up in the context's theme instead of being read directly.
            if (typedArray.getValue(i3, typedValue) && typedValue.type == 2) {
                themeAttrs = context.getTheme().obtainStyledAttributes(new int[]{typedValue.data});
                dimensionPixelSize = themeAttrs.getDimensionPixelSize(0, -1);
                themeAttrs.recycle();
            } else {
                dimensionPixelSize = typedArray.getDimensionPixelSize(i3, -1);
            }
            i = dimensionPixelSize;
        }
        return i;
    }

    @Override
    public final void setTextAppearance(Context context, int resId) {
        super.setTextAppearance(context, resId);
        if (MaterialAttributes.resolveBoolean(context, R.attr.textAppearanceLineHeightEnabled, true)) {
            applyLineHeight(resId, context.getTheme());
        }
    }
}
