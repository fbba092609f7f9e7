/*
 * Passes a received XML settings string to DspSettingsRepository with the application context,
 * then calls the registered listener, if any. Only one listener is held, so setting another
 * replaces it.
 */
package dsp;

import fusion.link.remote.ui.FusionLinkApplication;

public final class DspSettingsLoader {

    private static ReceivedListener readListener;

    public static void setReadListener(ReceivedListener listener) {
        readListener = listener;
    }

    public interface ReceivedListener {
        void onReceived();
    }

    public static void setDspSettings(String xml) {
        DspSettingsRepository.setDspSettingFromXmlNonSuspend(
                FusionLinkApplication.getContext(),
                xml
        );
        if (readListener != null) {
            readListener.onReceived();
        }
    }
}
