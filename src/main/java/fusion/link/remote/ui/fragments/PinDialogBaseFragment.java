/*
 * Base fragment that runs PIN entry dialogs for a locked channel or parental mode, and a
 * multi-step parental-code change, driven by controller messages and dialog buttons. A main-thread
 * Handler created in onViewCreated is registered with the main controller and two of its
 * sub-controllers between onStart and onStop, so handleMessage only sees messages while the
 * fragment is started. handleMessage sets pinState and opens a dialog. onDialogPositiveClick reads
 * the typed code, acts on it according to pinState, and may advance the state and open the next
 * dialog. Feedback goes through message(), whose alerts close themselves after a delay.
 */
package fusion.link.remote.ui.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import analytics.DialogUtils;

import app.controller.ControllerHolder;

import app.dialog2.PinNumberDialogFragment;

import fusion.link.remote.R;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import util.ArrayProvider;

public abstract class PinDialogBaseFragment extends Fragment implements PinNumberDialogFragment.PinNumberDialogListener, Handler.Callback {
   /**
    * Set in onAttach; message() does nothing until it is set.
    */
   private Context hostContext;
   /**
    * Most recent alert from message(), paired with dismiss, the Handler its timed close was posted
    * on; both are needed to cancel that close.
    */
   private PinDialogBaseFragment.DismissibleAlert ad;
   private Handler dismiss;
   protected Handler messageHandler;
   /**
    * Flow step: 0 before onViewCreated, 1 after it, 2 while asking for the lock or parental code,
    * and 3, 4, 5 while changing the code (old, new, re-entered).
    */
   private int pinState;
   /**
    * New code kept between the new-code and re-enter dialogs; reset to empty when a change starts.
    */
   private String pendingCode;

   static {
      new PinDialogBaseFragment.Companion(null);
   }

   /**
    * The DismissibleAlert constructor calls show(), so the alert appears at once and is then
    * posted to close after 3500 ms on the main looper. A close still pending for the previous
    * alert is removed first, so only the newest alert is closed by a timer.
    */
   protected final void message(String message) {
      if (this.hostContext != null) {
         AlertDialog.Builder ab = new AlertDialog.Builder(this.hostContext);
         ab.setMessage(message);
         ab.setNeutralButton(android.R.string.ok, null);
         PinDialogBaseFragment.DismissibleAlert previous = this.ad;
         if (previous != null) {
            Handler previousHandler = this.dismiss;
            if (previousHandler != null) {
               previousHandler.removeCallbacks(previous);
            }
         }

         this.ad = new PinDialogBaseFragment.DismissibleAlert(ab);
         Handler handler = this.dismiss = new Handler(Looper.getMainLooper());
         PinDialogBaseFragment.DismissibleAlert alert = this.ad;
         if (alert != null) {
            handler.postDelayed(alert, 3500L);
         }
      }

   }

   /**
    * The tag "pin_number" is the same one that message 785 uses to dismiss the dialog.
    */
   private final void showPinDialog(String title, String message) {
      PinNumberDialogFragment dialog = PinNumberDialogFragment.newInstance(title, message, this);
      DialogUtils.showDialog(this.getChildFragmentManager(), dialog, "pin_number");
   }

