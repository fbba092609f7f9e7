package bluetooth.link;

import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiManager;

import androidx.preference.PreferenceManager;

import app.controller.ControllerHolder;
import app.controller.MainController;
import timber.log.Timber;
import fusion.link.objects.HeadUnit;
import fusion.link.remote.ui.FusionLinkApplication;

import java.io.IOException;
import java.io.StringReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Listens on UDP port 9630 for XML datagrams describing head units and sends probes from port
 * 9631. Each head unit it finds is handed to the main controller.
 */
public final class HeadUnitDiscovery {
    private DiscoveryListener listener;
    private ExecutorService executor;
    private WifiManager wifiManager;

    private final class DiscoveryListener implements Runnable {
        private boolean closed = false;
        private DatagramSocket socket;
        private WifiManager.MulticastLock multicastLock;

        DiscoveryListener() {
            // The multicast lock lets Wi-Fi deliver broadcast and multicast datagrams to this app.
            // run() acquires it and releases it on every way out.
            this.multicastLock = HeadUnitDiscovery.this.wifiManager.createMulticastLock("Fusion-Link multicast lock");
        }

        /**
         * Each server element yields at most one head unit, built from its first service whose
         * name starts with fusion.audio.server or fusion.update.http. A server with neither is
         * dropped. Any exception stops parsing, but units added before it are still returned.
         */
        private static ArrayList parseHeadUnits(String xml) {
            ArrayList headUnits = new ArrayList();
            try {
                DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
                try {
                    // Received packets must not be able to declare (external) entities.
                    documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                } catch (ParserConfigurationException e) {
                    // The platform parser does not support this feature.
                }
                DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
                documentBuilderFactory.setValidating(false);
                NodeList nodeList = documentBuilder.parse(new InputSource(new StringReader(xml))).getElementsByTagName("server");
                int i = 0;
                while (i < nodeList.getLength()) {
                    HeadUnit headUnit = new HeadUnit();
                    Element server_element = (Element) nodeList.item(i);
                    if (server_element.hasAttribute("name")) {
                        headUnit.setName(server_element.getAttribute("name"));
                    }
                    if (server_element.hasAttribute("model")) {
                        headUnit.setModel(server_element.getAttribute("model"));
                    }
                    if (server_element.hasAttribute("mac_address")) {
                        headUnit.setMacAddress(server_element.getAttribute("mac_address"));
                    }
                    if (server_element.hasAttribute("esn")) {
                        headUnit.setEsn(server_element.getAttribute("esn"));
                    }
                    if (server_element.hasAttribute("sw_ver")) {
                        headUnit.setSoftwareVersion(server_element.getAttribute("sw_ver"));
                    }
                    if (server_element.hasAttribute("part_number")) {
                        headUnit.setPartNumber(server_element.getAttribute("part_number"));
                    }
                    NodeList service_list = server_element.getElementsByTagName("service");
                    int j = 0;
                    while (j < service_list.getLength()) {
                        Element service_element = (Element) service_list.item(j);
                        if (service_element.getAttribute("name").startsWith("fusion.audio.server") || service_element.getAttribute("name").startsWith("fusion.update.http")) {
                            if (service_element.hasAttribute("ip_address")) {
                                headUnit.setIpAddress(service_element.getAttribute("ip_address"));
                            }
                            if (service_element.hasAttribute("port")) {
                                // A non-numeric port throws here and ends the whole parse.
                                headUnit.setFusionLinkPort(Integer.parseInt(service_element.getAttribute("port")));
                            }
                            if (service_element.hasAttribute("version")) {
                                headUnit.setFusionLinkVersion(service_element.getAttribute("version"));
                            }
                            if (service_element.getAttribute("name").startsWith("fusion.update.http")) {
                                headUnit.setHeadUnitType(HeadUnit.HeadUnitType.REMOTE);
                            } else {
                                headUnit.setHeadUnitType(HeadUnit.HeadUnitType.AUDIO);
                            }
                            headUnits.add(headUnit);
                            if (headUnit.getModel().contains("ERX400")) {
                                PreferenceManager.getDefaultSharedPreferences(FusionLinkApplication.getContext()).edit().putBoolean(String.valueOf(3391), true).apply();
                            }
                            // Only the first matching service sets the address, port and type.
                            // Later services of the same server are ignored.
                            break;
                        } else {
                            j += 1;
                        }
                    }
                    i++;
                }
            } catch (Exception e) {
                Timber.d(e);
            }
            return headUnits;
        }

        /**
         * closed is set before the socket closes, so run() treats the resulting "socket closed"
         * error as a normal exit.
         */
        public void close() {
            this.closed = true;
            if (this.socket != null && !this.socket.isClosed()) {
                if (this.socket.isConnected()) {
                    this.socket.disconnect();
                }
                this.socket.close();
            }
        }

        public void open() {
            if (this.socket == null) {
                try {
                    // The socket is created unbound so address reuse can be set before bind. The
                    // setting has no effect once the socket is bound.
                    this.socket = new DatagramSocket(null);
                    this.socket.setReuseAddress(true);
                    this.socket.bind(new InetSocketAddress(9630));
                } catch (SocketException e) {
                    // If binding fails, socket stays null and no datagrams are received.
                    this.socket = null;
                    Timber.d(e);
                }
            }
        }

