/*
 * Builds and shows modal Android alert dialogs. createAlertBuilder adds a button only when both
 * its label is non-empty and its listener is non-null. showConfirmDialog adds the title and
 * message to that builder, then shows a dialog that ignores touches outside it and swallows the
 * back key.
 */
package app.web.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;

import app.web.util.LogUtil;

public class DialogHelper {
    public static AlertDialog.Builder createAlertBuilder(Context context, final String title, String negativeText, DialogInterface.OnClickListener cancelListener, String confirm, DialogInterface.OnClickListener okListener) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        // If neither button passes its check, the dialog is built with no buttons.
        if (!TextUtils.isEmpty(confirm) && okListener != null)
            alertDialog.setPositiveButton(confirm, okListener);
        if (!TextUtils.isEmpty(negativeText) && cancelListener != null)
            alertDialog.setNegativeButton(negativeText, cancelListener);
        return alertDialog;
    }

    public static Dialog showConfirmDialog(Context context, final String title, String message, String negativeText, DialogInterface.OnClickListener cancelListener, String confirm, DialogInterface.OnClickListener okListener) {
        final AlertDialog.Builder alertDialog = createAlertBuilder(context, title, negativeText, cancelListener, confirm, okListener);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        final Dialog dialog = alertDialog.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Returning true consumes the back key so it cannot dismiss the dialog; every
                // other key returns false and gets default handling.
                return keyCode == KeyEvent.KEYCODE_BACK;//拦截返回键
            }
        });
        // Errors thrown by show are only logged, and the dialog is still returned to the caller.
        try {
            dialog.show();
        } catch (Throwable e) {
            LogUtil.logError("mspl", "showDialog ", e);
        }

        return dialog;
    }
}
