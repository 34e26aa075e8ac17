/*
 * An AppCompatSpinner subclass. Each constructor passes its arguments unchanged to the matching
 * superclass constructor and then stores the context. performClick only delegates, so the
 * spinner's behaviour is that of AppCompatSpinner.
 */
package org.telvofen.tpvcamerapanel.androidnative.component;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;

public class CustomSpinnerDialog extends AppCompatSpinner {
    private final static String TAG = "CalendarView";

    /**
     * Assigned in each constructor after the superclass constructor returns.
     */
    private Context mContext;

    public CustomSpinnerDialog(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    /**
     * The mode goes to AppCompatSpinner, which uses it to pick a dialog popup or a dropdown popup.
     */
    public CustomSpinnerDialog(@NonNull Context context, int mode) {
        super(context, mode);
        mContext = context;
    }

    public CustomSpinnerDialog(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public CustomSpinnerDialog(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    public CustomSpinnerDialog(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle, int mode) {
        super(context, attrs, defStyle, mode);
        mContext = context;
    }

    /**
     * popupTheme goes to the superclass, which uses it to theme the popup rather than the spinner
     * itself.
     */
    public CustomSpinnerDialog(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle, int mode, @Nullable Resources.Theme popupTheme) {
        super(context, attrs, defStyle, mode, popupTheme);
        mContext = context;
    }

    /**
     * Returns the superclass result unchanged.
     */
    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
