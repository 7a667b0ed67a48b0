/*
 * Stand-in for the commercial SNMP library that the program imports (no registry serves it).
 * Only what the program calls is here; the SNMP work itself is handed to SNMP4J.
 */
package com.ireasoning.protocol;

import java.io.IOException;

/**
 * Thrown when a request gets no answer after all retries. The message is fixed, because the
 * program compares it.
 */
public class TimeoutException extends IOException {

    public TimeoutException() {
        super("time out after retries");
    }
}
