/*
 * Hands every long click to SiriusView.handleLongClick for the stored SiriusView, ignoring the
 * pressed view.
 */
package app.ui.listeners2;

import android.view.View;

import fusion.link.remote.ui.views.SiriusView;

public final class SiriusLongClickListener implements View.OnLongClickListener {
   public final int mode;
   public final SiriusView siriusView;

   public SiriusLongClickListener(SiriusView siriusView, int mode) {
      this.mode = mode;
      this.siriusView = siriusView;
   }

   @Override
   public final boolean onLongClick(View view) {
      switch(this.mode) {
      case 0:
         SiriusView.handleLongClick(this.siriusView);
         break;
      default:
         SiriusView.handleLongClick(this.siriusView);
      }

      // Returning true marks the long press as consumed by this listener, whichever branch ran.
      return true;
   }
}
