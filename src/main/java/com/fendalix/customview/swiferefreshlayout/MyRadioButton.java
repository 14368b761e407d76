/*
 * A RadioButton that takes its typeface from the font preference in the "vpnews24" shared
 * preferences. All three constructors open that store and then call init. When the preference
 * holds "1", init sets OpenSans-Regular, loaded from the assets, on the button.
 */
package com.fendalix.customview.swiferefreshlayout;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.fendalix.utils.Define;

public class MyRadioButton extends RadioButton {

    SharedPreferences sharedPreferences;

    public MyRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Must precede init(), which reads it.
        sharedPreferences = context.getSharedPreferences("vpnews24", Context.MODE_PRIVATE);

        init();
    }

    public MyRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        sharedPreferences = context.getSharedPreferences("vpnews24", Context.MODE_PRIVATE);

        init();
    }

    public MyRadioButton(Context context) {
        super(context);

        sharedPreferences = context.getSharedPreferences("vpnews24", Context.MODE_PRIVATE);

        init();
    }

    private void init() {
        // In the layout editor, isInEditMode returns true, so nothing here runs and the default
        // font is previewed. A missing key is read as "0". Only the value "1" switches to the
        // asset font; every other value keeps the current typeface.
        if (!isInEditMode()) {
            String fontType = sharedPreferences.getString(Define.TAG_CHANGE_FONT, "0");
            if (!fontType.equals("0")) {
                if (fontType.equals("1")) {

                    Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/OpenSans-Regular.ttf");
                    setTypeface(tf);

                }
            }
        }
    }

}
