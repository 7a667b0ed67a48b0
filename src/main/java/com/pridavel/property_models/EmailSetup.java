/*
 * Plain holder for the mail and discovery settings: each field has a getter and a setter, and none
 * of them checks, converts or defaults a value.
 */
package com.pridavel.property_models;

/**
 * The mail server settings, with the discovery values that are saved beside them in
 * AppSetting.properties.
 */
public class EmailSetup {
    /**
     * Sender address and password are kept as the text they were set to.
     */
    private String senderAddr;
    private String senderPassword;
    private String host;
    /**
     * The SMTP port is held as text, so nothing here checks that it is a number or that it is in
     * range.
     */
    private String smtpPort;
    /**
     * The two SMTP flags are primitive booleans, so they read false until they are set.
     */
    private boolean smtpAuth;
    private boolean smtpStartTlsEnable;
    /**
     * Every discovery value, timeout and thread count included, is held as text, and any parsing
     * happens where it is used.
     */
    private String addressIP;
    private String port;
    private String readCommunity;
    private String writeCommunity;
    private String snmpVersion;
    private String area;
    private String timeout;
    private String numOfThreads;
    /**
     * Unlike the SMTP flags, this is a boxed Boolean: it stays null until set, and unboxing that
     * null into a boolean throws NullPointerException.
     */
    private Boolean udpOnly;

    public String getSenderAddr() {
        return senderAddr;
    }

    public void setSenderAddr(String senderAddr) {
        this.senderAddr = senderAddr;
    }

    public String getSenderPassword() {
        return senderPassword;
    }

    public void setSenderPassword(String senderPassword) {
        this.senderPassword = senderPassword;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getSmtpPort() {
        return smtpPort;
    }

    public void setSmtpPort(String smtpPort) {
        this.smtpPort = smtpPort;
    }

    /**
     * Named get rather than is; it returns the primitive flag, false by default.
     */
    public boolean getSmtpAuth() {
        return smtpAuth;
    }

    public void setSmtpAuth(boolean smtpAuth) {
        this.smtpAuth = smtpAuth;
    }

    public boolean getSmtpStartTlsEnable() {
        return smtpStartTlsEnable;
    }

    public void setSmtpStartTlsEnable(boolean smtpStartTlsEnable) {
        this.smtpStartTlsEnable = smtpStartTlsEnable;
    }

    public String getAddressIP() {
        return addressIP;
    }

    public void setAddressIP(String addressIP) {
        this.addressIP = addressIP;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getReadCommunity() {
        return readCommunity;
    }

    public void setReadCommunity(String readCommunity) {
        this.readCommunity = readCommunity;
    }

    public String getWriteCommunity() {
        return writeCommunity;
    }

    public void setWriteCommunity(String writeCommunity) {
        this.writeCommunity = writeCommunity;
    }

    public String getSnmpVersion() {
        return snmpVersion;
    }

    public void setSnmpVersion(String snmpVersion) {
        this.snmpVersion = snmpVersion;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getTimeout() {
        return timeout;
    }

    public void setTimeout(String timeout) {
        this.timeout = timeout;
    }

    public String getNumOfThreads() {
        return numOfThreads;
    }

    public void setNumOfThreads(String numOfThreads) {
        this.numOfThreads = numOfThreads;
    }

    /**
     * Returns null when the value was never set.
     */
    public Boolean getUdpOnly() {
        return udpOnly;
    }

    public void setUdpOnly(Boolean udpOnly) {
        this.udpOnly = udpOnly;
    }
}
