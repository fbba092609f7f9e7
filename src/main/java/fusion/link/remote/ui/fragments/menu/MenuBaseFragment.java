/*
 * Makes a menu screen keep the host activity's close timer alive and listen to the menu controller
 * while its view exists. The inherited messageHandler is built in onCreate, added to the menu
 * controller in onViewCreated after setUp, and removed in onDestroyView. handleMessage restarts
 * the timer for a few codes and returns whether it consumed the message, so subclasses can call it
 * first and handle the rest. Timer calls go through the activity only when it implements
 * CloseTimer.CloseTimerListener.
 */
package fusion.link.remote.ui.fragments.menu;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import app.controller.ControllerHolder;
import app.controller.MainController;
import app.protocol.MenuCommand;

import fusion.link.remote.ui.activity.CloseTimer;
import fusion.link.remote.ui.fragments.PinDialogBaseFragment;

import timber.log.Timber;

public abstract class MenuBaseFragment extends PinDialogBaseFragment implements View.OnClickListener {
   /**
    * Set only from the ARG_HANDLE_SIRIUS_CONTROLS argument in onCreate. When true, codes 784 to
    * 786 are not passed to the superclass and handleMessage returns false for them.
    */
   boolean handleSiriusControls = false;

   /**
    * Does nothing when the fragment is detached, because getActivity is then null and instanceof
    * is false.
    */
   protected void disableCloseTimer() {
      if (this.getActivity() instanceof CloseTimer.CloseTimerListener) {
         ((CloseTimer.CloseTimerListener)this.getActivity()).disableCloseTimer();
      }

   }

   /**
    * Returns true only for codes it consumes; unknown codes return false so an overriding subclass
    * can handle them.
    */
   public boolean handleMessage(Message msg) {
      switch(msg.what) {
      case 32:
      case 130:
      case 131:
         if (this.getActivity() instanceof CloseTimer.CloseTimerListener) {
            ((CloseTimer.CloseTimerListener)this.getActivity()).restartCloseTimer();
         }

         return true;
      case 129:
         if (this.getActivity() instanceof CloseTimer.CloseTimerListener) {
            ((CloseTimer.CloseTimerListener)this.getActivity()).restartCloseTimer();
         }

         return true;
      case 784:
      case 785:
      case 786:
         if (!this.handleSiriusControls) {
            return super.handleMessage(msg);
         }

         // Left unhandled here when the fragment handles Sirius controls itself
         return false;
      default:
         return false;
      }
   }

   public void onClick(View v) {
   }

   /**
    * Leaves the head unit's menu.
    */
   public void close() {
      ControllerHolder.getMainControllerInstance().getMenuController().setMenuAction(0L, MenuCommand.Exit);
   }

   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Bundle args = this.getArguments();
      if (args != null) {
         if (args.containsKey("ARG_DISABLE_CLOSE_TIMER")) {
            args.getBoolean("ARG_DISABLE_CLOSE_TIMER");
         }

         if (args.containsKey("ARG_HANDLE_SIRIUS_CONTROLS") && args.getBoolean("ARG_HANDLE_SIRIUS_CONTROLS")) {
            this.handleSiriusControls = true;
         }
      }

      // Handler(this) sends messages back to this fragment's handleMessage. It must exist before
      // onViewCreated registers it.
      this.messageHandler = new Handler(this);
   }

   public void onDestroyView() {
      Timber.i("onDestroyView()");
      super.onDestroyView();
      // Stops the close timer once the view is gone, then unregisters the handler added in
      // onViewCreated. Unregistering is skipped when no main controller exists.
      if (this.getActivity() instanceof CloseTimer.CloseTimerListener) {
         ((CloseTimer.CloseTimerListener)this.getActivity()).disableCloseTimer();
      }

      MainController mainController = ControllerHolder.getMainControllerInstance();
      if (mainController == null) {
         return;
      }
      mainController.getMenuController().removeMessageHandler(this.messageHandler);
   }

   public void onPause() {
      Timber.i("onPause()");
      super.onPause();
   }

   public void onStop() {
      Timber.i("onStop()");
      super.onStop();
   }

   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // setUp runs before the handler is registered, so the close timer restarts as soon as the
      // view exists.
      this.setUp();
      MainController mainController = ControllerHolder.getMainControllerInstance();
      if (mainController == null) {
         return;
      }
      mainController.getMenuController().addMessageHandler(this.messageHandler);
   }

   public void restartCloseTimer() {
      if (this.getActivity() instanceof CloseTimer.CloseTimerListener) {
         ((CloseTimer.CloseTimerListener)this.getActivity()).restartCloseTimer();
      }

   }

   public void setUp() {
      if (this.getActivity() instanceof CloseTimer.CloseTimerListener) {
         ((CloseTimer.CloseTimerListener)this.getActivity()).restartCloseTimer();
      }

   }
}
