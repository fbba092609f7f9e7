/*
 * Builds and shows fragment-backed dialogs (a progress dialog, an alert with buttons or list
 * items, and an alert with one text field) and passes their results to listener objects found in
 * the hosting screen. The static createX overloads fill an arguments Bundle through each dialog
 * class's createNewInstance. Each dialog rebuilds its Android Dialog from those arguments in
 * onCreateDialog. showDialog, dismissDialog and cancelDialog find and manage a dialog by its
 * fragment tag. BaseDialogFragment collects DialogResultListener implementers when it attaches and
 * when the activity is created, sends each cancel, click and dismiss to all of them with its own
 * tag, and drops them on detach.
 */
package analytics;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.ListFragment;

import java.util.ArrayList;

public final class DialogUtils {

    /**
     * Receives results from every dialog built here. The tag argument is the fragment tag the
     * dialog was added under, so one listener can tell several dialogs apart.
     */
    public interface DialogResultListener {
        void onCancel(String dialogFragmentTag);
        /**
         * which is the value the dialog reports for the click: a negative DialogInterface.BUTTON_*
         * constant for a button, or the zero-based position for a list item. args is the bundle
         * from getReturnArguments.
         */
        void onClick(String dialogFragmentTag, int which, Bundle args);
        void onDismiss(String dialogFragmentTag);
    }

    /**
     * Implements the platform click listener, so subclasses can pass this to every button and list
     * item they add. All clicks then reach onClick below and fan out to the listeners.
     */
    public static class BaseDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
        /**
         * Filled in onAttach (the host context) and in onActivityCreated (fragments found in the
         * tree). Emptied in onDetach, so no listener outlives one attachment. Entries are not
         * checked for duplicates.
         */
        protected ArrayList<DialogResultListener> listeners = new ArrayList<>();

        // Walks the fragment tree and registers every fragment that wants dialog results
        private void collectChildListeners(FragmentManager fm) {
            // A null manager or a null fragment list ends this branch of the walk without error.
            if (fm == null || fm.getFragments() == null) {
                return;
            }

            // The walk is depth first: a fragment is registered before any of its children are
            // searched.
            for (Fragment childFragment : fm.getFragments()) {
                if (childFragment == null) continue;
                if (childFragment instanceof DialogResultListener) {
                    listeners.add(((DialogResultListener) childFragment));
                }
                // Child managers of other dialogs, of list fragments, of detached fragments and of
                // fragments without a host are not searched. Such a fragment can still be added as
                // a listener just above.
                if (!(childFragment instanceof DialogFragment || childFragment instanceof ListFragment) &&
                    !childFragment.isDetached() && childFragment.getHost() != null) {
                    collectChildListeners(childFragment.getChildFragmentManager());
                }
            }
        }

