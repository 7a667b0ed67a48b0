/*
 * Holds four schedule slots, each with an hour, a minute, an ampm value and seven per-day fields,
 * all as Strings. getInstance lazily builds one shared object and fills it through
 * PropConfigUtilities.getSchedulerSettings. saveSettings writes the current values back through
 * the same static PropConfigUtilities. Setters change only the in-memory object, so edits reach
 * storage only when saveSettings is called.
 */
package com.pridavel.property_models;

import com.pridavel.utilities.PropConfigUtilities;

public class SchedulerSettings {

    /**
     * Slot 1; the numeric suffix on every field name picks the slot, and mon1 to sun1 are the
     * seven per-day values for it.
     */
    private String hour1, minute1, ampm1, mon1, tues1, wed1, thurs1, fri1, sat1, sun1;
    private String hour2, minute2, ampm2, mon2, tues2, wed2, thurs2, fri2, sat2, sun2;
    private String hour3, minute3, ampm3, mon3, tues3, wed3, thurs3, fri3, sat3, sun3;
    /**
     * Slots 2 to 4 repeat the same ten-field layout; nothing here checks that an hour or minute
     * string is in range or even numeric.
     */
    private String hour4, minute4, ampm4, mon4, tues4, wed4, thurs4, fri4, sat4, sun4;

    /**
     * Cached object returned by getInstance; it stays null until the first call.
     */
    private static SchedulerSettings instance = null;
    /**
     * Static so that saveSettings on the shared object reaches the same utilities instance that
     * loaded it; it is assigned only inside getInstance.
     */
    private static PropConfigUtilities propConfigUtilities;

    /**
     * On the first call it creates the utilities and the object, then lets getSchedulerSettings
     * fill the fields; later calls return the cached object without reading again. Because
     * instance is assigned before loading, a failure during loading still leaves that object
     * cached, and later calls do not retry.
     */
    public static SchedulerSettings getInstance() {
        if (instance == null) {
            propConfigUtilities = new PropConfigUtilities();
            instance = new SchedulerSettings();
            propConfigUtilities.getSchedulerSettings(instance);
        }

        return instance;
    }

    // Methods
    public void saveSettings() {
        // Requires getInstance to have run at least once, since propConfigUtilities is set nowhere
        // else; the implicit public constructor allows other instances, which save through the
        // same shared utilities.
        propConfigUtilities.saveSchedulerSettings(this);
    }

    // Getters and Setters
    public String getHour1() {
        return hour1;
    }

    /**
     * Setters store the string without checks; the value is persisted only by a later
     * saveSettings.
     */
    public void setHour1(String hour1) {
        this.hour1 = hour1;
    }

    public String getMinute1() {
        return minute1;
    }

    public void setMinute1(String minute1) {
        this.minute1 = minute1;
    }

    public String getAmpm1() {
        return ampm1;
    }

    public void setAmpm1(String ampm1) {
        this.ampm1 = ampm1;
    }

    public String getMon1() {
        return mon1;
    }

    public void setMon1(String mon1) {
        this.mon1 = mon1;
    }

    public String getTues1() {
        return tues1;
    }

    public void setTues1(String tues1) {
        this.tues1 = tues1;
    }

    public String getWed1() {
        return wed1;
    }

    public void setWed1(String wed1) {
        this.wed1 = wed1;
    }

    public String getThurs1() {
        return thurs1;
    }

    public void setThurs1(String thurs1) {
        this.thurs1 = thurs1;
    }

    public String getFri1() {
        return fri1;
    }

    public void setFri1(String fri1) {
        this.fri1 = fri1;
    }

    public String getSat1() {
        return sat1;
    }

    public void setSat1(String sat1) {
        this.sat1 = sat1;
    }

    public String getSun1() {
        return sun1;
    }

    public void setSun1(String sun1) {
        this.sun1 = sun1;
    }

    /**
     * Slot 2 accessors follow the slot 1 pattern field for field, reading and writing hour2
     * through sun2.
     */
    public String getHour2() {
        return hour2;
    }

    public void setHour2(String hour2) {
        this.hour2 = hour2;
    }

