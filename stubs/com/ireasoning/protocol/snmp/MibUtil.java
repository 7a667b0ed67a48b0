/*
 * Stand-in for the commercial SNMP library that the program imports (no registry serves it).
 * Only what the program calls is here.
 */
package com.ireasoning.protocol.snmp;

/**
 * OID lookup. No MIB is loaded, so only numeric OIDs are known.
 */
public class MibUtil {

    public static SnmpOID lookupOID(String oid) {
        return new SnmpOID(oid);
    }
}
