/*
 * Runs one action against a MainController, picked by the code given at construction: 0 runs a
 * single ping and waits for it to end, 1 calls processConnectedBluetoothDevices, and any other
 * value calls sendDiscoveryProbe.
 */
package app.controller;

import java.io.IOException;

public final class ConnectionTask implements Runnable {

    public final int action;
    public final MainController owner;

    public ConnectionTask(MainController owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void run() {
        int action = this.action;
        MainController owner = this.owner;
        switch (action) {
            case 0:
                owner.getClass();
                System.currentTimeMillis();
                try {
                    // The host comes from the fusion.link.pingHost system property; the ping's
                    // output and exit status are never read, only waited for.
                    Process mIpAddrProcess = Runtime.getRuntime().exec("ping -W 2 -c 1 " + System.getProperty("fusion.link.pingHost", "8.8.8.8"));
                    mIpAddrProcess.waitFor();
                } catch (IOException | InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                break;
            case 1:
                MainController.processConnectedBluetoothDevices(owner);
                break;
            default:
                MainController.sendDiscoveryProbe(owner);
                break;
        }
    }
}
