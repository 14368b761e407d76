/*
 * Provides a static factory that returns a new, argument-free instance of this support-library
 * fragment, which adds no behavior of its own.
 */
package com.fendalix.ui.bottomdialogfragment;

import android.support.v4.app.Fragment;

import java.util.List;

public class BottomDialogvpFragment extends Fragment {

    public static Fragment newInstance(List<String> listTitle) {
        BottomDialogvpFragment bottomDialogvpFragment = new BottomDialogvpFragment();
        return bottomDialogvpFragment;
    }

}
