/*
 * Stand-in for the commercial SNMP library that the program imports (no registry serves it).
 * Only what the program calls is here; the SNMP work itself is handed to SNMP4J.
 */
package com.ireasoning.protocol.snmp;

import java.util.ArrayList;
import java.util.List;

import org.snmp4j.PDU;
import org.snmp4j.smi.VariableBinding;

/**
 * A list of variable bindings with a PDU type. The type is the BER tag as a signed byte, as the
 * program passes it: -96 is GET, -93 is SET.
 */
public class SnmpPdu {

    private final int type;
    private int errorStatus;
    private final List<SnmpVarBind> varBinds = new ArrayList<>();

    public SnmpPdu(int type) {
        this.type = type;
    }

    SnmpPdu(PDU response) {
        this((byte) response.getType());
        this.errorStatus = response.getErrorStatus();
        for (VariableBinding vb : response.getVariableBindings()) {
            varBinds.add(new SnmpVarBind(vb));
        }
    }

    int getType() {
        return type;
    }

    int getErrorStatus() {
        return errorStatus;
    }

    public void addVarBind(SnmpVarBind vb) {
        varBinds.add(vb);
    }

    public void addVarBinds(SnmpVarBindList list) {
        varBinds.addAll(list);
    }

    public SnmpVarBind[] getVarBinds() {
        return varBinds.toArray(new SnmpVarBind[0]);
    }

    /**
     * Null when the PDU has no binding at that index.
     */
    public SnmpVarBind getVarBind(int index) {
        return index < varBinds.size() ? varBinds.get(index) : null;
    }
}
