/*
 * Preference whose selection dialog is built with the AppCompat AlertDialog, and whose summary is
 * the label of the current entry. showDialog preselects the row whose label equals getEntry.
 * Tapping a row dismisses the dialog and passes the matching entry value to the change listener;
 * setValue stores it only if the listener accepts. The dialog reports its dismissal through this
 * preference as its OnDismissListener.
 */
package fusion.link.remote.ui.widgets;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import fusion.link.remote.R;

public class AppCompatListPreference extends ListPreference {
    public static final int DEFAULT_INDEX = 0;

    final class EntryAdapter<T> extends ArrayAdapter<T> {
        public EntryAdapter(Context _context, int _layoutResourceId, T[] _objects) {
            super(_context, _layoutResourceId, _objects);
        }

        @Override
        public View getView(int _position, View _convertView, ViewGroup _parent) {
            if (_convertView == null) {
                int i = AppCompatListPreference.DEFAULT_INDEX;
                AppCompatListPreference.this.getClass();
                throw null;
            }
            EntryViewHolder holder = (EntryViewHolder) _convertView.getTag();
            Object item = getItem(_position);
            holder.getClass();
            item.toString();
            throw null;
        }
    }

    final class EntryViewHolder {
        EntryViewHolder() {
            throw null;
        }
    }

    /**
     * The summary follows the selected entry label, so it is null when the stored value matches no
     * entry.
     */
    @Override
    public CharSequence getSummary() {
        return getEntry();
    }

    @Override
    protected void showDialog(Bundle _state) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getTitle());
        Drawable dialogIcon = getDialogIcon();
        builder.setIcon(dialogIcon);
        builder.setPositiveButton("", (DialogInterface.OnClickListener) null);
        builder.setNegativeButton(getNegativeButtonText(), (DialogInterface.OnClickListener) null);
        EntryAdapter adapter = new EntryAdapter(getContext(), R.layout.simple_list_item_single_choice, getEntries());
        // currentIndex stays 0 when no label matches, so the first row is preselected; getEntries
        // must not be null here, since its length is read.
        int currentIndex = 0;
        CharSequence[] entries = getEntries();
        int i = 0;
        int length = entries.length;
        while (true) {
            if (i < length) {
                CharSequence entry = entries[i];
                if (!entry.equals(getEntry())) {
                    i++;
                } else {
                    currentIndex = i;
                    break;
                }
            } else {
                break;
            }
        }
        builder.setSingleChoiceItems(adapter, currentIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface _dialog, int _which) {
                _dialog.dismiss();
                // _which is the tapped row index and also indexes getEntryValues, so the entry
                // values must line up with the entries and be at least as many.
                if (_which >= 0 && AppCompatListPreference.this.getEntryValues() != null) {
                    String value = AppCompatListPreference.this.getEntryValues()[_which].toString();
                    if (AppCompatListPreference.this.callChangeListener(value)) {
                        AppCompatListPreference.this.setValue(value);
                    }
                }
            }
        });
        // A custom view from onCreateDialogView is bound and shown; without one, the dialog
        // message is shown.
        View contentView = onCreateDialogView();
        if (contentView != null) {
            onBindDialogView(contentView);
            builder.setView(contentView);
        } else {
            builder.setMessage(getDialogMessage());
        }
        AlertDialog dialog = builder.create();
        int padding = (int) getContext().getResources().getDimension(R.dimen.dialog_list_view_margin);
        ListView listView = dialog.getListView();
        listView.setPadding(padding, padding, padding, padding);
        // Saved dialog state, when given, is restored before the dialog is shown.
        if (_state != null) {
            dialog.onRestoreInstanceState(_state);
        }
        dialog.setOnDismissListener(this);
        dialog.show();
    }

    protected AppCompatListPreference() {
        super(null);
    }

    public AppCompatListPreference(Context _context, AttributeSet _attrs) {
        super(_context, _attrs);
    }
}
