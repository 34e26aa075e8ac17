/*
 * Unlike the NiceSpinner library, whose view extends AppCompatTextView and takes its items through
 * attachDataSource, this stub extends AppCompatSpinner.
 */
package org.angmarch.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * Stand-in for the NiceSpinner library (not served): a plain spinner whose entries come from the
 * layout's android:entries, reporting only selections the user makes.
 */
public class NiceSpinner extends AppCompatSpinner {
    private int mSelectedIndex;
    private OnSpinnerItemSelectedListener mListener;

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != mSelectedIndex) {
                    mSelectedIndex = position;
                    if (mListener != null) {
                        mListener.onItemSelected(NiceSpinner.this, view, position, id);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    public void setSelectedIndex(int position) {
        mSelectedIndex = position;
        setSelection(position);
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    public void setOnSpinnerItemSelectedListener(OnSpinnerItemSelectedListener listener) {
        mListener = listener;
    }

    public interface OnSpinnerItemSelectedListener {
        void onItemSelected(NiceSpinner parent, View view, int position, long id);
    }
}
