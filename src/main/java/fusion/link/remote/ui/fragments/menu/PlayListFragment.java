/*
 * Runs the head unit's playback menu screen, which joins repeat/shuffle options, a scan item and
 * the head unit's menu in one list. Messages reach handleMessage from the menu controller through
 * the base handler, and from the source, settings and Sirius controllers through messageHandler3.
 * They update the option states, the scan state and the menu. Clicks become repeat or shuffle
 * cycles, menu item selects or scan toggles. On phones the menu starts in onViewCreated and
 * closing finishes the activity. On tablets the caller must call onEnter and set a
 * MenuCloseListener. awaitingTuneMix decides whether back and a Closed status close the screen.
 */
package fusion.link.remote.ui.fragments.menu;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import analytics.DialogUtils;

import app.controller.ControllerHolder;
import app.controller.MainController;
import app.menu.ConcatenatedAdapter;
import app.menu.MenuListAdapter;
import app.menu.PlaybackOptionsAdapter;
import app.menu.ScanItemAdapter;
import app.protocol.IdValueRecord;
import app.protocol.MarineScanMode;
import app.protocol.MenuAction;
import app.protocol.MenuCommand;
import app.protocol.MenuStatus;
import app.protocol.SiriusTuneMixChanged;
import app.protocol.Source;
import app.protocol.SourceType;

import fusion.link.remote.R;
import fusion.link.remote.ui.FusionLinkApplication;

import timber.log.Timber;

public class PlayListFragment extends MenuBaseFragment implements AdapterView.OnItemClickListener, ConcatenatedAdapter.GetViewListener, MenuListAdapter.RootMenuListener, DialogUtils.DialogResultListener {
   ConcatenatedAdapter concatAdapter;
   TextView emptyText;
   ListView listView;
   /**
    * Created in onViewCreated, added to the source, settings and Sirius controllers, and removed
    * from all three in onDestroyView. It sends messages to the same handleMessage as the base
    * handler.
    */
   Handler messageHandler3;
   private PlaybackOptionsAdapter repeatShuffleAdapter;
   private ScanItemAdapter scanAdapter;
   private PlayListFragment.MenuCloseListener menuCloseListener;
   public MenuListAdapter rootMenuAdapter;
   /**
    * True while a submenu is open. onRootMenuChanged(false) sets it, and so does picking the first
    * root row on a DAB source. While it is true, goBack steps back instead of closing, and a
    * Closed menu status closes the screen.
    */
   boolean awaitingTuneMix = false;

   /**
    * Position 0 cycles repeat and position 1 cycles shuffle for an iPod, USB or MTP source. Any
    * other source or position does nothing.
    */
   private static void cycleRepeatOrShuffle(int position) {
      SourceType currentSourceType = ControllerHolder.getMainControllerInstance().getSourceController().getCurrentSourceType();
      if (position == 0) {
         if (currentSourceType == SourceType.Ipod) {
            ControllerHolder.getMainControllerInstance().getSettingsController().cycleIpodRepeat();
         } else if (currentSourceType == SourceType.USB) {
            ControllerHolder.getMainControllerInstance().getSettingsController().cycleUSBRepeat();
         } else if (currentSourceType == SourceType.MTP) {
            ControllerHolder.getMainControllerInstance().getSettingsController().cycleMTPRepeat();
         }
      } else if (position == 1) {
         if (currentSourceType == SourceType.Ipod) {
            ControllerHolder.getMainControllerInstance().getSettingsController().cycleIpodShuffle();
         } else if (currentSourceType == SourceType.USB) {
            ControllerHolder.getMainControllerInstance().getSettingsController().cycleUSBShuffle();
         } else if (currentSourceType == SourceType.MTP) {
            ControllerHolder.getMainControllerInstance().getSettingsController().cycleMTPShuffle();
         }
      }

   }

