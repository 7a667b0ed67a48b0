/*
 * Sends one SNMP GET for a target and OID and returns the first binding's value as text, or null
 * on a timeout or I/O failure. The target and OID go through the inherited parseOptions, and the
 * session is then built from the inherited host, port, community, version and v3 fields.
 */
package com.pridavel.utilities.SNMP;

import com.ireasoning.protocol.TimeoutException;
import com.ireasoning.protocol.snmp.SnmpPdu;
import com.ireasoning.protocol.snmp.SnmpSession;
import com.ireasoning.protocol.snmp.SnmpVarBind;

import java.io.IOException;

public class SnmpGetUtility extends snmp {

    /**
     * Passed unchanged to each session; it stays 0 when the no-argument constructor is used.
     */
    private int timeout;

    public SnmpGetUtility() {
    }

    public SnmpGetUtility(int timeout) {
        this.timeout = timeout;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public String snmpGet(String target, String oid) {
        String varbindOid = null;
        String varbindValue = null;
        String[] args = new String[2];
        args[0] = target;
        args[1] = oid;
        parseOptions(args, "snmpget");
        SnmpSession session = null;
        try {
            session = new SnmpSession(_host, _port, _community, _community, _version);
            session.setTimeout(timeout);
            // With no retries, a request that gets no answer costs one timeout period.
            session.setRetries(0);
            if (_isSnmpV3) session.setV3Params(_user, _authProtocol, _authPassword, _privProtocol, _privPassword, _context, null);
            SnmpPdu retPdu = session.snmpGetRequest(_oids);

            SnmpVarBind[] varBind = retPdu.getVarBinds();
            // Only the first binding is read, even if several OIDs were requested.
            varbindOid = varBind[0].getName().toString();
            varbindValue = varBind[0].getValue().toString();
            return varbindValue;

        } catch (TimeoutException timeout) {
            return null;
        } catch (IOException e) {
            return null;
        } finally {
            // Runs on every path, including the null returns from the catch blocks.
            if (session != null) session.close();
        }
    }
}
