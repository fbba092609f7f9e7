/*
 * Shows one tutorial page whose only dynamic content is a message. Two string resources are joined
 * by a blank line and placed in the tutorialMessage text view of an inflated
 * BluetoothTutorialBinding. onCreateView then returns the binding's root LinearLayout.
 */
package fusion.link.remote.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.ui.binding.BluetoothTutorialBinding;

import fusion.link.remote.R;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

public final class BluetoothTutorialPageFragment extends Fragment {
    private BluetoothTutorialBinding binding;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        super.onCreateView(layoutInflater, viewGroup, bundle);
        // Passing false inflates the view without attaching it to the container, because the
        // fragment manager attaches the returned view itself.
        this.binding = BluetoothTutorialBinding.inflate(layoutInflater, viewGroup, false);
        TextView textView = this.binding.tutorialMessage;

        if (textView != null) {
            // With the "%s\n\n%s" pattern, resources reading A and B produce A, then an empty
            // line, then B. copyOf with length 2 keeps exactly two format arguments.
            String format = String.format(
                    "%s\n\n%s",
                    Arrays.copyOf(new Object[] {
                            getString(R.string.TXT_SELECT_BLUETOOTH_DEVICE),
                            getString(R.string.TXT_SELECT_BLUETOOTH_DEVICE_MENU),

                    }, 2));

            Intrinsics.checkNotNullExpressionValue(format, "format(...)");
            textView.setText(format);
        }


        LinearLayout root = this.binding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        return root;
    }
}
