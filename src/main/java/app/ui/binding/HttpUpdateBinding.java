/*
 * Gives typed access to the update screen's views (two text views, two buttons and an image
 * button) under a LinearLayout root. inflate builds the layout and passes the root to bind, which
 * resolves the five children in order. bind returns the holder only when all of them exist, and
 * otherwise throws with the first absent id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fusion.link.remote.R;

public final class HttpUpdateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView esn;

  @NonNull
  public final Button headUnit;

  @NonNull
  public final ImageButton settings;

  @NonNull
  public final Button update;

  @NonNull
  public final TextView version;

  /**
   * Called only from bind after every lookup succeeds. esn and version are both TextViews, and
   * headUnit and update are both Buttons, so a swapped pair would compile and bind fields to the
   * wrong views.
   */
  private HttpUpdateBinding(@NonNull LinearLayout rootView, @NonNull TextView esn,
      @NonNull Button headUnit, @NonNull ImageButton settings, @NonNull Button update,
      @NonNull TextView version) {
    this.rootView = rootView;
    this.esn = esn;
    this.headUnit = headUnit;
    this.settings = settings;
    this.update = update;
    this.version = version;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HttpUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag defers attaching, so the root is added at most once, by addView below, and
    // only when the caller asks.
    @NonNull View root = inflater.inflate(R.layout.fragment_http_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HttpUpdateBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.esn;
      TextView esn = ViewBindings.findChildViewById(rootView, id);
      if (esn == null) {
        break missingId;
      }

      id = R.id.head_unit;
      Button headUnit = ViewBindings.findChildViewById(rootView, id);
      if (headUnit == null) {
        break missingId;
      }

      // The ImageButton type is enforced by the assignment: a different view class under this id
      // throws ClassCastException rather than reaching the null check.
      id = R.id.settings;
      ImageButton settings = ViewBindings.findChildViewById(rootView, id);
      if (settings == null) {
        break missingId;
      }

      id = R.id.update;
      Button update = ViewBindings.findChildViewById(rootView, id);
      if (update == null) {
        break missingId;
      }

      id = R.id.version;
      TextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      return new HttpUpdateBinding((LinearLayout) rootView, esn, headUnit, settings, update,
          version);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
