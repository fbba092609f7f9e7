/*
 * List preference that shows its selected entry as its summary and lets the text in its row wrap
 * onto several lines. After the superclass binds the row, setTextWrapping walks the view tree
 * recursively and turns off single-line mode and ellipsizing on every TextView it finds. setValue
 * calls notifyChanged so the bound row redraws and shows the new summary right after a selection.
 */
package fusion.link.remote.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class AutoSummaryListPreference extends AppCompatListPreference {
    private static void setTextWrapping(View _view) {
        if (_view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) _view;
            int i = 0;
            while (i < group.getChildCount()) {
                View child = group.getChildAt(i);
                setTextWrapping(child);
                i++;
            }
            return;
        }
        if (_view instanceof TextView) {
            TextView textView = (TextView) _view;
            textView.setSingleLine(false);
            textView.setEllipsize(null);
        }
    }

    public AutoSummaryListPreference(Context _context, AttributeSet _attrs) {
        super(_context, _attrs);
    }

    @Override
    public CharSequence getSummary() {
        return getEntry();
    }

    @Override
    protected void onBindView(View v) {
        super.onBindView(v);
        setTextWrapping(v);
    }

    @Override
    public void setValue(String value) {
        super.setValue(value);
        notifyChanged();
    }
}