   /**
    * The adapter is made inactive first, so sources other than USB, iPod and MTP leave it hidden.
    * Repeat and shuffle each set the active flag, so the shuffle record decides the result: a
    * present repeat record followed by a null shuffle record ends inactive.
    */
   private void updateRepeatShuffle() {
      if (this.repeatShuffleAdapter == null) {
         return;
      }
      this.repeatShuffleAdapter.setActive(false);
      Source currentSource = ControllerHolder.getMainControllerInstance().getSourceController().getCurrentSource();
      if (currentSource == null) {
         return;
      }
      switch(currentSource.getSourceType()) {
      case USB:
         this.applyRepeatState(ControllerHolder.getMainControllerInstance().getSettingsController().getUSBRepeat());
         this.applyShuffleState(ControllerHolder.getMainControllerInstance().getSettingsController().getUSBShuffle());
         break;
      case Ipod:
         this.applyRepeatState(ControllerHolder.getMainControllerInstance().getSettingsController().getIpodRepeat());
         this.applyShuffleState(ControllerHolder.getMainControllerInstance().getSettingsController().getIpodShuffle());
         break;
      case MTP:
         this.applyRepeatState(ControllerHolder.getMainControllerInstance().getSettingsController().getMTPRepeat());
         this.applyShuffleState(ControllerHolder.getMainControllerInstance().getSettingsController().getMTPShuffle());
      }

   }

   private void applyRepeatState(IdValueRecord record) {
      if (record == null) {
         this.repeatShuffleAdapter.setActive(false);
      } else {
         this.repeatShuffleAdapter.setActive(true);
         this.repeatShuffleAdapter.setRepeatState(record.getValue());
      }

   }

   private void applyShuffleState(IdValueRecord record) {
      if (record == null) {
         this.repeatShuffleAdapter.setActive(false);
      } else {
         this.repeatShuffleAdapter.setActive(true);
         this.repeatShuffleAdapter.setShuffleState(record.getValue());
      }

   }

   /**
    * Must follow createAdapters, as onEnter does, because reloadState uses the scan and menu
    * adapters. The empty view shows a locked or loading text until items arrive.
    */
   public void aboutToShow() {
      if (ControllerHolder.getMainControllerInstance().getMenuController().isMenuLockedByStereo()) {
         this.emptyText.setText(R.string.TXT_LOCKED_STR);
      } else {
         this.emptyText.setText(this.getString(R.string.TXT_LOADING_STR));
      }

      if (!ControllerHolder.getMainControllerInstance().getMenuController().isLockIdSet()) {
         ControllerHolder.getMainControllerInstance().getMenuController().getLockId();
      }

      this.restartCloseTimer();
      this.reloadState(true);
   }

   public void close() {
      Timber.i("close ! ");
      ControllerHolder.getMainControllerInstance().getMenuController().setMenuAction(0L, MenuCommand.Exit);
   }

   /**
    * When detached it returns before building anything, which leaves the adapters null. The scan
    * item starts active only for a VHF source. The menu adapter stays inactive until reloadState
    * turns it on.
    */
   public void createAdapters() {
      if (this.getActivity() == null) {
         return;
      }
      Timber.i("showMenu");
      this.concatAdapter = new ConcatenatedAdapter();
      this.concatAdapter.setMonitorGetViewListener(this);
      this.repeatShuffleAdapter = new PlaybackOptionsAdapter(this.getActivity());
      this.concatAdapter.addAdapter(this.repeatShuffleAdapter);
      this.scanAdapter = new ScanItemAdapter(this.getActivity());
      Source additionalProperties = ControllerHolder.getMainControllerInstance().getSourceController().getCurrentSource();
      if (additionalProperties != null && additionalProperties.getSourceType() == SourceType.VHF) {
         this.scanAdapter.setActive(true);
      }

      this.concatAdapter.addAdapter(this.scanAdapter);
      this.rootMenuAdapter = new MenuListAdapter(this.getActivity());
      this.rootMenuAdapter.setActive(false);
      this.rootMenuAdapter.setRootMenuMonitorListener(this);
      this.concatAdapter.addAdapter(this.rootMenuAdapter);
      this.listView.setAdapter(this.concatAdapter);
      this.listView.setOnItemClickListener(this);
      this.listView.setEmptyView(this.emptyText);
      this.updateRepeatShuffle();
   }

