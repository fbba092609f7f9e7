/*
 * Long-click listener whose mode picks the action. Mode 0 sends a long play/pause action for the
 * current source over the main controller's head-unit connection. Any other mode passes the
 * pressed view to TunerView.handleLongClick.
 */
package app.ui.listeners2;

import android.view.View;

import fusion.link.remote.ui.views.SiriusView;
import fusion.link.remote.ui.views.TunerView;

import bluetooth.link.HeadUnitConnection2;
import app.controller.ControllerHolder;
import app.dialog.PlaybackControls;

public final class ViewLongClickListener implements View.OnLongClickListener {
   public final int mode;

   public ViewLongClickListener(int mode) {
      this.mode = mode;
   }

   @Override
   public final boolean onLongClick(View view) {
      switch(this.mode) {
      case 0:
         {
            int state = SiriusView.DEFAULT_STATE;
            HeadUnitConnection2 connection = ControllerHolder.getMainControllerInstance().getConnection();
            // With no connection nothing is sent, but the press is still reported as consumed.
            if (connection != null) {
               // The current source id is read at the moment of the press, so it follows whichever
               // source is selected then.
               PlaybackControls.Companion.handleLongPlayPauseLongClick(ControllerHolder.getMainControllerInstance()
                     .getSourceController().getCurrentSourceID(), connection);
            }
            break;
         }
      case 1:
         TunerView.handleLongClick(view);
         break;
      default:
         TunerView.handleLongClick(view);
      }

      return true;
   }
}