    public String getMinute2() {
        return minute2;
    }

    public void setMinute2(String minute2) {
        this.minute2 = minute2;
    }

    public String getAmpm2() {
        return ampm2;
    }

    public void setAmpm2(String ampm2) {
        this.ampm2 = ampm2;
    }

    public String getMon2() {
        return mon2;
    }

    public void setMon2(String mon2) {
        this.mon2 = mon2;
    }

    public String getTues2() {
        return tues2;
    }

    public void setTues2(String tues2) {
        this.tues2 = tues2;
    }

    public String getWed2() {
        return wed2;
    }

    public void setWed2(String wed2) {
        this.wed2 = wed2;
    }

    public String getThurs2() {
        return thurs2;
    }

    public void setThurs2(String thurs2) {
        this.thurs2 = thurs2;
    }

    public String getFri2() {
        return fri2;
    }

    public void setFri2(String fri2) {
        this.fri2 = fri2;
    }

    public String getSat2() {
        return sat2;
    }

    public void setSat2(String sat2) {
        this.sat2 = sat2;
    }

    public String getSun2() {
        return sun2;
    }

    public void setSun2(String sun2) {
        this.sun2 = sun2;
    }

    /**
     * Slot 3 accessors, same pattern on hour3 through sun3.
     */
    public String getHour3() {
        return hour3;
    }

    public void setHour3(String hour3) {
        this.hour3 = hour3;
    }

    public String getMinute3() {
        return minute3;
    }

    public void setMinute3(String minute3) {
        this.minute3 = minute3;
    }

    public String getAmpm3() {
        return ampm3;
    }

    public void setAmpm3(String ampm3) {
        this.ampm3 = ampm3;
    }

    public String getMon3() {
        return mon3;
    }

    public void setMon3(String mon3) {
        this.mon3 = mon3;
    }

    public String getTues3() {
        return tues3;
    }

    public void setTues3(String tues3) {
        this.tues3 = tues3;
    }

    public String getWed3() {
        return wed3;
    }

    public void setWed3(String wed3) {
        this.wed3 = wed3;
    }

    public String getThurs3() {
        return thurs3;
    }

    public void setThurs3(String thurs3) {
        this.thurs3 = thurs3;
    }

    public String getFri3() {
        return fri3;
    }

    public void setFri3(String fri3) {
        this.fri3 = fri3;
    }

    public String getSat3() {
        return sat3;
    }

    public void setSat3(String sat3) {
        this.sat3 = sat3;
    }

    public String getSun3() {
        return sun3;
    }

    public void setSun3(String sun3) {
        this.sun3 = sun3;
    }

    /**
     * Slot 4 accessors, the last of the four groups, all of which saveSettings passes as one
     * object to saveSchedulerSettings.
     */
    public String getHour4() {
        return hour4;
    }

    public void setHour4(String hour4) {
        this.hour4 = hour4;
    }

    public String getMinute4() {
        return minute4;
    }

    public void setMinute4(String minute4) {
        this.minute4 = minute4;
    }

    public String getAmpm4() {
        return ampm4;
    }

    public void setAmpm4(String ampm4) {
        this.ampm4 = ampm4;
    }

    public String getMon4() {
        return mon4;
    }

    public void setMon4(String mon4) {
        this.mon4 = mon4;
    }

    public String getTues4() {
        return tues4;
    }

    public void setTues4(String tues4) {
        this.tues4 = tues4;
    }

    public String getWed4() {
        return wed4;
    }

    public void setWed4(String wed4) {
        this.wed4 = wed4;
    }

    public String getThurs4() {
        return thurs4;
    }

    public void setThurs4(String thurs4) {
        this.thurs4 = thurs4;
    }

    public String getFri4() {
        return fri4;
    }

    public void setFri4(String fri4) {
        this.fri4 = fri4;
    }

    public String getSat4() {
        return sat4;
    }

    public void setSat4(String sat4) {
        this.sat4 = sat4;
    }

    public String getSun4() {
        return sun4;
    }

    public void setSun4(String sun4) {
        this.sun4 = sun4;
    }
}
