/*
 * Binds the fragmnet_tutorial_wifi_options_two layout, exposing its LinearLayout root and the
 * setup_access_point button. inflate creates the layout and passes the root to bind. bind requires
 * that single button and throws a NullPointerException naming its id when it is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fusion.link.remote.R;

public final class TutorialWifiOptionsTwoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button setupAccessPoint;

  private TutorialWifiOptionsTwoBinding(@NonNull LinearLayout rootView,
      @NonNull Button setupAccessPoint) {
    this.rootView = rootView;
    this.setupAccessPoint = setupAccessPoint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TutorialWifiOptionsTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the parent must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.fragmnet_tutorial_wifi_options_two, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutorialWifiOptionsTwoBinding bind(@NonNull View rootView) {
    // The cast comes first here, so a root that is not a LinearLayout throws ClassCastException
    // before the button is even looked up.
    LinearLayout rootView1 = (LinearLayout) rootView;
    // With a single required view there is no labeled block; the failure path sits inside the null
    // check below, with id already holding setup_access_point.
    int id = R.id.setup_access_point;
    Button setupAccessPoint = ViewBindings.findChildViewById(rootView, id);
    if (setupAccessPoint == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new TutorialWifiOptionsTwoBinding(rootView1, setupAccessPoint);
  }
}
