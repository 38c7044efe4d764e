/*
 * Stand-in for MultiStateToggleButton of the third-party "MultiStateToggleButton" library
 * (org.honorato.multistatetogglebutton), which no registry here serves. Written for this project;
 * it has only the members the app calls: a horizontal row of plain Buttons, one selected at a time.
 */
package org.honorato.multistatetogglebutton;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class MultiStateToggleButton extends ToggleButton {

    /** The selected button's tint, so that it stands apart from the others. */
    private static final int SELECTED_COLOR = 0xFF9ACD32;

    private Button[] buttons = new Button[0];
    private int value = -1;

    public MultiStateToggleButton(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public MultiStateToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Replaces the row with one Button per name. The first position whose flag is true becomes
     * the selected one (none if selected is null or all false); the listener is not called.
     */
    public void setElements(CharSequence[] names, boolean[] selected) {
        removeAllViews();
        int n = names == null ? 0 : names.length;
        buttons = new Button[n];
        value = -1;
        for (int i = 0; i < n; i++) {
            final int position = i;
            Button b = new Button(getContext());
            b.setText(names[i]);
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                    if (listener != null) listener.onValueChanged(position);
                }
            });
            addView(b, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            buttons[i] = b;
            if (value < 0 && selected != null && i < selected.length && selected[i]) value = i;
        }
        select(value);
    }

    /** The selected position, or -1 if none. */
    public int getValue() {
        return value;
    }

    private void select(int position) {
        value = position;
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setSelected(i == position);
            if (i == position) buttons[i].getBackground().mutate().setColorFilter(SELECTED_COLOR, PorterDuff.Mode.SRC_ATOP);
            else buttons[i].getBackground().clearColorFilter();
        }
    }
}