        @Override
        public void run() {
            try {
                if (!this.multicastLock.isHeld()) {
                    this.multicastLock.acquire();
                }
                while (!this.closed) {
                    // A datagram longer than 1000 bytes is cut to that length, and the cut XML
                    // then fails to parse. Bytes are decoded with the platform default charset.
                    byte[] buffer = new byte[1000];
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    this.socket.receive(packet);
                    String message = new String(packet.getData(), packet.getOffset(), packet.getLength());
                    MainController mainController = ControllerHolder.getMainControllerInstance();
                    // Datagrams that arrive while there is no main controller are dropped.
                    if (message.length() > 0 && mainController != null) {
                        ArrayList<HeadUnit> headUnits = parseHeadUnits(message);
                        for (HeadUnit headUnit : headUnits) {
                            mainController.onHeadUnitFound(headUnit);
                        }
                    }
                }
                if (this.socket != null && !this.socket.isClosed()) {
                    this.socket.close();
                }
                if (this.multicastLock != null) {
                    this.multicastLock.release();
                    this.multicastLock = null;
                }
            } catch (Exception e) {
                // A "socket closed" error after close() is the normal way out of the receive loop.
                if (!this.closed || e.getMessage() == null || !e.getMessage().equalsIgnoreCase("socket closed")) {
                    Timber.d(e);
                }
                if (this.socket != null && !this.socket.isClosed()) {
                    this.socket.close();
                }
                if (this.multicastLock != null) {
                    this.multicastLock.release();
                    this.multicastLock = null;
                }
            } catch (Throwable th2) {
                if (this.socket != null && !this.socket.isClosed()) {
                    this.socket.close();
                }
                if (this.multicastLock != null) {
                    this.multicastLock.release();
                    this.multicastLock = null;
                }
                throw th2;
            }
        }
    }

    public HeadUnitDiscovery(WifiManager wifiManager) {
        this.wifiManager = wifiManager;
    }

    /**
     * Returns the IPv4 directed broadcast address of the Wi-Fi network, or null when there is no
     * WifiManager. DhcpInfo ints hold the first octet in their lowest byte.
     */
    private InetAddress getBroadcastAddress() throws IOException {
        if (this.wifiManager == null) {
            return null;
        }
        int broadcast;
        DhcpInfo dhcp = this.wifiManager.getDhcpInfo();
        int ipAddress = dhcp.ipAddress;
        int netmask = dhcp.netmask;
        // A netmask of 0 means DHCP reported no mask.
        if (netmask == 0) {
            // Derive the netmask from the prefix length of a Wi-Fi link address.
            ConnectivityManager connectivityManager = (ConnectivityManager) FusionLinkApplication.getContext().getSystemService("connectivity");
            search:
            for (Network network : connectivityManager.getAllNetworks()) {
                LinkProperties linkProperties = connectivityManager.getLinkProperties(network);
                if (linkProperties != null) {
                    NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
                    // Transport 1 is NetworkCapabilities.TRANSPORT_WIFI.
                    if (linkProperties.getInterfaceName() != null && capabilities != null && capabilities.hasTransport(1)) {
                        Iterator it = linkProperties.getLinkAddresses().iterator();
                        while (it.hasNext()) {
                            int prefix = ((LinkAddress) it.next()).getPrefixLength();
                            // A prefix of 32 or more leaves no host range to broadcast to, so that
                            // address is skipped.
                            if (prefix < 32) {
                                int i = 0;
                                // Java masks int shift counts to 5 bits, so -1 << 32 would stay -1
                                // instead of 0. That is why prefix 0 is handled separately.
                                if (prefix != 0) {
                                    i = -1 << (32 - prefix);
                                }
                                // Example: prefix 24 gives 0xFFFFFF00, reversed to 0x00FFFFFF,
                                // which in DhcpInfo byte order is 255.255.255.0.
                                netmask = Integer.reverseBytes(i);
                                break search;
                            }
                        }
                    }
                }
            }
        }
        broadcast = (~netmask) | (ipAddress & netmask);
        byte[] quads = new byte[4];
        // The lowest byte comes first, matching the DhcpInfo order.
        for (int k = 0; k < 4; k++) {
            quads[k] = (byte) ((broadcast >> (k * 8)) & 255);
        }
        return InetAddress.getByAddress(quads);
    }

    /**
     * Closing the socket is what ends the blocked receive. shutdownNow only interrupts, and
     * interrupting does not unblock a DatagramSocket.
     */
    public void pause() {
        if (this.listener != null) {
            this.listener.close();
        }
        this.executor.shutdownNow();
    }

    public void sendProbe() {
        try {
            InetAddress broadcastAddress = getBroadcastAddress();
            if (broadcastAddress == null) {
                return;
            }
            // This binds local port 9631, so the probe fails with a logged error while another
            // socket holds that port.
            DatagramSocket socket = new DatagramSocket(9631);
            try {
                // Without this flag, sending to a broadcast address is refused.
                socket.setBroadcast(true);
                byte[] buffer = "fusion.client.probe".getBytes();
                socket.send(new DatagramPacket(buffer, buffer.length, broadcastAddress, 9631));
            } catch (IOException e) {
                Timber.d(e);
            } finally {
                socket.close();
            }
        } catch (IOException e2) {
            Timber.d(e2);
        }
    }

    /**
     * A shut-down executor rejects new tasks, so a new one replaces it after pause(). Each call
     * also creates a fresh listener with its own socket and lock.
     */
    public void start() {
        if (this.executor == null || this.executor.isShutdown() || this.executor.isTerminated()) {
            this.executor = Executors.newSingleThreadExecutor();
        }
        // a listener still running would go on handing each datagram to the main controller
        if (this.listener != null) {
            this.listener.close();
        }
        this.listener = new DiscoveryListener();
        this.listener.open();
        this.executor.execute(this.listener);
    }
}
