/*
 * A web view that makes the soft keyboard for numeric fields also offer a decimal separator: once
 * the WebView has filled in the editor info, any number-class field gets the decimal flag added.
 */
package com.example.chronocumapocket2;

import android.content.Context;
import android.text.InputType;
import android.util.Log;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.WebView;

public class CustomEditText extends WebView {

    public CustomEditText(Context context) {
        super(context);
        Log.d("INPUT!!!!", "INPUT!!!!");
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        Log.d("INPUT!!!!", "INPUT!!!!");
        // super fills outAttrs first, and the flag is added afterwards so it is not overwritten;
        // the connection itself is returned unchanged.
        InputConnection conn = super.onCreateInputConnection(outAttrs);
        // Numeric fields also accept a decimal separator
        if ((outAttrs.inputType & InputType.TYPE_CLASS_NUMBER) == InputType.TYPE_CLASS_NUMBER) {
            outAttrs.inputType |= InputType.TYPE_NUMBER_FLAG_DECIMAL;
        }
        return conn;
    }
}
