/*
 * Binds the startup settings host layout and exposes a ComposeView and the root container. bind
 * requires three children: the compose view, a fragment container and a plain view. It throws a
 * NullPointerException naming the first one it cannot find. The container field is the root itself
 * cast to ConstraintLayout, so container and getRoot return the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fusion.link.remote.R;

/**
 * A view binding class for the layout_startup_settings_host layout file.
 * This class holds references to the UI elements from the XML layout.
 * It provides a binding for the ConstraintLayout, ComposeView views.
 */
public final class StartupSettingsHostBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Compose host found under compose_view.
   */
  @NonNull
  public final ComposeView composeView;

  /**
   * Not a separate child: it holds the root view, so it is identical to rootView.
   */
  @NonNull
  public final ConstraintLayout container;

  private StartupSettingsHostBinding(@NonNull ConstraintLayout rootView,
      @NonNull ComposeView composeView, @NonNull ConstraintLayout container) {
    this.rootView = rootView;
    this.composeView = composeView;
    this.container = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StartupSettingsHostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; attaching happens below if requested.
    View root = inflater.inflate(R.layout.layout_startup_settings_host, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StartupSettingsHostBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.compose_view;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      // This cast runs after compose_view is found but before the remaining checks. A root that is
      // not a ConstraintLayout therefore throws ClassCastException before
      // startup_nav_host_fragment is looked up.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.startup_nav_host_fragment;
      // Required, but only its presence is checked; the binding keeps no field for it.
      FragmentContainerView startupNavHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (startupNavHostFragment == null) {
        break missingId;
      }

      id = R.id.view;
      // The view with id view is looked up as a plain View and must exist, though it is not kept.
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      return new StartupSettingsHostBinding((ConstraintLayout) rootView, composeView, container);
    }
    // id names whichever of compose_view, startup_nav_host_fragment or view was missing first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
