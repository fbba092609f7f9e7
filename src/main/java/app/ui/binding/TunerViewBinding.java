/*
 * Gives typed access to the views of the tuner_view layout. inflate creates the layout, attaches
 * it to the parent only when asked, and always finishes in bind. bind checks eight child ids in a
 * fixed order, throws a NullPointerException naming the first missing one, and keeps six views as
 * public final fields. The root is kept as a plain View, so any root type is accepted.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fusion.link.remote.R;

public final class TunerViewBinding implements ViewBinding {
  /**
   * Declared as View and never cast, so bind cannot fail on the root's type.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView chapter;

  @NonNull
  public final TextView rdsProgrammeType;

  @NonNull
  public final TextView rdsProgrammeTypeMetadata;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageButton tuneMode;

  private TunerViewBinding(@NonNull View rootView, @NonNull TextView chapter,
      @NonNull TextView rdsProgrammeType, @NonNull TextView rdsProgrammeTypeMetadata,
      @NonNull TextView time, @NonNull TextView title, @NonNull ImageButton tuneMode) {
    this.rootView = rootView;
    this.chapter = chapter;
    this.rdsProgrammeType = rdsProgrammeType;
    this.rdsProgrammeTypeMetadata = rdsProgrammeTypeMetadata;
    this.time = time;
    this.title = title;
    this.tuneMode = tuneMode;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Only this three-argument inflate is offered; callers with no parent pass null and false. With
   * attachToParent true the parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static TunerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tuner_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TunerViewBinding bind(@NonNull View rootView) {
    // On a missing view, id still holds the id that was looked up last.
    int id;
    missingId: {
      id = R.id.chapter;
      TextView chapter = ViewBindings.findChildViewById(rootView, id);
      if (chapter == null) {
        break missingId;
      }

      // main_tuner_view is required but not stored; its absence still fails bind.
      id = R.id.main_tuner_view;
      LinearLayout mainTunerView = ViewBindings.findChildViewById(rootView, id);
      if (mainTunerView == null) {
        break missingId;
      }

      id = R.id.rds_programme_type;
      TextView rdsProgrammeType = ViewBindings.findChildViewById(rootView, id);
      if (rdsProgrammeType == null) {
        break missingId;
      }

      id = R.id.rds_programme_type_metadata;
      TextView rdsProgrammeTypeMetadata = ViewBindings.findChildViewById(rootView, id);
      if (rdsProgrammeTypeMetadata == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // trackOfTextView is likewise required without a field, so removing it from the layout
      // breaks bind even though callers never read it.
      id = R.id.trackOfTextView;
      TextView trackOfTextView = ViewBindings.findChildViewById(rootView, id);
      if (trackOfTextView == null) {
        break missingId;
      }

      id = R.id.tune_mode;
      ImageButton tuneMode = ViewBindings.findChildViewById(rootView, id);
      if (tuneMode == null) {
        break missingId;
      }

      return new TunerViewBinding(rootView, chapter, rdsProgrammeType, rdsProgrammeTypeMetadata,
          time, title, tuneMode);
    }
    // Reached only through a break, with id set to the failing lookup; for example, id is
    // R.id.title when chapter through time were all found but title was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
