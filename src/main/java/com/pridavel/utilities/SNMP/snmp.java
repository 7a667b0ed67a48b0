package com.pridavel.utilities.SNMP;

import com.ireasoning.protocol.snmp.SnmpDataType;

import java.util.Arrays;

import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OctetString;

/**
 * Base of the SNMP command utilities: holds the options of one command and turns typed text into
 * SNMP values.
 */
public class snmp {

    protected String _host;
    protected int _port = 161;
    protected String _community = "public";
    /**
     * The session's version argument: 0 is SNMPv1, 1 is SNMPv2c.
     */
    protected int _version = 1;
    protected String[] _oids;

    protected boolean _isSnmpV3 = false;
    protected String _user;
    protected String _authProtocol;
    protected String _authPassword;
    protected String _privProtocol;
    protected String _privPassword;
    protected String _context;

    /**
     * The first argument is the target host and every further one an OID to ask for.
     */
    protected void parseOptions(String[] args, String program) {
        _host = args[0];
        _oids = Arrays.copyOfRange(args, 1, args.length);
    }

    /**
     * Turns a value's text into an SNMP value of the given type: "i" an integer, "s" an octet
     * string.
     */
    public static SnmpDataType translate(String type, String value) {
        switch (type) {
            case "i":
                return new SnmpDataType(new Integer32(Integer.parseInt(value.trim())));
            case "s":
                return new SnmpDataType(new OctetString(value));
            default:
                throw new IllegalArgumentException("unknown type: " + type);
        }
    }
}