   /**
    * Returns true when the screen closes. It sends Exit and tears down the menu adapter, then
    * finishes the activity on phones or calls the MenuCloseListener on tablets. Inside a submenu
    * it returns false and asks the menu controller either to reload the root state or to step back
    * one level.
    */
   public boolean goBack() {
      if (!this.awaitingTuneMix) {
         this.close();
         if (this.rootMenuAdapter != null) {
            this.rootMenuAdapter.onDestroy();
         }

         if (!FusionLinkApplication.isTablet()) {
            if (this.getActivity() != null) {
               this.getActivity().finish();
            }
         } else {
            this.menuCloseListener.onMenuClosed();
         }

         return true;
      } else {
         if (this.rootMenuAdapter.isRoot()) {
            ControllerHolder.getMainControllerInstance().getMenuController().reloadState(false);
         } else {
            ControllerHolder.getMainControllerInstance().getMenuController().setMenuAction(1L, MenuCommand.StepBack);
         }

         return false;
      }
   }

   public boolean handleMessage(Message msg) {
      switch(msg.what) {
      case 24:
         // A null scan mode is treated as scanning off.
         MarineScanMode scanMode = (MarineScanMode)msg.obj;
         if (scanMode == null) {
            this.scanAdapter.setScan(false);
         } else {
            this.scanAdapter.setScan(scanMode.getEnabled());
         }

         return true;
      case 32:
      case 130:
      case 131:
         this.restartCloseTimer();
         return true;
      case 129:
         // msg.obj must be a non-null MenuAction. A Closed status closes the screen only while a
         // submenu is open; every other case only restarts the close timer.
         MenuAction menuAction = (MenuAction)msg.obj;
         if (menuAction.getStatus() == MenuStatus.Closed && this.awaitingTuneMix) {
            this.rootMenuAdapter.onDestroy();
            this.rootMenuAdapter.clear();
            this.close();
            this.awaitingTuneMix = false;
            if (!FusionLinkApplication.isTablet()) {
               if (this.getActivity() != null) {
                  this.getActivity().finish();
               }
            } else {
               this.menuCloseListener.onMenuClosed();
            }
         } else {
            this.restartCloseTimer();
         }

         return true;
      case 784:
      case 785:
      case 786:
         this.restartCloseTimer();
         // The adapters are reset before the base class decides whether to forward the code. Its
         // result is ignored and true is returned.
         this.resetMainMenu();
         super.handleMessage(msg);
         return true;
      case 788:
         // The alert's button, cancel and dismiss all lead to goBack, through onClick, onCancel
         // and onDismiss.
         if (!((SiriusTuneMixChanged)msg.obj).menuHasItems()) {
            DialogUtils.showDialog(this.getChildFragmentManager(), DialogUtils.createAlertDialog(FusionLinkApplication.getContext(), -1, R.string.TXT_NO_TUNEMIX_AVAILABLE, R.string.ok), "tag_dialog_tune_no_tune_mix");
         }

         return true;
      case 8193:
      case 8194:
      case 8195:
      case 8196:
      case 8197:
      case 8198:
         // Repeat and shuffle states are reread for each of these codes.
         this.updateRepeatShuffle();
         return true;
      default:
         return false;
      }
   }

   public void onCancel(String tag) {
      if ("tag_dialog_tune_no_tune_mix".equals(tag)) {
         this.goBack();
      }

   }

   public void onClick(String tag, int dialogAction, Bundle args) {
      if ("tag_dialog_tune_no_tune_mix".equals(tag)) {
         this.goBack();
      }

   }

