// Stand-in for androidx.fragment's DialogFragment: a fragment shown in its own dialog, whose content
// is the fragment's view.
package androidx.fragment.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

public class DialogFragment extends Fragment implements DialogInterface.OnDismissListener, DialogInterface.OnCancelListener {
    public static final int STYLE_NORMAL = 0;
    public static final int STYLE_NO_TITLE = 1;
    public static final int STYLE_NO_FRAME = 2;
    public static final int STYLE_NO_INPUT = 3;

    private int style = STYLE_NORMAL;
    private int theme = 0;
    private boolean cancelable = true;
    private Dialog dialog;
    private boolean dismissed;

    /**
     * A zero theme stays zero for STYLE_NO_FRAME and STYLE_NO_INPUT; the library switches those
     * styles to the platform panel theme.
     */
    public void setStyle(int style, int theme) {
        this.style = style;
        this.theme = theme;
    }

    public int getTheme() {
        return theme;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(requireContext(), theme);
    }

    public Dialog getDialog() {
        return dialog;
    }

    public final Dialog requireDialog() {
        if (dialog == null) {
            throw new IllegalStateException("DialogFragment " + this + " does not have a Dialog.");
        }
        return dialog;
    }

    public void show(FragmentManager manager, String tag) {
        dismissed = false;
        manager.beginTransaction().add(this, tag).commit();
    }

    public void showNow(FragmentManager manager, String tag) {
        dismissed = false;
        manager.beginTransaction().add(this, tag).commitNow();
    }

    private void ensureDialog() {
        if (dialog != null) {
            return;
        }
        dialog = onCreateDialog(null);
        // STYLE_NO_INPUT only drops the title here; the library also makes the window not
        // focusable and not touchable.
        if (style == STYLE_NO_TITLE || style == STYLE_NO_FRAME || style == STYLE_NO_INPUT) {
            dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        }
        View view = getView();
        if (view != null && view.getParent() == null) {
            dialog.setContentView(view);
        }
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(this);
        dialog.setOnDismissListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        ensureDialog();
        if (!dismissed) {
            dialog.show();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (dialog != null) {
            dialog.hide();
        }
    }

    /**
     * All three dismiss methods behave alike here; the library commits the removal with commit,
     * commitAllowingStateLoss and commitNow respectively.
     */
    public void dismiss() {
        dismissInternal();
    }

    public void dismissAllowingStateLoss() {
        dismissInternal();
    }

    public void dismissNow() {
        dismissInternal();
    }

    private void dismissInternal() {
        if (dismissed) {
            return;
        }
        dismissed = true;
        if (dialog != null) {
            dialog.setOnDismissListener(null);
            dialog.dismiss();
            onDismiss(dialog);
        }
        if (getFragmentManager() != null && isAdded()) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!dismissed) {
            dismissInternal();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (dialog != null) {
            dismissed = true;
            dialog.setOnDismissListener(null);
            dialog.dismiss();
            dialog = null;
        }
    }
}
