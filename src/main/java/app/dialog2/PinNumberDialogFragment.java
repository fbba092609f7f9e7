/*
 * Shows a PIN entry dialog that cancels itself after 10 seconds without input. A listener comes
 * either from newInstance or from the host activity in onAttach, and both buttons forward to it.
 * onCreate must run before the timeout is used, because it creates the handler and runnable.
 * onResume starts the countdown, each text change restarts it, and onPause cancels it. The
 * keyboard's Done action presses the positive button, and the timeout presses the negative button,
 * so every outcome reaches the listener through the same button handlers.
 */
package app.dialog2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import fusion.link.remote.R;

public class PinNumberDialogFragment extends DialogFragment implements TextView.OnEditorActionListener, TextWatcher {
    public interface PinNumberDialogListener {
        void onDialogPositiveClick(DialogFragment dialog);

        void onDialogNegativeClick(DialogFragment dialog);
    }

    /**
     * Set by newInstance, and replaced in onAttach whenever the host activity implements the
     * interface.
     */
    private PinNumberDialogListener dialogListener;

    private Handler handler;
    private Runnable timeoutRunnable;
    private AlertDialog alertDialog;

    /**
     * Static accessor used by the anonymous button listeners, so they read the field at click time
     * rather than capturing an early value.
     */
    static PinNumberDialogListener getDialogListener(PinNumberDialogFragment fragment) {
        return fragment.dialogListener;
    }

    /**
     * Timeout dialog if user don't input anything within 10 seconds.
     */
    static void clickNegativeButton(PinNumberDialogFragment fragment) {
        // This relies on alertDialog having been set by onCreateDialog. performClick follows the
        // same path as a user tap, so onDialogNegativeClick is called.
        AlertDialog dialog = fragment.alertDialog;
        Button negativeButton = dialog.getButton(Dialog.BUTTON_NEGATIVE);
        negativeButton.performClick();
    }


    /**
     * Title and message go into the arguments bundle and survive fragment recreation. The listener
     * is a plain field, so after recreation only onAttach can supply it.
     */
    public static PinNumberDialogFragment newInstance(String title, String message, PinNumberDialogListener dialogListener) {
        PinNumberDialogFragment fragment = new PinNumberDialogFragment();
        fragment.dialogListener = dialogListener;
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // when user input, delay timeout for another 10 seconds
        handler.removeCallbacks(timeoutRunnable);
        // Removing before posting keeps at most one pending timeout, restarted at the full 10000
        // ms after each edit.
        handler.postDelayed(timeoutRunnable, 10000);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Use the host activity as the dialog listener
            dialogListener = (PinNumberDialogListener) activity;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface and no listener was given, throw exception
            if (dialogListener == null) {
                // This is thrown only when the activity lacks the interface and newInstance
                // supplied no listener.
                throw new ClassCastException(activity.toString()
                        + " must implement PinNumberDialogListener");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The no-argument Handler binds to the looper of the calling thread, so the timeout runs
        // on the thread that created the fragment.
        handler = new Handler();
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                clickNegativeButton(PinNumberDialogFragment.this);
            }
        };
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        View view = getActivity().getLayoutInflater().inflate(R.layout.pin_number_dialog, null);
        EditText editText = (EditText) view.findViewById(R.id.pinEditText);
        editText.requestFocus();
        editText.setOnEditorActionListener(this);
        editText.addTextChangedListener(this);
        builder.setView(view);

        // Add action buttons
        builder.setTitle(getArguments().getString("title")).setMessage(getArguments().getString("message"))
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        getDialogListener(PinNumberDialogFragment.this).onDialogPositiveClick(PinNumberDialogFragment.this);
                    }
                })
                .setNegativeButton(R.string.TXT_CANCEL_STR, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        getDialogListener(PinNumberDialogFragment.this).onDialogNegativeClick(PinNumberDialogFragment.this);
                    }
                });
        alertDialog = builder.create();
        // The soft keyboard is forced visible so the PIN can be typed as soon as the dialog
        // appears.
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        return alertDialog;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Done is consumed by returning true. Other actions return false so the default editor
        // handling still applies.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            AlertDialog dialog = this.alertDialog;
            Button positiveButton = dialog.getButton(Dialog.BUTTON_POSITIVE);
            positiveButton.performClick();
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling here stops the timeout from clicking a button while the fragment is paused.
        handler.removeCallbacks(timeoutRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        handler.removeCallbacks(timeoutRunnable);
        // Each resume starts a fresh 10-second window, regardless of how much time had passed
        // before the pause.
        handler.postDelayed(timeoutRunnable, 10000);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
