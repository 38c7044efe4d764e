/*
 * Stand-in for the ToggleButton base class of the third-party "MultiStateToggleButton" library
 * (org.honorato.multistatetogglebutton), which no registry here serves. Written for this project;
 * it has only the members the app calls.
 */
package org.honorato.multistatetogglebutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class ToggleButton extends LinearLayout {

    public interface OnValueChangedListener {
        void onValueChanged(int value);
    }

    protected OnValueChangedListener listener;

    public ToggleButton(Context context) {
        super(context);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnValueChangedListener(OnValueChangedListener l) {
        this.listener = l;
    }
}
