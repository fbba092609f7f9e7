/*
 * Hands every click to SiriusView.handleClick for the stored SiriusView; the clicked view passed
 * in is not used.
 */
package app.ui.listeners2;

import android.view.View;

import fusion.link.remote.ui.views.SiriusView;

public final class SiriusClickListener implements View.OnClickListener {
   public final int mode;
   public final SiriusView siriusView;

   public SiriusClickListener(SiriusView siriusView, int mode) {
      this.mode = mode;
      this.siriusView = siriusView;
   }

   @Override
   public final void onClick(View view) {
      // Both branches make the same call, so mode does not change what a click does.
      switch(this.mode) {
      case 0:
         SiriusView.handleClick(this.siriusView);
         break;
      default:
         SiriusView.handleClick(this.siriusView);
      }

   }
}
