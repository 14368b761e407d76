/*
 * An EditText whose font follows the setting stored in the "vpnews24" shared preferences. Each
 * constructor first obtains that store and then calls init. When the saved value is "1", init
 * replaces the typeface with OpenSans-Regular from the assets.
 */
package com.fendalix.customview.swiferefreshlayout;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import com.fendalix.utils.Define;

public class MyEditText extends EditText {

    SharedPreferences sharedPreferences;

    public MyEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Needed before init(), which reads it.
        sharedPreferences = context.getSharedPreferences("vpnews24", Context.MODE_PRIVATE);

        init();
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        sharedPreferences = context.getSharedPreferences("vpnews24", Context.MODE_PRIVATE);

        init();
    }

    public MyEditText(Context context) {
        super(context);
        sharedPreferences = context.getSharedPreferences("vpnews24", Context.MODE_PRIVATE);
        init();
    }

    private void init() {
        // isInEditMode is true inside the layout editor, so the preference lookup and font load
        // are skipped there. An absent key defaults to "0". Only "1" triggers the asset font; "0"
        // and any other value leave the typeface as inflated.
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
