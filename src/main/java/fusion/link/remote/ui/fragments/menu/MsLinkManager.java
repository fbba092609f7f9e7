package fusion.link.remote.ui.fragments.menu;

import fusion.link.remote.ui.FusionLinkApplication;

/**
 * Holds the one link to the ERX remote while the USB update screen uses it. getInst() is null
 * before createInstance() and after removeInstance().
 */
public final class MsLinkManager {
    private static MsLinkManager instance;

    private final MsLinkService service;

    private MsLinkManager(MsLinkService service) {
        this.service = service;
    }

    public static void createInstance() {
        instance = new MsLinkManager(new MsLinkService(FusionLinkApplication.getContext()));
    }

    public static MsLinkManager getInst() {
        return instance;
    }

    public static void removeInstance() {
        instance = null;
    }

    public MsLinkService.Mode getMode() {
        return service.getMode();
    }
}
