/*
 * Every factory ends in makeText(Context, CharSequence), so a change to the toast's look or
 * duration there reaches all callers.
 */
package com.ralrilin.common.toast;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The app's toast: a short toast whose view is a text view with the message, which callers may
 * replace with setView.
 */
public class ToastUtil extends Toast {

    public ToastUtil(Context context) {
        super(context);
    }

    public static ToastUtil makeText(Context context, CharSequence text) {
        // The view is set before returning, so show() works without a layout file, and a later
        // setView replaces it.
        ToastUtil toast = new ToastUtil(context);
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        return toast;
    }

    public static ToastUtil makeText(Context context, int resId) {
        // The resource's text is fetched as a CharSequence, so any styling in the string resource
        // survives.
        return makeText(context, context.getResources().getText(resId));
    }

    public static ToastUtil makeToast(Context context, String text) {
        return makeText(context, text);
    }
}
