/*
 * Shows a radio list for choosing one zone's subwoofer low-pass filter and sends the choice to the
 * audio controller. onCreateView fixes the zone, refreshRadioButtonList marks the row that matches
 * the cached filter, and the click listener maps a row to a frequency. The listener sends that
 * frequency while holding the app lock. Audio controller messages 16420 to 16424 reread the cached
 * filter and move the selection. The handler is registered and removed through addMessageHandler
 * and removeMessageHandler.
 */
package fusion.link.remote.ui.fragments.menu;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import app.controller.ControllerHolder;
import app.controller.MainController;
import app.controller.ZoneStateController;
import app.menu.RadioListAdapter;
import app.protocol.LowPassFrequency;
import app.protocol.ZoneFilterMessage;

import kotlin.collections.CollectionsKt;

import fusion.link.remote.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class MenuSubwooferFilterFragment extends RadioButtonListFragment {
   static {
      new MenuSubwooferFilterFragment.Companion((DefaultConstructorMarker)null);
   }

   /**
    * Zone whose filter is shown and set. It starts as the global zone, is replaced in
    * onCreateView, and is narrowed to a byte when sent.
    */
   private int zone;
   private int stringArrayId;

   public MenuSubwooferFilterFragment() {
      this.zone = ControllerHolder.getMainControllerInstance().getAudioController().getGlobalZone();
      this.stringArrayId = R.array.subwoofer_filter_values;
   }

   public void addMessageHandler() {
      ControllerHolder.getMainControllerInstance().getAudioController().addMessageHandler(this.messageHandler);
   }

   public RadioListAdapter.CellClickListener getCellClickListener() {
      return this.cellClickListener;
   }

   public int getStringArrayId() {
      return this.stringArrayId;
   }

   public boolean handleMessage(Message msg) {
      // The base class sees the message first. The filter codes are checked only when it reports
      // the message unhandled.
      boolean handled = super.handleMessage(msg);
      if (!handled) {
         switch(msg.what) {
         case 16420:
         case 16421:
         case 16422:
         case 16423:
         case 16424:
            // All five codes cause the same refresh. The filter value starts at 1, so value 2
            // selects row 1. The method returns true even when the view or the cache is missing.
            ZoneFilterMessage cachedLowPassFilter = ControllerHolder.getMainControllerInstance().getAudioController().getCachedLowPassFilter(this.zone);
            View view = this.getView();
            if (view != null && cachedLowPassFilter != null) {
               LowPassFrequency filter = cachedLowPassFilter.getFilter();
               if (filter != null) {
                  this.updateListSelection(view, filter.value() - 1);
               }
            }

            return true;
         default:
            return handled;
         }
      } else {
         return handled;
      }
   }

   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Bundle arguments = this.getArguments();
      int zoneArgument;
      if (arguments != null) {
         String zoneKey = this.getString(R.string.navigation_argument_zone_key);
         // When arguments exist but lack the zone key, getInt falls back to zone 0, not to the
         // global zone.
         zoneArgument = arguments.getInt(zoneKey, 0);
      } else {
         zoneArgument = ControllerHolder.getMainControllerInstance().getAudioController().getGlobalZone();
      }

      this.zone = zoneArgument;
      return super.onCreateView(inflater, container, savedInstanceState);
   }

   /**
    * Marks the row at position filter value minus one. If the controller, cache or filter is
    * missing, the value is -1; no position equals -2, so no row is selected.
    */
   public void refreshRadioButtonList() {
      byte selectedValue;
      resolved: {
         MainController mainController = ControllerHolder.getMainControllerInstance();
         if (mainController != null) {
            ZoneStateController audioController = mainController.getAudioController();
            if (audioController != null) {
               ZoneFilterMessage cachedLowPassFilter = audioController.getCachedLowPassFilter(this.zone);
               if (cachedLowPassFilter != null) {
                  LowPassFrequency filter = cachedLowPassFilter.getFilter();
                  if (filter != null) {
                     selectedValue = filter.value();
                     break resolved;
                  }
               }
            }
         }

         selectedValue = -1;
      }

      // Example: with a cached value of 3 and four titles, only position 2, the third row, is
      // marked selected.
      Iterable values = (Iterable)this.getValues();
      int position = 0;
      Collection elements = (Collection)(new ArrayList(CollectionsKt.collectionSizeOrDefault(values, 10)));
      int index = 0;
      Iterator iterator = values.iterator();

      while(iterator.hasNext()) {
         Object item = iterator.next();
         int nextIndex = index + 1;
         Object current;
         if (index < 0) {
            CollectionsKt.throwIndexOverflow();
            current = item;
            index = nextIndex;
         } else {
            current = item;
            index = nextIndex;
         }

         String title = (String)current;
         boolean selected;
         // Filter values start at 1 while list positions start at 0
         if (position == selectedValue - 1) {
            selected = true;
         } else {
            selected = false;
         }

         elements.add(new RadioListAdapter.RadioButtonElement(title, selected));
         position = nextIndex;
      }

      // Passes a fresh ArrayList copy of the built elements to the base class.
      this.setRadioButtonElements((List)(CollectionsKt.toCollection((Iterable)((List)elements), (Collection)(new ArrayList()))));
   }

   public void removeMessageHandler() {
      ControllerHolder.getMainControllerInstance().getAudioController().removeMessageHandler(this.messageHandler);
   }

   /**
    * Finds the clicked title's row in getValues and sends the matching frequency: rows 0 to 3 give
    * 50, 80, 120 and 160 Hz. A title not in the list gives -1 and, like any row past 3, sends
    * nothing.
    */
   private final RadioListAdapter.CellClickListener cellClickListener = new RadioListAdapter.CellClickListener() {
      public final void onCellClick(String value) {
         MenuSubwooferFilterFragment fragment = MenuSubwooferFilterFragment.this;
         fragment.restartCloseTimer();

         try {
            // The finally block releases the lock even if setLowPassFilter throws.
            ControllerHolder.getMainControllerInstance().appLock();
            ZoneStateController audioController = ControllerHolder.getMainControllerInstance().getAudioController();
            byte index = (byte)fragment.getValues().indexOf(value);
            if (index == 0) {
               audioController.setLowPassFilter(LowPassFrequency.LowPass50Hz, (byte)fragment.zone);
            } else if (index == 1) {
               audioController.setLowPassFilter(LowPassFrequency.LowPass80Hz, (byte)fragment.zone);
            } else if (index == 2) {
               audioController.setLowPassFilter(LowPassFrequency.LowPass120Hz, (byte)fragment.zone);
            } else if (index == 3) {
               audioController.setLowPassFilter(LowPassFrequency.LowPass160Hz, (byte)fragment.zone);
            }
         } finally {
            ControllerHolder.getMainControllerInstance().app_unlock();
         }

      }
   };

   public static final class Companion {
      public Companion(DefaultConstructorMarker $constructor_marker) {
      }
   }
}
