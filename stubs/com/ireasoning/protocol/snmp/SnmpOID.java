/*
 * Stand-in for the commercial SNMP library that the program imports (no registry serves it).
 * Only what the program calls is here; the SNMP work itself is handed to SNMP4J.
 */
package com.ireasoning.protocol.snmp;

import org.snmp4j.smi.OID;

/**
 * A numeric object identifier; a leading dot is allowed.
 */
public class SnmpOID {

    private final OID oid;

    public SnmpOID(String oid) {
        this.oid = new OID(oid.startsWith(".") ? oid.substring(1) : oid);
    }

    OID toOID() {
        return oid;
    }

    @Override
    public String toString() {
        return "." + oid.toDottedString();
    }
}
