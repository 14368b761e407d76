/*
 * A TextView that uses the font preference in the "vpnews24" shared preferences and always
 * requests bold when it swaps fonts. Each constructor opens the store and then calls init. For the
 * value "1", init sets OpenSans-Regular with the BOLD style.
 */
package com.fendalix.customview.swiferefreshlayout;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.fendalix.utils.Define;

public class MyTextViewBold extends TextView {

    SharedPreferences sharedPreferences;

    public MyTextViewBold(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Must be set before init(), which reads it.
        sharedPreferences = context.getSharedPreferences("vpnews24", Context.MODE_PRIVATE);

        init();
    }

    public MyTextViewBold(Context context, AttributeSet attrs) {
        super(context, attrs);

        sharedPreferences = context.getSharedPreferences("vpnews24", Context.MODE_PRIVATE);

        init();
    }

    public MyTextViewBold(Context context) {
        super(context);

        sharedPreferences = context.getSharedPreferences("vpnews24", Context.MODE_PRIVATE);

        init();
    }

    private void init() {
        // isInEditMode is true in the layout editor, so the preference read and asset load are
        // skipped and the default font is previewed.
        if (!isInEditMode()) {

            String fontType = sharedPreferences.getString(Define.TAG_CHANGE_FONT, "0");
            // Only "1" loads OpenSans-Regular, drawn bold. Missing, "0" or any other value keeps the
            // inherited typeface.
            if (!fontType.equals("0")) {
                if (fontType.equals("1")) {

                    Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/OpenSans-Regular.ttf");
                    // The asset holds only the regular weight, so passing Typeface.BOLD makes
                    // TextView synthesize a bold rendering of it.
                    setTypeface(tf, Typeface.BOLD);

                }
            }

        }
    }

}
