/*
 * Mutable holder for application settings, with one String field per value and a plain getter and
 * setter for each; no method validates, converts or defaults anything.
 */
package com.pridavel.property_models;

/**
 * Only the implicit no-argument constructor exists, so every field starts null until its setter is
 * called, and each getter returns null for a value never set.
 */
public class AppSetting {
    private String configFilePath;
    private String webFilePath;
    private String picFilePath;
    private String dspFilePath;
    private String location;
    private String addressIP;
    /**
     * Kept as text even where it holds a number; callers parse it, and an empty or non-numeric
     * string is stored as is.
     */
    private String port;
    private String readCommunity;
    private String writeCommunity;
    private String snmpVersion;
    private String uploadProtocol;
    /**
     * Like port, timeout and numOfThreads are Strings, so any unit or numeric range is left to the
     * code that reads them.
     */
    private String timeout;
    private String numOfThreads;
    /**
     * A String rather than a Boolean, so its accepted form is decided by whoever writes and reads
     * it.
     */
    private String udpOnly;
    private String filePickerPath;

    public String getFilePickerPath() {
        return filePickerPath;
    }

    /**
     * Setters overwrite the stored value with no check, so passing null clears it.
     */
    public void setFilePickerPath(String filePickerPath) {
        this.filePickerPath = filePickerPath;
    }

    public String getUdpOnly() {
        return udpOnly;
    }

    public void setUdpOnly(String udpOnly) {
        this.udpOnly = udpOnly;
    }

    public String getUploadProtocol() {
        return uploadProtocol;
    }

    public void setUploadProtocol(String uploadProtocol) {
        this.uploadProtocol = uploadProtocol;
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

    public String getAddressIP() {
        return addressIP;
    }

    public void setAddressIP(String addressIP) {
        this.addressIP = addressIP;
    }

    public String getPicFilePath() {
        return picFilePath;
    }

    public void setPicFilePath(String picFilePath) {
        this.picFilePath = picFilePath;
    }

    public String getDspFilePath() {
        return dspFilePath;
    }

    public void setDspFilePath(String dspFilePath) {
        this.dspFilePath = dspFilePath;
    }

    public String getConfigFilePath() {
        return configFilePath;
    }

    public void setConfigFilePath(String configFilePath) {
        this.configFilePath = configFilePath;
    }

    public String getWebFilePath() {
        return webFilePath;
    }

    public void setWebFilePath(String webFilePath) {
        this.webFilePath = webFilePath;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