   public void onClosedMenu() {
      Timber.i(" onClosedMenu()");
   }

   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View root = inflater.inflate(R.layout.menu_main_fragment_layout, container, false);
      this.emptyText = (TextView)root.findViewById(R.id.no_menu_items);
      this.listView = (ListView)root.findViewById(R.id.menu_listview);
      return root;
   }

   public void onDestroy() {
      Timber.i("onDestroy");
      super.onDestroy();
   }

   public void onDestroyView() {
      Timber.i("onDestroyView");
      super.onDestroyView();
      if (this.rootMenuAdapter != null) {
         this.rootMenuAdapter.onDestroy();
      }

      ControllerHolder.getMainControllerInstance().getSettingsController().removeMessageHandler(this.messageHandler3);
      ControllerHolder.getMainControllerInstance().getSourceController().removeMessageHandler(this.messageHandler3);
      ControllerHolder.getMainControllerInstance().getSiriusController().removeMessageHandler(this.messageHandler3);
   }

   public void onDismiss(String dialog_tag) {
      if ("tag_dialog_tune_no_tune_mix".equals(dialog_tag)) {
         this.goBack();
      }

   }

   public void onEnter() {
      this.createAdapters();
      this.aboutToShow();
   }

   public void onGetView() {
      this.restartCloseTimer();
   }

   public void onHiddenChanged(boolean hidden) {
      super.onHiddenChanged(hidden);
      // Each time the fragment is shown again, the menu state is reloaded.
      if (!hidden) {
         this.showMainMenu();
      }
   }

   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      MainController mainController = ControllerHolder.getMainControllerInstance();
      if (mainController == null) {
         return;
      }
      // The lock is held for the whole click and released in finally, including on each early
      // return.
      mainController.appLock();
      this.restartCloseTimer();

      try {
         // The list stacks the repeat/shuffle, menu and scan adapters, so the position is shifted past each one
         if (this.repeatShuffleAdapter.getCount() > 0) {
            if (position >= 0 && position < this.repeatShuffleAdapter.getCount()) {
               cycleRepeatOrShuffle(position);
               return;
            }

            position -= this.repeatShuffleAdapter.getCount();
         }

         if (this.rootMenuAdapter.getCount() > 0) {
            if (position >= 0 && position < this.rootMenuAdapter.getCount()) {
               // On a DAB source, picking the first root row marks a submenu as open before the
               // selection is sent.
               if (ControllerHolder.getMainControllerInstance().getSourceController().getCurrentSourceType() == SourceType.DAB && this.rootMenuAdapter.isRoot() && position == 0) {
                  this.awaitingTuneMix = true;
               }

               ControllerHolder.getMainControllerInstance().getMenuController().setMenuAction((long)position, MenuCommand.ItemSelect);
               this.repeatShuffleAdapter.setActive(false);
               return;
            }

            position -= this.rootMenuAdapter.getCount();
         }

         if (this.scanAdapter.getCount() <= 0) {
            return;
         }

         boolean toggled;
         if (position >= 0 && position < this.scanAdapter.getCount()) {
            // When VHF presets exist but there is at most one, scanning is not flipped and a
            // no-items message is shown instead.
            if (ControllerHolder.getMainControllerInstance().getSettingsController().hasPresetsOf(SourceType.VHF) && ControllerHolder.getMainControllerInstance().getSettingsController().getVHFPresets().size() <= 1) {
               toggled = false;
            } else {
               boolean enableScan = !ControllerHolder.getMainControllerInstance().getMarineScanMode().getEnabled();
               ControllerHolder.getMainControllerInstance().setMarineScanMode(enableScan);
               toggled = true;
            }

            if (!toggled) {
               this.message(this.getString(R.string.TXT_NO_ITEMS_STR));
            }

            return;
         }

         this.scanAdapter.getCount();
      } finally {
         mainController.app_unlock();
      }
   }

   /**
    * Returning to the root reloads the main menu and clears the flag. Entering a submenu turns the
    * menu adapter off and on again and sets the empty text to no items.
    */
   public void onRootMenuChanged(boolean rootMenu) {
      if (rootMenu) {
         this.showMainMenu();
         this.awaitingTuneMix = false;
      } else {
         this.restartCloseTimer();
         this.rootMenuAdapter.setActive(false);
         this.rootMenuAdapter.setActive(true);
         this.awaitingTuneMix = true;
         this.emptyText.setText(R.string.TXT_NO_ITEMS_STR);
      }

   }

   public void onScrollTo(int position) {
      this.listView.setSelection(position);
   }

   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      this.messageHandler3 = new Handler(this);
      ControllerHolder.getMainControllerInstance().getSourceController().addMessageHandler(this.messageHandler3);
      ControllerHolder.getMainControllerInstance().getSettingsController().addMessageHandler(this.messageHandler3);
      ControllerHolder.getMainControllerInstance().getSiriusController().addMessageHandler(this.messageHandler3);
      // On tablets, onEnter is left to the caller.
      if (!FusionLinkApplication.isTablet()) {
         this.onEnter();
      }

      Timber.i("onViewCreated");
   }

   /**
    * The scan item is active only for VHF. The menu adapter is reloaded, activated and cleared
    * only for the listed sources. This list has no AIRPLAY, so an AirPlay source leaves the menu
    * adapter inactive here.
    */
   protected void reloadState(boolean resetListItems) {
      SourceType currentSourceType = ControllerHolder.getMainControllerInstance().getSourceController().getCurrentSourceType();
      this.scanAdapter.setActive(currentSourceType == SourceType.VHF);
      MarineScanMode marineScanMode = ControllerHolder.getMainControllerInstance().getMarineScanMode();
      if (marineScanMode == null) {
         this.scanAdapter.setScan(false);
      } else {
         this.scanAdapter.setScan(marineScanMode.getEnabled());
      }

      if (currentSourceType != SourceType.Ipod && currentSourceType != SourceType.PANDORA && currentSourceType != SourceType.USB && currentSourceType != SourceType.Sirius && currentSourceType != SourceType.MTP && currentSourceType != SourceType.DAB && currentSourceType != SourceType.Bluetooth && currentSourceType != SourceType.Android && currentSourceType != SourceType.UPNP) {
         this.rootMenuAdapter.setActive(false);
      } else {
         ControllerHolder.getMainControllerInstance().getMenuController().reloadState(resetListItems);
         this.rootMenuAdapter.setActive(true);
         this.rootMenuAdapter.clear();
      }
   }

   /**
    * Only sets active flags; unlike reloadState, it asks the menu controller for nothing.
    */
   protected void resetMainMenu() {
      this.updateRepeatShuffle();
      SourceType currentSourceType = ControllerHolder.getMainControllerInstance().getSourceController().getCurrentSourceType();
      if (currentSourceType != SourceType.Ipod && currentSourceType != SourceType.PANDORA && currentSourceType != SourceType.USB && currentSourceType != SourceType.Sirius && currentSourceType != SourceType.MTP && currentSourceType != SourceType.DAB && currentSourceType != SourceType.Bluetooth && currentSourceType != SourceType.Android && currentSourceType != SourceType.AIRPLAY && currentSourceType != SourceType.UPNP) {
         this.rootMenuAdapter.setActive(false);
      } else {
         this.rootMenuAdapter.setActive(true);
      }

      this.scanAdapter.setActive(currentSourceType == SourceType.VHF);
   }

   public void setMenuCloseListener(PlayListFragment.MenuCloseListener menuCloseListener) {
      this.menuCloseListener = menuCloseListener;
   }

   /**
    * For the listed sources, the menu controller reloads and resets its list only while a submenu
    * is open. Other sources get only the flag refresh from resetMainMenu.
    */
   protected void showMainMenu() {
      SourceType currentSourceType = ControllerHolder.getMainControllerInstance().getSourceController().getCurrentSourceType();
      if (currentSourceType == SourceType.Ipod || currentSourceType == SourceType.PANDORA || currentSourceType == SourceType.USB || currentSourceType == SourceType.Sirius || currentSourceType == SourceType.MTP || currentSourceType == SourceType.DAB || currentSourceType == SourceType.Bluetooth || currentSourceType == SourceType.Android || currentSourceType == SourceType.AIRPLAY || currentSourceType == SourceType.UPNP) {
         if (this.awaitingTuneMix) {
            ControllerHolder.getMainControllerInstance().getMenuController().reloadState(true);
         } else {
            ControllerHolder.getMainControllerInstance().getMenuController().reloadState(false);
         }
      }

      this.resetMainMenu();
   }

   /**
    * Called by goBack and by a Closed status on tablets in place of finishing the activity.
    */
   public interface MenuCloseListener {
      void onMenuClosed();
   }
}
