/*
 * A CheckBox that applies the font choice saved in the "vpnews24" shared preferences. Every
 * constructor opens that store before calling init. When the stored choice is "1", init loads
 * OpenSans-Regular from the assets and sets it as the label typeface.
 */
package com.fendalix.customview.swiferefreshlayout;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.fendalix.utils.Define;

public class MyCheckBox extends CheckBox {

    SharedPreferences sharedPreferences;

    public MyCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Assigned before init(), which dereferences it.
        sharedPreferences = context.getSharedPreferences("vpnews24", Context.MODE_PRIVATE);

        init();
    }

    public MyCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        sharedPreferences = context.getSharedPreferences("vpnews24", Context.MODE_PRIVATE);

        init();
    }

    public MyCheckBox(Context context) {
        super(context);
        sharedPreferences = context.getSharedPreferences("vpnews24", Context.MODE_PRIVATE);

        init();
    }

    private void init() {
        // In the layout editor, isInEditMode is true, so this block is skipped and the default
        // font is shown. A missing key counts as "0". The asset font is applied only for "1";
        // other values keep the inherited typeface.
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
