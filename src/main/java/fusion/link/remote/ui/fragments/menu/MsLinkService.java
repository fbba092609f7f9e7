package fusion.link.remote.ui.fragments.menu;

import android.content.Context;
import android.hardware.usb.UsbManager;

/**
 * Looks for the ERX remote on the phone's USB port. Switched to its USB mode the remote shows up
 * as a USB device attached to the phone; otherwise it is still in its app mode.
 */
public final class MsLinkService {
    public enum Mode {
        APP_MODE,
        ERX_MODE
    }

    private final UsbManager usbManager;

    MsLinkService(Context context) {
        this.usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
    }

    public Mode getMode() {
        // Devices without USB host support have no USB manager and never see the remote.
        if (usbManager != null && !usbManager.getDeviceList().isEmpty()) {
            return Mode.ERX_MODE;
        }
        return Mode.APP_MODE;
    }
}
