package com.pridavel.amp_networking;

import com.pridavel.MainApp;
import com.pridavel.utilities.PropConfigUtilities;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * This class builds a broadcast udp socket in order to find units on the network
 */
public class UdpDiscoveryService implements Runnable {

    public static DatagramSocket udpSocket;
    PropConfigUtilities prop;

    /**
     * builds a UDP object with the given port
     */
    public UdpDiscoveryService(PropConfigUtilities prop) {
        this.prop = prop;
        try {
            udpSocket = new DatagramSocket(30303);
            udpSocket.setBroadcast(true);

        } catch (Exception e) {
            MainApp.logger.error("Failed!", e);
        }
    }

    /**
     * closes the current UDP connection
     */
    public void closeUdpDiscoveryService() {
        if (udpSocket != null && !udpSocket.isConnected()) {
            udpSocket.close();
        }
    }

    /**
     * a runnable for a thread, this method sends a UDP discovery packet to the discovery address of the settings.
     * ip6 networks are not accounted for in this function
     */
    @Override
    public void run() {
        String str = "Discovery: Who is out there?" + "\0" + "\n";
        try {
            InetAddress address = InetAddress.getByName(prop.getAppSetting().getAddressIP());
            DatagramPacket packet = new DatagramPacket(str.getBytes(), str.length(), address, 30303);
            udpSocket.send(packet);
        } catch (IOException soEx) {
            MainApp.logger.error("Failed!", soEx);
        }
    }
}
