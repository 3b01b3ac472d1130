/*
 * Holds three ids as plain strings with getters and setters. DeviceUtils.getDeviceInfoJson copies
 * all three into the device JSON when an instance is given.
 */
package com.mibelix.common.pojo;

/**
 * The device ids that Android Q and later give through the device-id SDK.
 */
public class AndroidQ {
    private String oaid;
    private String aaid;
    private String vaid;

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getAaid() {
        return aaid;
    }

    public void setAaid(String aaid) {
        this.aaid = aaid;
    }

    public String getVaid() {
        return vaid;
    }

    public void setVaid(String vaid) {
        this.vaid = vaid;
    }
}
