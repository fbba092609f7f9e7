/*
 * Builds Material snackbars anchored to a given view and restyles them by an integer type. The
 * type sets the background color, the message becomes small white text, and the progress type also
 * adds a percentage label and a small spinner beside the message. Each create method makes the
 * snackbar, applies the style and returns it without showing it, so the caller decides when to
 * show it. updateProgress finds the percentage label by its tag, so it only has an effect on
 * snackbars built by createProgressSnackBar.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;

import fusion.link.remote.R;

import java.util.Locale;

public final class SnackbarHelper {

    /**
     * Type codes read by applyStyle. Codes 1 and 2 are handled there only as plain literals and,
     * like any unknown code, get the dark grey background.
     */
    private static final int TYPE_ERROR = 0;
    private static final int TYPE_PROGRESS = 3;

    private static void applyStyle(Snackbar snackbar, int type) {
        if (snackbar == null) {
            return;
        }

        // Dark grey is the starting value, so types 1, 2 and any value outside 0 to 3 all stay
        // grey. Only 0 (red) and 3 (dark green) change it.
        int colorResId = R.color.FusionDarkGrey;
        switch (type) {
            case TYPE_ERROR:
                colorResId = R.color.Red;
                break;
            case 1:
                colorResId = R.color.FusionDarkGrey;
                break;
            case 2:
                colorResId = R.color.FusionDarkGrey;
                break;
            case TYPE_PROGRESS:
                colorResId = R.color.FusionDarkGreen;
                break;
            default:
                break;
        }

        Context context = snackbar.getContext();
        // The cast assumes the view returned by the library is its standard snackbar layout, which
        // the restyling below depends on.
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        snackbarLayout.setBackgroundColor(context.getResources().getColor(colorResId));

        // Looks up the library's own message view by its id, so the text styling only works with
        // the standard snackbar layout.
        TextView textView = snackbarLayout.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(12);
        textView.setPadding(0, 0, 0, 0);

        if (type == TYPE_PROGRESS) {
            FrameLayout.LayoutParams textLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            textLayoutParams.gravity = Gravity.CENTER_VERTICAL;

            // Both extra views are added to the message view's parent, after the message, so they
            // sit in the same row as the text.
            ViewGroup layout = (ViewGroup) textView.getParent();
            TextView snackValue = new TextView(context);
            snackValue.setTextColor(Color.WHITE);
            snackValue.setTextSize(12);
            snackValue.setPadding(0, 0, 16, 0);
            // This tag is the only link to updateProgress, which finds the label by it. Changing
            // it here breaks progress updates.
            snackValue.setTag("progress_value");
            snackValue.setLayoutParams(textLayoutParams);
            snackValue.setGravity(Gravity.CENTER_VERTICAL);
            layout.addView(snackValue);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            progressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
            progressBar.setLayoutParams(layoutParams);
            layout.addView(progressBar);
        }
    }

    /**
     * The indefinite length keeps the snackbar up until it is dismissed or its action is used. The
     * action is attached before styling and does not depend on the type.
     */
    public static Snackbar createIndefiniteSnackbarWithAction(View context, String text, int type, String actionName, View.OnClickListener action) {
        Snackbar snackbar = Snackbar.make(context, text, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(actionName, action);
        applyStyle(snackbar, type);
        return snackbar;
    }

    public static Snackbar createLongSnackbar(View context, String text, int type) {
        Snackbar snackbar = Snackbar.make(context, text, Snackbar.LENGTH_LONG);
        applyStyle(snackbar, type);
        return snackbar;
    }

    /**
     * Always uses the progress type, which makes this the only way to get the tagged label that
     * updateProgress writes to.
     */
    public static Snackbar createProgressSnackBar(View context, String text) {
        Snackbar snackbar = Snackbar.make(context, text, Snackbar.LENGTH_INDEFINITE);
        applyStyle(snackbar, TYPE_PROGRESS);
        return snackbar;
    }

    public static void updateProgress(Snackbar snackbar, int value) {
        View viewWithTag = snackbar.getView().findViewWithTag("progress_value");
        if (viewWithTag instanceof TextView) {
            // Formats with the device locale. For example, 42 becomes "42%", and the doubled
            // percent sign gives a literal percent. If no view has the tag, nothing is changed.
            String progressText = String.format(Locale.getDefault(), "%d%%", value);
            TextView progressView = (TextView) viewWithTag;
            progressView.setText(progressText);
        }
    }

}
