package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

import fusion.link.remote.R;
import fusion.link.remote.ui.pages.SwipeLockableViewPager;

/**
 * A view binding class for the layout_viewpagers_tabs layout file.
 * This class holds references to the UI elements from the XML layout.
 * It provides a binding for the LinearLayout, TabLayout, SwipeLockableViewPager views.
 */
public final class ViewpagersTabsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final SwipeLockableViewPager viewPager;

  private ViewpagersTabsBinding(@NonNull LinearLayout rootView, @NonNull TabLayout tabs,
      @NonNull SwipeLockableViewPager viewPager) {
    this.rootView = rootView;
    this.tabs = tabs;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * When attachToParent is true, parent must be non-null; the root is added to it after inflation.
   */
  @NonNull
  public static ViewpagersTabsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_viewpagers_tabs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewpagersTabsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // tabs is checked before viewpager; the first one missing is reported.
    missingId: {
      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      // The layout id is viewpager while the field is viewPager; both names must stay in step with
      // the XML.
      id = R.id.viewpager;
      // Assigning casts the found view, so a plain ViewPager under this id throws
      // ClassCastException rather than failing the null check.
      SwipeLockableViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // The root must be a LinearLayout; the cast runs only after both children are found.
      return new ViewpagersTabsBinding((LinearLayout) rootView, tabs, viewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
