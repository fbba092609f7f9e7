/*
 * Forwards each frame of a ValueAnimator to one of three static MediaView text-animation handlers,
 * chosen by the mode fixed at construction, passing along the stored text view, position and
 * MediaView.
 */
package app.ui.listeners2;

import android.animation.ValueAnimator;
import android.widget.TextView;

import fusion.link.remote.ui.views.MediaView;

public final class MediaAnimationListener implements ValueAnimator.AnimatorUpdateListener {
   public final int mode;
   public final int position;
   public final MediaView mediaView;
   public final TextView view;

   public MediaAnimationListener(TextView view, int position, MediaView mediaView, int mode) {
      this.mode = mode;
      this.view = view;
      this.position = position;
      this.mediaView = mediaView;
   }

   @Override
   public final void onAnimationUpdate(ValueAnimator animator) {
      // Any mode other than 0 or 1, including a negative one, goes to the default handler, so
      // every frame reaches some handler.
      switch(this.mode) {
      case 0:
         MediaView.onTextAnimationUpdatePrimary(this.view, this.position, this.mediaView, animator);
         break;
      case 1:
         MediaView.onTextAnimationUpdateSecondary(this.view, this.position, this.mediaView, animator);
         break;
      default:
         MediaView.onTextAnimationUpdateDefault(this.view, this.position, this.mediaView, animator);
      }

   }
}
