// Stand-in for javiersantos' BottomDialog, written for this project. The code only holds one and
// calls dismiss(); nothing here builds or shows a dialog, so dismiss() has nothing to close.
package com.github.javiersantos.bottomdialogs;

public class BottomDialog {

    public void dismiss() {
    }
}
