/*
 * Builds an AlertDialog from three values stored in the fragment arguments by newInstance. A title
 * is used only if it is non-empty. A status of 1 adds an indeterminate ProgressBar as the dialog's
 * view.
 */
package app.dialog2;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Dialog with an optional title and a message. A status of 1 means the work is still going on and
 * adds a spinner; any other status shows the message alone.
 */
public final class ProgressDialogFragment extends DialogFragment {
    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_STATUS = "status";

    /**
     * Values go into the arguments Bundle, which the fragment keeps when it is recreated, so
     * onCreateDialog can read them again.
     */
    public static ProgressDialogFragment newInstance(String title, String message, int status) {
        Bundle arguments = new Bundle();
        arguments.putString(ARG_TITLE, title);
        arguments.putString(ARG_MESSAGE, message);
        arguments.putInt(ARG_STATUS, status);
        ProgressDialogFragment dialog = new ProgressDialogFragment();
        dialog.setArguments(arguments);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Throws if the fragment was created without arguments, so it must come from newInstance.
        Bundle arguments = requireArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setMessage(arguments.getString(ARG_MESSAGE));
        String title = arguments.getString(ARG_TITLE);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // getInt returns 0 when the key is missing, which shows no spinner.
        if (arguments.getInt(ARG_STATUS) == 1) {
            builder.setView(new ProgressBar(requireContext()));
        }
        return builder.create();
    }
}
