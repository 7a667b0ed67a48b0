package com.pridavel.amp_networking;

import com.pridavel.models.Amplifier;
import com.pridavel.property_models.AppSetting;
import com.pridavel.utilities.PropConfigUtilities;
import com.ireasoning.protocol.snmp.SnmpPdu;
import com.ireasoning.protocol.snmp.SnmpSession;
import com.ireasoning.protocol.snmp.SnmpVarBind;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.SocketTimeoutException;

import javafx.collections.ObservableList;

/**
 * a runnable class used to constantly listen for incoming udp packets
 */
public class UdpReceiveRunnable implements Runnable {
    private final ObservableList<Amplifier> ipList;
    PropConfigUtilities prop;
    private String ip_address, host_name, model_name, mac_address;
    private volatile boolean loop = true;
    String[] s;


    public UdpReceiveRunnable(ObservableList<Amplifier> ipList, PropConfigUtilities prop) {
        this.ipList = ipList;
        this.prop = prop;
    }

    /**
     * a run method which is used to start the udp receiving script.
     */
    @Override
    public void run() {
        String received = " ";
        try {
            byte[] buf = new byte[100];
            for (int i = 0; i < buf.length; i++) {
                buf[i] = 0x20;
            }
            DatagramPacket packet = new DatagramPacket(buf, buf.length);
            UdpDiscoveryService.udpSocket.receive(packet);
            while (loop) {
                for (int i = 0; i < buf.length; i++) {
                    buf[i] = 0x20;
                }
                packet = new DatagramPacket(buf, buf.length);
                try {
                    UdpDiscoveryService.udpSocket.receive(packet);
                } catch (SocketTimeoutException e) {
                    System.out.println("lengthcatch" + packet.getLength());
                }
                if (new String(packet.getData()).trim().length() == 0 || packet.getLength() < 36) {
                    continue;
                }
                received = new String(packet.getData());
                if (received.isEmpty()) continue;
                received = packet.getAddress().getHostAddress() + "\n" + received.replace("\r\n", "\n");
                this.addDiscoveryEntry(received);
            }
        } catch (IOException e) {
            String s = "<html>Unable to transmit discovery message. <br> Check network connectivity and ensure that no other instances of this program are running.";
        }
    }

    /**
     * this method is used to populate the observable list contained in the ampManger class which is used by the gui
     * a snmp is sent to verify that the unit is indeed an amplifier. synchronized so that this method does not cause the constantly refreshing gui to run into problems with the incoming messages
     * it compares all mac addresses and ip addresses until there aren't any path forward besides creating an amplifier entry
     *
     * @param received the string sent from the runnable method which is used to extrapolate the information needed in the amplifier entry
     */
    public void addDiscoveryEntry(String received) {

        SnmpSession session = null;
        try {

            s = received.split("\n");
            ip_address = s[0].trim();

            int[] snmpMap = {0, 0, 1, 3};

            prop.updateAppProperties();
            AppSetting appSetting = prop.getAppSetting();
            session = new SnmpSession(ip_address,
                    Integer.parseInt(appSetting.getPort()),
                    appSetting.getReadCommunity(),
                    appSetting.getWriteCommunity(),
                    snmpMap[Integer.parseInt(appSetting.getSnmpVersion())]);
            session.setTimeout(2000);
            session.setRetries(1);
            SnmpPdu retPdu;
            SnmpVarBind vb;

            retPdu = session.snmpGetRequest(".1.3.6.1.4.1.44690.1.3.28.0");
            vb = retPdu.getVarBind(0);
            if (vb != null) {
                model_name = vb.getValue().toString().split(" ")[0];
            } else model_name = "N/A";
            host_name = s[1].trim();
            mac_address = s[2].trim().replace("-", ":");

            synchronized (ipList) {
                Amplifier exists = null;
                for (Amplifier item : ipList) {
                    if (item.getMac_address().equals(mac_address) & !item.getIp_address().equals(ip_address)) {
                        item.setIp_address(ip_address);
                        exists = item;
                    } else if (item.getMac_address().equals(mac_address)) {
                        exists = item;
                    }
                }
                if (exists == null & s[3].trim().equals("")) {
                    Amplifier amplifier = new Amplifier(ip_address, host_name, mac_address, model_name);
                    AmplifierStatusService amplifierStatusService = new AmplifierStatusService(prop);
                    amplifierStatusService.updateAmplifierStatus(amplifier);
                    ipList.add(amplifier);
                }
            }
        } catch (Exception e) {

            if ("time out after retries".equals(e.getLocalizedMessage())) {
                host_name = s[1].trim();
                mac_address = s[2].trim().replace("-", ":");
                synchronized (ipList) {
                    Amplifier exists = null;
                    for (Amplifier item : ipList) {
                        if (item.getMac_address().equals(mac_address) & !item.getIp_address().equals(ip_address)) {
                            item.setIp_address(ip_address);
                            exists = item;
                        } else if (item.getMac_address().equals(mac_address)) {
                            exists = item;
                        }
                    }
                    if (exists == null & s[3].trim().equals("")) {
                        Amplifier amplifier = new Amplifier(ip_address, host_name, mac_address, "DPA102PM");
                        AmplifierStatusService amplifierStatusService = new AmplifierStatusService(prop);
                        try {
                            amplifierStatusService.updateAmplifierStatus(amplifier);
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                        ipList.add(amplifier);
                    }
                }
            }
        } finally {
            if (session != null) session.close();
        }
    }

    /**
     * a setter, used when the application is closed
     */
    public void terminate() {
        loop = false;
    }
}
