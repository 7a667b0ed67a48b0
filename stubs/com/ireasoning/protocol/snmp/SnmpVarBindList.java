/*
 * Stand-in for the commercial SNMP library that the program imports (no registry serves it).
 * Only what the program calls is here.
 */
package com.ireasoning.protocol.snmp;

import java.util.ArrayList;

/**
 * An ordered list of variable bindings.
 */
public class SnmpVarBindList extends ArrayList<SnmpVarBind> {
}
