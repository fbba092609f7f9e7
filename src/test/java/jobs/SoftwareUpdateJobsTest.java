package jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import androidx.fragment.app.FragmentActivity;

import fusion.link.remote.R;
import fusion.link.remote.ui.activity.FileSendingStatusActivity;
import fusion.link.remote.ui.activity.PhoneSettingsActivity;
import fusion.link.remote.ui.fragments.MainFragmentPhone;
import fusion.link.util.update.database.UpdateDatabase;

import host.Host;

import java.util.Arrays;
import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import stubs.headunit.HeadUnitStandIn;
import stubs.updates.UpdateServiceStandIn;

/**
 * The software update jobs from the program's start, connected to the head-unit stand-in, with the
 * update-service stand-in as the update API and download host: Settings, General, Software updates.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SoftwareUpdateJobsTest {

    private static final String PART_NUMBER = "006-B2934-00";

    /**
     * Software updates downloads 7.2 from the update service and, opened again, sends the stored
     * download to the unit over Wi-Fi, with its progress.
     */
    @Test
    public void firmwareOverWifi() throws Exception {
        try (Host host = Host.start(new Host.Options().eulaAccepted(true))) {
            openSoftwareUpdates(host);
            assertTrue(host.texts().contains("Online software update - HU-TEST (Version 6.1)"));
            download(host);
            host.back();
            assertTrue(host.idleUntil(() -> host.texts().stream().noneMatch(t -> t.startsWith("Online software update")), 5_000));
            host.idle(1000);
            String updates = string(R.string.TXT_SOFTWARE_UPDATES);
            assertTrue(host.scrollTo(updates));
            assertTrue(host.tap(updates));
            assertTrue(host.idleUntil(() -> host.texts().contains("Version 7.2 is ready to send"), 10_000));
            assertTrue(host.click("Version 7.2 is ready to send"));
            assertTrue(host.idleUntil(() -> host.texts().contains(string(R.string.success)), 20_000));

            assertTrue(host.top() instanceof FileSendingStatusActivity);
            assertTrue(host.texts().contains("100%"));
            HeadUnitStandIn.Command header = host.headUnit().awaitCommand(53, 0);
            assertEquals(1, header.payload()[0]);
            byte[] sent;
            synchronized (host.headUnit()) {
                assertEquals("7.2", host.headUnit().state().swVersion);
                sent = host.headUnit().state().firmwareFiles.values().iterator().next();
            }
            assertTrue(Arrays.equals(served(host, PART_NUMBER), sent));
            Notification sending = notification(0);
            assertEquals(string(R.string.TXT_FW_UPDATE_DIALOG_TITLE), sending.extras.getString(Notification.EXTRA_TITLE));
            assertEquals(string(R.string.success), sending.extras.getString(Notification.EXTRA_TEXT));
        }
    }

    /** A part number 2934 unit at 5.7 or lower gets no firmware over Wi-Fi: the screen says so and nothing is sent. */
    @Test
    public void firmwareOverWifiRefusedAtVersion57() throws Exception {
        try (Host host = Host.start(new Host.Options().eulaAccepted(true))) {
            synchronized (host.headUnit()) {
                host.headUnit().state().swVersion = "5.7";
            }
            openSoftwareUpdates(host);
            download(host);
            assertTrue(host.click("Version 7.2 is ready to send"));
            assertTrue(host.idleUntil(() -> host.texts().contains(string(R.string.TXT_Wi_Fi_update_transfer_not_possible_STR)), 5_000));
            host.idle(1000);
            assertNull(host.headUnit().awaitCommand(53, 0));
            assertTrue(host.top() instanceof PhoneSettingsActivity);
        }
    }

    /** Delete downloaded updates, after its confirmation, forgets the firmware download and offers it again. */
    @Test
    public void deleteDownloadedUpdates() throws Exception {
        try (Host host = Host.start(new Host.Options().eulaAccepted(true))) {
            openSoftwareUpdates(host);
            download(host);
            String delete = string(R.string.TXT_DELETE_DOWNLOADED_UPDATES).toUpperCase();
            assertTrue(host.click(delete));
            assertTrue(tapWhenShown(host, string(R.string.TXT_CANCEL_STR)));
            assertTrue(host.texts().contains("Version 7.2 is ready to send"));
            assertTrue(offBackground(() -> UpdateDatabase.getInstance().getDownloadedUpdatesDao()
                    .getUpdateByGarminPartNumberSuspended(PART_NUMBER)) != null);

            assertTrue(host.click(delete));
            assertTrue(tapWhenShown(host, string(R.string.TXT_DELETE_STR)));
            assertTrue(host.idleUntil(() -> host.texts().contains("Download version 7.2"), 5_000));
            assertFalse(host.texts().contains(delete));
            assertNull(offBackground(() -> UpdateDatabase.getInstance().getDownloadedUpdatesDao()
                    .getUpdateByGarminPartNumberSuspended(PART_NUMBER)));
            // the bundled DSP packs stay
            assertTrue(offBackground(() -> UpdateDatabase.getInstance().getDownloadedUpdatesDao()
                    .getUpdateByGarminPartNumberSuspended("006-D7397-00")) != null);
        }
    }

    /** Factory reset asks first; confirmed, the unit goes back to its defaults and the main screen shows its name again. */
    @Test
    public void factoryReset() throws Exception {
        try (Host host = Host.start(new Host.Options().eulaAccepted(true))) {
            synchronized (host.headUnit()) {
                host.headUnit().state().name = "Renamed Stereo";
            }
            openSoftwareUpdates(host);
            String reset = string(R.string.TXT_FACTORY_RESET);
            assertTrue(host.click(reset));
            assertTrue(tapWhenShown(host, string(R.string.TXT_CANCEL_STR)));
            host.idle(500);
            assertNull(host.headUnit().awaitCommand(33, 0));

            assertTrue(host.click(reset));
            assertTrue(host.idleUntil(() -> host.texts().contains(string(R.string.TXT_CONTINUE)), 5_000));
            assertTrue(tapWhenShown(host, string(R.string.TXT_RESET)));
            assertTrue(host.headUnit().awaitCommand(33, 5_000) != null);
            synchronized (host.headUnit()) {
                assertEquals("Test Stereo", host.headUnit().state().name);
            }
            // the unit's whole state arrives
            host.idle(1500);
            host.back();
            host.back();
            assertTrue(host.idleUntil(() -> !(host.top() instanceof PhoneSettingsActivity), 5_000));
            assertTrue(host.idleUntil(() -> host.texts().contains("Test Stereo"), 5_000));
            assertFalse(host.texts().contains("Renamed Stereo"));
        }
    }

    /** Update stereo from USB flash drive, once the drive is said to be attached: the unit updates from it, its status on the progress screen. */
    @Test
    public void usbUpdate() throws Exception {
        try (Host host = Host.start(new Host.Options().eulaAccepted(true))) {
            openSoftwareUpdates(host);
            assertTrue(host.click(string(R.string.TXT_UPDATE_STEREO_FROM_USB_FLASH_DRIVE)));
            assertTrue(tapWhenShown(host, string(R.string.TXT_USB_DRIVE_ATTACHED)));
            assertTrue(host.idleUntil(() -> host.texts().contains(string(R.string.success)), 10_000));
            assertTrue(host.top() instanceof FileSendingStatusActivity);
            assertArrayEquals(new byte[] {1}, host.headUnit().awaitCommand(16, 0).payload());
            synchronized (host.headUnit()) {
                assertEquals("6.2", host.headUnit().state().swVersion);
            }
        }
    }

    /**
     * With a remote found on the network the USB row opens the USB sub-menu: its stereo row updates
     * the unit from its drive, with the unit's status; its remote row needs the remote in USB mode,
     * attached to the phone.
     */
    @Test
    public void usbSubMenuAndRemoteUsbMode() throws Exception {
        try (Host host = Host.start(new Host.Options().eulaAccepted(true))) {
            host.headUnit().advertiseRemoteUnit("Wi-Fi Remote", "3.0", "3391", host.updates().port());
            openSoftwareUpdates(host);
            assertTrue(host.idleUntil(() -> host.texts().contains("Download version 3.4"), 10_000));
            String usb = string(R.string.TXT_UPDATE_STEREO_FROM_USB_FLASH_DRIVE);
            assertTrue(host.click(usb));
            assertTrue(tapWhenShown(host, usb + " - HU-TEST"));
            assertTrue(host.idleUntil(() -> host.texts().contains(string(R.string.success)), 10_000));
            assertTrue(host.texts().contains(string(R.string.TXT_SOFTWARE_UPDATE_VIA_USB)));
            assertArrayEquals(new byte[] {1}, host.headUnit().awaitCommand(16, 0).payload());
            assertTrue(host.tap(string(R.string.TXT_OK_STR)));

            String remote = usb + " - " + string(R.string.TXT_MS_ERX400);
            assertTrue(tapWhenShown(host, remote));
            assertTrue(host.idleUntil(() -> host.texts().contains(string(R.string.cannot_detect_ms_text)), 5_000));
            host.back();
            UsbDevice device = Shadow.newInstanceOf(UsbDevice.class);
            ReflectionHelpers.setField(device, "mName", "/dev/bus/usb/001/002");
            shadowOf((UsbManager) host.top().getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(device, true);
            assertTrue(tapWhenShown(host, remote));
            assertTrue(host.idleUntil(() -> host.texts().contains(string(R.string.opening_message)), 5_000));
        }
    }

    /** The NRX remote and DAB module rows, each after its confirmation: the unit updates the remote, and finds no DAB update file. */
    @Test
    public void nrxAndDabUpdates() throws Exception {
        try (Host host = Host.start(new Host.Options().eulaAccepted(true))) {
            synchronized (host.headUnit()) {
                host.headUnit().state().updates.put(2, "1.5");
            }
            openSoftwareUpdates(host);
            assertTrue(host.click(string(R.string.TXT_UPDATE_NRX_REMOTE)));
            assertTrue(tapWhenShown(host, string(R.string.TXT_UPDATE_STR)));
            assertTrue(host.idleUntil(() -> host.texts().contains(string(R.string.success)), 10_000));
            assertTrue(host.top() instanceof FileSendingStatusActivity);
            assertArrayEquals(new byte[] {2}, host.headUnit().awaitCommand(16, 0).payload());
            synchronized (host.headUnit()) {
                assertEquals("1.5", host.headUnit().state().versions.get(2));
            }

            host.back();
            assertTrue(host.idleUntil(PhoneSettingsActivity.class, 5_000));
            assertTrue(host.click(string(R.string.UPDATE_DAB)));
            assertTrue(tapWhenShown(host, string(R.string.TXT_UPDATE_STR)));
            assertTrue(host.idleUntil(() -> host.texts().contains(string(R.string.TXT_INVALID_UPDATE_STR)), 10_000));
            assertTrue(host.top() instanceof FileSendingStatusActivity);
            assertArrayEquals(new byte[] {7}, host.headUnit().awaitCommand(16, 0).payload());
        }
    }

    /** A remote found on the network gets its firmware: downloaded from the update service, then uploaded to the remote over HTTP. */
    @Test
    public void wifiRemoteUpdate() throws Exception {
        try (Host host = Host.start(new Host.Options().eulaAccepted(true))) {
            host.headUnit().advertiseRemoteUnit("Wi-Fi Remote", "3.0", "3391", host.updates().port());
            openSoftwareUpdates(host);
            assertTrue(host.idleUntil(() -> host.texts().contains("Download version 3.4"), 10_000));
            assertTrue(host.click("Download version 3.4"));
            assertTrue(host.idleUntil(() -> host.texts().contains("Version 3.4 is ready to send"), 10_000));
            assertTrue(host.click("Version 3.4 is ready to send"));
            assertTrue(host.idleUntil(() -> host.texts().contains(string(R.string.TXT_STEREO_ALREADY_UP_TO_DATE)), 10_000));
            assertTrue(host.texts().contains(string(R.string.success)));

            assertEquals(1, host.updates().uploads().size());
            UpdateServiceStandIn.Upload upload = host.updates().uploads().get(0);
            assertEquals("datafile", upload.field());
            assertEquals("application/zip", upload.contentType());
            assertTrue(Arrays.equals(served(host, "006-B3391-00"), upload.bytes()));
        }
    }

    /** Connects to the stand-in's unit from the head-unit list and opens Settings, General, Software updates. */
    static void openSoftwareUpdates(Host host) throws InterruptedException {
        openSoftwareUpdates(host, connect(host));
    }

    /** Opens Settings, General, Software updates from the main screen. */
    static void openSoftwareUpdates(Host host, FragmentActivity main) throws InterruptedException {
        assertTrue(main.findViewById(R.id.button_menu).performClick());
        assertTrue(host.idleUntil(PhoneSettingsActivity.class, 5_000));
        // the unit's DSP settings load under a wait dialog
        assertTrue(host.idleUntil(() -> host.dialog() == null, 10_000));
        assertTrue(host.tap(string(R.string.TXT_GENERAL)));
        // the pager turns to the tab
        host.idle(1000);
        String updates = string(R.string.TXT_SOFTWARE_UPDATES);
        assertTrue(host.scrollTo(updates));
        assertTrue(host.tap(updates));
        assertTrue(host.idleUntil(() -> host.texts().stream().anyMatch(t -> t.startsWith("Online software update")), 5_000));
    }

    /** Taps the stand-in's unit in the head-unit list and waits for the main screen. */
    static FragmentActivity connect(Host host) throws InterruptedException {
        String unit;
        synchronized (host.headUnit()) {
            unit = host.headUnit().state().name;
        }
        assertTrue(host.idleUntil(() -> host.texts().contains(unit), 10_000));
        assertTrue(host.tap(unit));
        FragmentActivity main = (FragmentActivity) host.top();
        BooleanSupplier mainScreen = () -> main.getSupportFragmentManager().findFragmentById(R.id.fragmentMain) instanceof MainFragmentPhone;
        assertTrue(host.idleUntil(mainScreen, 10_000));
        // the list's auto-connect may connect once more to the unit it now remembers (1.5 s on)
        host.idle(2500);
        assertTrue(host.idleUntil(mainScreen, 10_000));
        return main;
    }

    /** Taps the unit's row to download 7.2 and waits until the download is ready to send. */
    static void download(Host host) throws InterruptedException {
        assertTrue(host.idleUntil(() -> host.texts().contains("Download version 7.2"), 5_000));
        assertTrue(host.click("Download version 7.2"));
        assertTrue(host.idleUntil(() -> host.texts().contains("Version 7.2 is ready to send"), 10_000));
    }

    /** Waits until this text shows, then taps it. */
    static boolean tapWhenShown(Host host, String text) throws InterruptedException {
        return host.idleUntil(() -> host.texts().contains(text), 5_000) && host.tap(text);
    }

    static byte[] served(Host host, String partNumber) {
        return host.updates().download("https://any" + UpdateServiceStandIn.FILES_PATH + host.updates().catalogue().get(partNumber).fileName());
    }

    static Notification notification(int id) {
        Context app = RuntimeEnvironment.getApplication();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The app's database answers off the main thread only. */
    static <T> T offBackground(Supplier<T> query) throws Exception {
        return CompletableFuture.supplyAsync(query).get();
    }

}