   @Override
   public boolean handleMessage(Message msg) {
      Intrinsics.checkNotNullParameter(msg, "msg");
      switch(msg.what) {
      // Asks for the code in state 2. With a non-null msg.obj the title is the channel-locked
      // text, otherwise the parental-mode text; the object itself is not read further.
      case 784:
         Object payload = msg.obj;
         Unit shown;
         if (payload != null) {
            String titleLock = this.getResources().getString(R.string.TXT_CHANNEL_LOCKED);
            Intrinsics.checkNotNullExpressionValue(titleLock, "resources.getString(R.string.TXT_CHANNEL_LOCKED)");
            this.pinState = 2;
            String promptLock = this.getResources().getString(R.string.TXT_ENTER_CODE);
            Intrinsics.checkNotNullExpressionValue(promptLock, "resources.getString(R.string.TXT_ENTER_CODE)");
            this.showPinDialog(titleLock, promptLock);
            shown = Unit.INSTANCE;
         } else {
            shown = null;
         }

         // shown is null only when msg.obj was null, so exactly one of the two dialogs opens.
         if (shown == null) {
            String title = this.getResources().getString(R.string.TXT_PARENTAL_MODE);
            this.pinState = 2;
            String prompt = this.getResources().getString(R.string.TXT_ENTER_CODE);
            Intrinsics.checkNotNullExpressionValue(prompt, "resources.getString(R.string.TXT_ENTER_CODE)");
            this.showPinDialog(title, prompt);
         }

         return true;
      case 785:
         DialogUtils.dismissDialog(this.getChildFragmentManager(), "pin_number");
         return true;
      case 786:
         // Starts a code change: state 3 and an empty pendingCode, then a prompt for the old code.
         this.pinState = 3;
         this.pendingCode = "";
         String title = this.getResources().getString(R.string.TXT_CHANGE_CODE);
         Intrinsics.checkNotNullExpressionValue(title, "resources.getString(R.string.TXT_CHANGE_CODE)");
         String prompt = this.getResources().getString(R.string.TXT_ENTER_OLD_CODE);
         Intrinsics.checkNotNullExpressionValue(prompt, "resources.getString(R.string.TXT_ENTER_OLD_CODE)");
         this.showPinDialog(title, prompt);
         return true;
      default:
         return false;
      }
   }

   @Override
   public void onAttach(Context context) {
      Intrinsics.checkNotNullParameter(context, "context");
      super.onAttach(context);
      this.hostContext = context;
   }

   @Override
   public void onDestroyView() {
      // Drops the pending timed close so it cannot run after the view is gone; the alert itself is
      // not dismissed here.
      PinDialogBaseFragment.DismissibleAlert alert = this.ad;
      if (alert != null) {
         Handler handler = this.dismiss;
         if (handler != null) {
            handler.removeCallbacks(alert);
         }
      }

      super.onDestroyView();
   }

   @Override
   public void onDialogNegativeClick(DialogFragment dialog) {
      Intrinsics.checkNotNullParameter(dialog, "dialog");
      // A cancel is reported to the controller, as an empty code, only while asking for the lock
      // or parental code. A cancel during a code change leaves pinState as it was.
      if (this.pinState == 2) {
         ControllerHolder.getMainControllerInstance().getSiriusController().parentalRequestCode("");
      }

   }

   @Override
   public void onDialogPositiveClick(DialogFragment dialog) {
      Intrinsics.checkNotNullParameter(dialog, "dialog");
      Dialog fd = dialog.getDialog();
      if (fd != null) {
         fd.dismiss();
      }

      Dialog pinDialog = dialog.getDialog();
      EditText pin = null;
      if (pinDialog != null) {
         pin = (EditText)pinDialog.findViewById(R.id.pinEditText);
      }

      // If the dialog or its pinEditText is absent, String.valueOf on the null Editable makes code
      // the text "null".
      Editable text = pin != null ? pin.getText() : null;
      String code = String.valueOf(text);
      int state = this.pinState;
      int step;
      // pinState 0 selects no branch. Otherwise ArrayProvider.ordinal(pinState) indexes
      // WhenMappings, and a slot holding 0 also matches no case.
      if (state == 0) {
         step = -1;
      } else {
         step = PinDialogBaseFragment.WhenMappings.pinStateMapping[ArrayProvider.ordinal(state)];
      }

      switch(step) {
      // Lock or parental code entry: the controller checks the code, and a rejected code only
      // shows an incorrect-code alert.
      case 1:
         if (!ControllerHolder.getMainControllerInstance().getSiriusController().parentalRequestCode(code)) {
            this.message(this.getResources().getString(R.string.TXT_INCORRECT_PASS_CODE_ENTERED));
         }
         break;
      // Old code of a change: a match moves to state 4 and asks for the new code, while a mismatch
      // ends the flow with an alert.
      case 2:
         if (ControllerHolder.getMainControllerInstance().getSiriusController().matchLockCode(code)) {
            this.pinState = 4;
            String title = this.getResources().getString(R.string.TXT_CHANGE_CODE);
            Intrinsics.checkNotNullExpressionValue(title, "resources.getString(R.string.TXT_CHANGE_CODE)");
            String prompt = this.getResources().getString(R.string.TXT_ENTER_NEW_CODE);
            Intrinsics.checkNotNullExpressionValue(prompt, "resources.getString(R.string.TXT_ENTER_NEW_CODE)");
            this.showPinDialog(title, prompt);
         } else {
            this.message(this.getResources().getString(R.string.TXT_INCORRECT_PASS_CODE_ENTERED));
         }
         break;
      case 3:
         // The new code must be exactly four characters. For example, "1234" is stored and state 5
         // asks for it again, while "123" only shows the invalid-code alert.
         if (code.length() != 4) {
            this.message(this.getResources().getString(R.string.invalid_code));
         } else {
            this.pendingCode = code;
            this.pinState = 5;
            String title = this.getResources().getString(R.string.TXT_CHANGE_CODE);
            Intrinsics.checkNotNullExpressionValue(title, "resources.getString(R.string.TXT_CHANGE_CODE)");
            String prompt = this.getResources().getString(R.string.TXT_REENTER_NEW_CODE);
            Intrinsics.checkNotNullExpressionValue(prompt, "resources.getString(R.string.TXT_REENTER_NEW_CODE)");
            this.showPinDialog(title, prompt);
         }
         break;
      case 4:
         // The re-entered code must equal pendingCode; only then is it saved on the controller and
         // confirmed.
         if (Intrinsics.areEqual(code, this.pendingCode)) {
            ControllerHolder.getMainControllerInstance().getSiriusController().setSiriusParentalCode(code);
            this.message(this.getResources().getString(R.string.TXT_NEW_CODE_SAVED));
         } else {
            this.message(this.getResources().getString(R.string.TXT_CODES_DO_NOT_MATCH));
         }
      }

   }

