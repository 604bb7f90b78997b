/*
 * A BaseInputConnection bound to a target view that adds nothing to the base behaviour.
 */
package com.example.chronocumapocket2;

import android.view.View;
import android.view.inputmethod.BaseInputConnection;

public class MyCustomInputConnection extends BaseInputConnection {

    public MyCustomInputConnection(View targetView, boolean fullEditor) {
        super(targetView, fullEditor);
    }
}
