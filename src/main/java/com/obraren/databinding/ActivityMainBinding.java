package com.obraren.databinding;

import android.view.LayoutInflater;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obraren.R;

/**
 * View binding for res/layout/activity_main.xml, as the Android view-binding tool would generate
 * it, reduced to what MainActivity uses: {@link #inflate(LayoutInflater)}, {@link #getRoot()} and
 * the {@link #etxt} field.
 */
public final class ActivityMainBinding {

    private final ConstraintLayout rootView;

    public final EditText etxt;

    private ActivityMainBinding(ConstraintLayout rootView, EditText etxt) {
        this.rootView = rootView;
        this.etxt = etxt;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        ConstraintLayout root = (ConstraintLayout) inflater.inflate(R.layout.activity_main, null, false);
        return new ActivityMainBinding(root, root.findViewById(R.id.etxt));
    }
}
