/*
 * Stand-in for the commercial SNMP library that the program imports (no registry serves it).
 * Only what the program calls is here; the SNMP work itself is handed to SNMP4J.
 */
package com.ireasoning.protocol.snmp;

import org.snmp4j.smi.VariableBinding;

/**
 * An OID with its value.
 */
public class SnmpVarBind {

    private final SnmpOID name;
    private final SnmpDataType value;

    public SnmpVarBind(SnmpOID name, SnmpDataType value) {
        this.name = name;
        this.value = value;
    }

    SnmpVarBind(VariableBinding vb) {
        this(new SnmpOID(vb.getOid().toDottedString()), new SnmpDataType(vb.getVariable()));
    }

    public SnmpOID getName() {
        return name;
    }

    public SnmpDataType getValue() {
        return value;
    }

    VariableBinding toVariableBinding() {
        return new VariableBinding(name.toOID(), value.getVariable());
    }
}