        /**
         * Bundle handed to every listener on each click. The base returns the fragment's
         * arguments, and subclasses may add result values to it.
         */
        public Bundle getReturnArguments() {
            return getArguments();
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            // Starts the walk at the activity's top-level fragment manager, not at this dialog's
            // parent, so listeners anywhere in the activity's fragment tree are found.
            // getActivity() is non-null once the activity has been created.
            collectChildListeners(getActivity().getSupportFragmentManager());
        }

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            // The host activity, or any other context it is attached to, gets results only if it
            // implements the interface.
            if (context instanceof DialogResultListener) {
                listeners.add(((DialogResultListener) context));
            }
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            super.onCancel(dialog);
            // Dialog.cancel() reports the cancel before it dismisses, so listeners of a cancelled
            // dialog get onCancel and then onDismiss.
            for (DialogResultListener listener : listeners) {
                listener.onCancel(getTag());
            }
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The arguments are read once per click, and the same bundle goes to every listener.
            // For example, tapping the second list item reports which = 1.
            Bundle args = getReturnArguments();
            for (DialogResultListener listener : listeners) {
                listener.onClick(getTag(), which, args);
            }
        }

        @Override
        public void onDetach() {
            super.onDetach();
            // onAttach and onActivityCreated add entries again on the next attachment. Without
            // this clear, the list would keep the old host and old fragments and call them twice.
            listeners.clear();
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            // Runs for closes by button, by list item, by cancel or by dismissDialog alike. A
            // listener therefore cannot tell the cause from this call alone.
            for (DialogResultListener listener : listeners) {
                listener.onDismiss(getTag());
            }
        }

        @Override
        public void onStart() {
            super.onStart();
            // Placed after super.onStart(), which shows the dialog, so that the message view can
            // be looked up in the dialog's window.
            Dialog dialog = getDialog();
            if (dialog != null) {
                // A dialog without an android.R.id.message view skips the link setup through this
                // null check.
                TextView messageTextView = (TextView) dialog.findViewById(android.R.id.message);
                if (messageTextView != null) {
                    messageTextView.setLinkTextColor(
                        getResources().getColor(fusion.link.remote.R.color.FusionGreen));
                    // The movement method makes link spans respond to taps. addLinks then turns
                    // plain web addresses in the message into spans that use the link color set
                    // above.
                    messageTextView.setMovementMethod(LinkMovementMethod.getInstance());
                    Linkify.addLinks(messageTextView, Linkify.WEB_URLS);
                }
            }
        }
    }

    /**
     * Shows a ProgressDialog with only a message and no buttons. It closes by cancel, when it is
     * cancelable, or by dismissal from code such as dismissDialog.
     */
    public static class ProgressDialogFragment extends BaseDialogFragment {
        public static DialogFragment createNewInstance(CharSequence message,
                                                                    boolean canceledOnTouchOutside) {
            Bundle extra = new Bundle();
            extra.putCharSequence("message", message);

            ProgressDialogFragment dialog = new ProgressDialogFragment();
            dialog.setArguments(extra);
            // The flag goes to setCancelable. When it is false, neither the back key nor a touch
            // outside cancels the dialog.
            dialog.setCancelable(canceledOnTouchOutside);

            return dialog;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The base result is discarded and a new dialog is built from the arguments. Arguments
            // survive fragment re-creation, but they exist only if createNewInstance set them;
            // otherwise getArguments() is null here.
            super.onCreateDialog(savedInstanceState);

            CharSequence message = getArguments().getCharSequence("message");

            ProgressDialog dialog = new ProgressDialog(getActivity());
            dialog.setMessage(message);

            return dialog;
        }
    }

    /**
     * Standard alert whose buttons and list items all report to this fragment's onClick, and from
     * there to every listener.
     */
    public static class AlertDialogFragment extends BaseDialogFragment {
        public static DialogFragment createNewInstance(CharSequence title,
                                                                    CharSequence message,
                                                                    CharSequence positiveButtonText,
                                                                    CharSequence neutralButtonText,
                                                                    CharSequence negativeButtonText,
                                                                    CharSequence[] items,
                                                                    boolean canceledOnTouchOutside) {
            Bundle extra = new Bundle();
            extra.putCharSequence("title", title);
            extra.putCharSequence("message", message);
            extra.putCharSequence("positive_button_text", positiveButtonText);
            extra.putCharSequence("negative_button_text", negativeButtonText);
            extra.putCharSequence("neutral_button_text", neutralButtonText);
            // items may be null; onCreateDialog then adds no list.
            extra.putCharSequenceArray("items", items);

            AlertDialogFragment dialog = new AlertDialogFragment();
            dialog.setArguments(extra);
            dialog.setCancelable(canceledOnTouchOutside);

            return dialog;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            super.onCreateDialog(savedInstanceState);

            CharSequence title = getArguments().getCharSequence("title");
            CharSequence message = getArguments().getCharSequence("message");
            CharSequence positiveButtonText = getArguments().getCharSequence("positive_button_text");
            CharSequence neutralButtonText = getArguments().getCharSequence("neutral_button_text");
            CharSequence negativeButtonText = getArguments().getCharSequence("negative_button_text");
            CharSequence[] items = getArguments().getCharSequenceArray("items");

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(title);
            builder.setMessage(message);
            // A button is added only for a non-null, non-empty label. This is how the resource-id
            // overloads leave a button out: an id of -1 becomes null and is skipped here.
            if (!TextUtils.isEmpty(positiveButtonText)) {
                builder.setPositiveButton(positiveButtonText, this);
            }
            if (!TextUtils.isEmpty(negativeButtonText)) {
                builder.setNegativeButton(negativeButtonText, this);
            }
            if (!TextUtils.isEmpty(neutralButtonText)) {
                builder.setNeutralButton(neutralButtonText, this);
            }
            if (items != null) {
                builder.setItems(items, this);
            }

            return builder.create();
        }
    }

    /**
     * Alert that holds one text field inside a custom layout. Button clicks give listeners the
     * field's text under the input_text key.
     */
    public static class InputDialogFragment extends BaseDialogFragment {
        /**
         * Set in onCreateDialog. getReturnArguments and onSaveInstanceState read it, so both need
         * the dialog to have been created first.
         */
        private EditText inputField;

        public static DialogFragment createNewInstance(CharSequence title,
                                                                    CharSequence message,
                                                                    CharSequence hint,
                                                                    CharSequence positiveButtonText,
                                                                    CharSequence negativeButtonText,
                                                                    boolean canceledOnTouchOutside) {
            Bundle extra = new Bundle();
            extra.putCharSequence("title", title);
            extra.putCharSequence("message", message);
            extra.putCharSequence("positive_button_text", positiveButtonText);
            extra.putCharSequence("negative_button_text", negativeButtonText);
            // The hint parameter is stored as the field's starting text. onCreateDialog passes it
            // to setText and does not set it as a hint.
            extra.putCharSequence("input_text", hint);

            InputDialogFragment dialog = new InputDialogFragment();
            dialog.setArguments(extra);
            dialog.setCancelable(canceledOnTouchOutside);

            return dialog;
        }

        @Override
        public Bundle getReturnArguments() {
            Bundle returnArgs = super.getReturnArguments();
            // Puts the current text under input_text, the same key that carries the starting text.
            // For example, typing abc and pressing the positive button gives
            // args.getString("input_text") = "abc".
            returnArgs.putString("input_text", inputField.getText().toString());
            return returnArgs;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            super.onCreateDialog(savedInstanceState);

            CharSequence title = getArguments().getCharSequence("title");
            CharSequence message = getArguments().getCharSequence("message");
            CharSequence positiveButtonText = getArguments().getCharSequence("positive_button_text");
            CharSequence negativeButtonText = getArguments().getCharSequence("negative_button_text");

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(title);
            builder.setMessage(message);
            if (!TextUtils.isEmpty(positiveButtonText)) {
                builder.setPositiveButton(positiveButtonText, this);
            }
            if (!TextUtils.isEmpty(negativeButtonText)) {
                builder.setNegativeButton(negativeButtonText, this);
            }

            LayoutInflater inflater = LayoutInflater.from(getActivity());
            // Inflated with a null parent, because builder.setView attaches it to the dialog. The
            // layout must contain an EditText with id android.R.id.edit for the cast and setText
            // to succeed.
            View inputDialogContent = inflater.inflate(fusion.link.remote.R.layout.input_dialog_content, null);

            inputField = (EditText) inputDialogContent.findViewById(android.R.id.edit);
            inputField.setText(getArguments().getString("input_text"));
            inputField.setOnEditorActionListener(new InputEditorActionListener());

            builder.setView(inputDialogContent);

            return builder.create();
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            // Saves the typed text under input_text. This relies on inputField having been set by
            // onCreateDialog.
            outState.putString("input_text", inputField.getText().toString());
        }

        /**
         * Returns false, so editor actions such as the keyboard's done key are not consumed and
         * keep their default handling.
         */
        final class InputEditorActionListener implements TextView.OnEditorActionListener {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return false;
            }
        }
    }

    /**
     * Cancels the Dialog of the fragment shown under dialogTag, so listeners get onCancel and then
     * onDismiss. A fragment that is missing, not added, without a host or detached is ignored. The
     * tag must belong to a DialogFragment, or the cast throws ClassCastException.
     */
    public static void cancelDialog(FragmentManager fm, String dialogTag) {
        Fragment existingDialog = fm.findFragmentByTag(dialogTag);
        if (existingDialog == null || !existingDialog.isAdded() ||
            existingDialog.getHost() == null || existingDialog.isDetached()) {
            return;
        }
        ((DialogFragment) existingDialog).getDialog().cancel();
    }

    /**
     * The resource-id overloads turn each id greater than 0 into a string and pass null otherwise.
     * This one yields a dialog with only a positive button that cannot be cancelled.
     */
    public static DialogFragment createAlertDialog(Context context, int titleResId,
                                                                    int messageResId, int
                                                                        positiveResId) {
        return createAlertDialog(context, titleResId, messageResId, positiveResId, false);
    }

    public static DialogFragment createInputDialog(CharSequence title,
                                                                CharSequence message,
                                                                CharSequence inputText,
                                                                CharSequence positiveText,
                                                                String negativeText) {
        // Shorthand that cannot be cancelled. It passes the inputText argument on as the field's
        // starting text.
        return createInputDialog(title, message, inputText, positiveText, negativeText, false);
    }

    public static DialogFragment createProgressDialog(CharSequence message, boolean
        canceledOnTouchOutside) {
        return ProgressDialogFragment.createNewInstance(message, canceledOnTouchOutside);
    }

    /**
     * Unlike cancelDialog, listeners get only onDismiss. Allowing state loss lets this run after
     * the host has saved its state, but the removal may then be missing from that saved state.
     */
    public static void dismissDialog(FragmentManager fm, String dialogTag) {
        Fragment existingDialog = fm.findFragmentByTag(dialogTag);
        if (existingDialog == null || !existingDialog.isAdded() ||
            existingDialog.getHost() == null || existingDialog.isDetached()) {
            return;
        }
        ((DialogFragment) existingDialog).dismissAllowingStateLoss();
    }

    /**
     * Removes any fragment already under a non-empty tag and adds the new one in a single
     * transaction, so at most one dialog per tag stays in the manager. The commit allows state
     * loss, so a call made after onSaveInstanceState does not throw. A destroyed manager is
     * ignored.
     */
    public static void showDialog(FragmentManager fm, DialogFragment dialogFragment, String
        dialogTag) {
        if (fm.isDestroyed()) return;

        FragmentTransaction ft = fm.beginTransaction();
        if (!TextUtils.isEmpty(dialogTag)) {
            Fragment existingDialog = fm.findFragmentByTag(dialogTag);
            if (existingDialog != null) {
                ft.remove(existingDialog);
            }
        }

        // If dialogFragment is already added, nothing is committed, so the queued removal is
        // dropped as well. For example, showing the same instance twice under "x" leaves it shown
        // once.
        if (!dialogFragment.isAdded()) {
            ft.add(dialogFragment, dialogTag);
            ft.commitAllowingStateLoss();
        }
    }

    public static DialogFragment createAlertDialog(Context context, int titleResId,
                                                                int messageResId, int
                                                                    positiveResId, boolean
                                                                        canceledOnTouchOutside) {
        // -1 is the negative id and fails the > 0 test later, so no negative button appears.
        return createAlertDialog(context, titleResId, messageResId, positiveResId, -1,
            canceledOnTouchOutside);
    }

    public static DialogFragment createInputDialog(CharSequence title, CharSequence
        message, CharSequence inputText, CharSequence positiveButtonText,
                                                               CharSequence negativeButtonText, boolean
                                                                   canceledOnTouchOutside) {
        return InputDialogFragment.createNewInstance(title, message, inputText,
            positiveButtonText, negativeButtonText, canceledOnTouchOutside);
    }

    public static DialogFragment createProgressDialog(CharSequence message) {
        return ProgressDialogFragment.createNewInstance(message, false);
    }

    public static DialogFragment createAlertDialog(Context context, int titleResId, int
        messageResId, int positiveResId, int negativeResId, boolean canceledOnTouchOutside) {
        // Here -1 is the neutral id, so at most the positive and negative buttons appear.
        return createAlertDialog(context, titleResId, messageResId, positiveResId, -1,
            negativeResId, canceledOnTouchOutside);
    }

    public static DialogFragment createAlertDialog(Context context, int titleResId,
                                                                int messageResId, int
                                                                    positiveButtonTextResId, int
                                                                    neutralButtonTextResId, int
                                                                    negativeButtonTextResId,
                                                                boolean canceledOnTouchOutside) {
        // Trace for createAlertDialog(ctx, t, m, p): the chain supplies -1 for neutral and -1 for
        // negative. Both fail the > 0 test and become null, so AlertDialogFragment adds only the
        // positive button. A title or message id of 0 is likewise passed on as null.
        return createAlertDialog(titleResId > 0 ? context.getString(titleResId) : null,
            messageResId > 0 ? context.getString(messageResId) : null,
            positiveButtonTextResId > 0 ? context.getString(positiveButtonTextResId) : null,
            neutralButtonTextResId > 0 ? context.getString(neutralButtonTextResId) : null,
            negativeButtonTextResId > 0 ? context.getString(negativeButtonTextResId) : null,
            canceledOnTouchOutside);
    }

    public static DialogFragment createAlertDialog(CharSequence title, CharSequence message,
                                                                CharSequence positiveButtonText) {
        return createAlertDialog(title, message, positiveButtonText, false);
    }

    public static DialogFragment createAlertDialog(CharSequence title, CharSequence message,
                                                                CharSequence positiveButtonText,
                                                                boolean canceledOnTouchOutside) {
        // A null negative label leaves only the positive button.
        return createAlertDialog(title, message, positiveButtonText, null, canceledOnTouchOutside);
    }

    public static DialogFragment createAlertDialog(CharSequence title, CharSequence message,
                                                                CharSequence positiveButtonText,
                                                                CharSequence negativeButtonText) {
        return createAlertDialog(title, message, positiveButtonText, negativeButtonText, false);
    }

    public static DialogFragment createAlertDialog(CharSequence title, CharSequence message,
                                                                CharSequence positiveButtonText,
                                                                CharSequence negativeButtonText,
                                                                boolean canceledOnTouchOutside) {
        // A null neutral label keeps only the positive and negative pair.
        return createAlertDialog(title, message, positiveButtonText, null, negativeButtonText,
            canceledOnTouchOutside);
    }

    public static DialogFragment createAlertDialog(CharSequence title, CharSequence message,
                                                                CharSequence positiveButtonText,
                                                                CharSequence neutralButtonText,
                                                                CharSequence negativeButtonText) {
        return createAlertDialog(title, message, positiveButtonText, neutralButtonText,
            negativeButtonText, false);
    }

    public static DialogFragment createAlertDialog(CharSequence title, CharSequence message,
                                                                CharSequence positiveButtonText,
                                                                CharSequence neutralButtonText,
                                                                CharSequence negativeButtonText,
                                            boolean canceledOnTouchOutside) {
        // Null items means no list is added.
        return createAlertDialog(title, message, positiveButtonText, neutralButtonText,
            negativeButtonText, null, canceledOnTouchOutside);
    }

    public static DialogFragment createAlertDialog(CharSequence title, CharSequence message,
                                                                CharSequence positiveButtonText,
                                                                CharSequence neutralButtonText,
                                                                CharSequence negativeButtonText,
                                                                CharSequence[] items, boolean
                                                                    canceledOnTouchOutside) {
        // Every createAlertDialog overload ends here with one argument bundle.
        return AlertDialogFragment.createNewInstance(title, message, positiveButtonText,
            neutralButtonText, negativeButtonText, items, canceledOnTouchOutside);
    }
}
