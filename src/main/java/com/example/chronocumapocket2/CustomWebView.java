/*
 * A Cordova web view that gives the keyboard a plain MyCustomInputConnection, not a full editor,
 * in place of the view's own connection, and logs each request.
 */
package com.example.chronocumapocket2;

import android.content.Context;
import android.util.Log;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import org.apache.cordova.CordovaWebView;

public class CustomWebView extends CordovaWebView {

    public CustomWebView(Context context) {
        super(context);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        Log.d("INPUT!!!!", "INPUT!!!!");
        return new MyCustomInputConnection(this, false);
    }
}
