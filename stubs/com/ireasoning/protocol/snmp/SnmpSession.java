/*
 * Stand-in for the commercial SNMP library that the program imports (no registry serves it).
 * Only what the program calls is here; the SNMP work itself is handed to SNMP4J over UDP.
 */
package com.ireasoning.protocol.snmp;

import com.ireasoning.protocol.TimeoutException;

import java.io.IOException;
import java.net.InetAddress;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * An SNMP v1 (version 0) or v2c (version 1) session with one agent. GET requests go out in the
 * read community and SET requests in the write community. A UDP transport is opened for each
 * request and closed after it, so a session that is never closed holds nothing open.
 */
public class SnmpSession {

    private final UdpAddress address;
    private final String readCommunity;
    private final String writeCommunity;
    private final int version;
    private int timeout = 5000;
    private int retries = 0;

    public SnmpSession(String host, int port, String readCommunity, String writeCommunity, int version) throws IOException {
        this.address = new UdpAddress(InetAddress.getByName(host), port);
        this.readCommunity = readCommunity;
        this.writeCommunity = writeCommunity;
        this.version = version == 0 ? SnmpConstants.version1 : SnmpConstants.version2c;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setRetries(int retries) {
        this.retries = retries;
    }

    /**
     * SNMPv3 is not handed on: no caller of the program turns it on.
     */
    public void setV3Params(String user, String authProtocol, String authPassword, String privProtocol,
                            String privPassword, String context, byte[] engineId) {
        throw new UnsupportedOperationException("SNMPv3 is not supported");
    }

    public SnmpPdu snmpGetRequest(String... oids) throws IOException {
        PDU request = new PDU();
        request.setType(PDU.GET);
        for (String oid : oids) {
            request.add(new VariableBinding(MibUtil.lookupOID(oid).toOID()));
        }
        return send(request, readCommunity);
    }

    /**
     * Sends the PDU's bindings with the PDU's own type; an answer that carries an error status
     * throws.
     */
    public SnmpPdu snmpSetRequest(SnmpPdu pdu) throws IOException {
        PDU request = new PDU();
        request.setType(pdu.getType() & 0xFF);
        for (SnmpVarBind vb : pdu.getVarBinds()) {
            request.add(vb.toVariableBinding());
        }
        SnmpPdu response = send(request, writeCommunity);
        if (response.getErrorStatus() != 0) {
            throw new IOException("SNMP error " + response.getErrorStatus() + " from " + address);
        }
        return response;
    }

    private SnmpPdu send(PDU request, String community) throws IOException {
        CommunityTarget<UdpAddress> target = new CommunityTarget<>(address, new OctetString(community));
        target.setVersion(version);
        target.setTimeout(timeout);
        target.setRetries(retries);
        try (Snmp snmp = new Snmp(new DefaultUdpTransportMapping())) {
            snmp.listen();
            ResponseEvent<UdpAddress> event = snmp.send(request, target);
            PDU response = event == null ? null : event.getResponse();
            if (response == null) {
                throw new TimeoutException();
            }
            return new SnmpPdu(response);
        }
    }

    public void close() {
        // Nothing stays open between requests (see the class comment), so there is nothing to
        // release here.
    }
}