   @Override
   public void onStart() {
      // messageHandler is created in onViewCreated, which runs before onStart. onStop removes it
      // from the same three controllers.
      ControllerHolder.getMainControllerInstance().addMessageHandler(this.messageHandler);
      ControllerHolder.getMainControllerInstance().getSiriusController().addMessageHandler(this.messageHandler);
      ControllerHolder.getMainControllerInstance().getAudioController().addMessageHandler(this.messageHandler);
      super.onStart();
   }

   @Override
   public void onStop() {
      ControllerHolder.getMainControllerInstance().removeMessageHandler(this.messageHandler);
      ControllerHolder.getMainControllerInstance().getSiriusController().removeMessageHandler(this.messageHandler);
      ControllerHolder.getMainControllerInstance().getAudioController().removeMessageHandler(this.messageHandler);
      super.onStop();
   }

   @Override
   public void onViewCreated(View paramView, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(paramView, "paramView");
      super.onViewCreated(paramView, savedInstanceState);
      // This fragment is the Handler's Callback, so controller messages reach handleMessage on the
      // main thread.
      this.messageHandler = new Handler(Looper.getMainLooper(), this);
      this.pinState = 1;
   }

   public static final class Companion {
      public Companion(DefaultConstructorMarker marker) {
      }
   }

   public static final class DismissibleAlert implements Runnable {
      private final AlertDialog dialog;

      public DismissibleAlert(AlertDialog.Builder alertbox) {
         Intrinsics.checkNotNullParameter(alertbox, "alertbox");
         // show() both builds and displays the dialog, so constructing this object puts the alert
         // on screen.
         AlertDialog shown = alertbox.show();
         Intrinsics.checkNotNullExpressionValue(shown, "alertbox.show()");
         this.dialog = shown;
      }

      @Override
      public void run() {
         Dialog dialog = this.dialog;
         dialog.cancel();
         dialog.dismiss();
      }
   }

   // maps the pin state ordinal to the branch taken in onDialogPositiveClick
   public static final class WhenMappings {
      public static final int[] pinStateMapping;

      static {
         // The array length comes from ArrayProvider.values(5). Slots 1 to 4 map to steps 1 to 4
         // of onDialogPositiveClick, and every other slot stays 0 and selects nothing.
         int[] mapping = new int[ArrayProvider.values(5).length];
         try {
            mapping[1] = 1;
         } catch (NoSuchFieldError e) {
         }

         try {
            mapping[2] = 2;
         } catch (NoSuchFieldError e) {
         }

         try {
            mapping[3] = 3;
         } catch (NoSuchFieldError e) {
         }

         try {
            mapping[4] = 4;
         } catch (NoSuchFieldError e) {
         }

         pinStateMapping = mapping;
      }
   }
}
