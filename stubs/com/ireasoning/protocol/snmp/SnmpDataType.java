/*
 * Stand-in for the commercial SNMP library that the program imports (no registry serves it).
 * Only what the program calls is here; the SNMP work itself is handed to SNMP4J.
 */
package com.ireasoning.protocol.snmp;

import org.snmp4j.smi.Variable;

/**
 * An SNMP value. toString gives its text: integers in decimal, octet strings as text.
 */
public class SnmpDataType {

    private final Variable variable;

    public SnmpDataType(Variable variable) {
        this.variable = variable;
    }

    Variable getVariable() {
        return variable;
    }

    @Override
    public String toString() {
        return variable.toString();
    }
}
