/*
 * A Button whose typeface follows the app-wide font choice stored in the "vpnews24" shared
 * preferences. Each constructor opens that store and then calls init. When the saved choice is
 * "1", init swaps in OpenSans-Regular from the bundled assets.
 */
package com.fendalix.customview.swiferefreshlayout;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.fendalix.utils.Define;

public class MyButton extends Button {
    SharedPreferences sharedPreferences;

    public MyButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Must be set before init(), which reads it.
        sharedPreferences = context.getSharedPreferences("vpnews24", Context.MODE_PRIVATE);
        init();
    }

    public MyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        sharedPreferences = context.getSharedPreferences("vpnews24", Context.MODE_PRIVATE);
        init();
    }

    public MyButton(Context context) {
        super(context);
        sharedPreferences = context.getSharedPreferences("vpnews24", Context.MODE_PRIVATE);
        init();
    }

    private void init() {
        // isInEditMode is true in the layout editor, so the preference read and asset load are
        // skipped there and the default font is previewed. A missing key reads as "0". Only "1"
        // changes the typeface; any other value leaves the font the button was inflated with.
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
