/*
 * Plain data holder for one BLUE_BOX row, filled by BlueBoxDao either through the seven-argument
 * constructor or through the setters after the no-argument one.
 */
package com.zenvevan.wb.emomo.pojo;

/**
 * A motor box that has been connected at least once.
 */
public class BlueBox {

    /**
     * Null until the object is inserted; BlueBoxDao then sets it to the new row id.
     */
    private Long id;
    private String mac;
    private String name;
    private String otherName;
    private String bacgroundpath;
    //最近一次连接的时间(毫秒)
    private long lasttime;
    /**
     * Stored in the NOT NULL PUSH column; a box built with the no-argument constructor has 0 here
     * and 0 in lasttime.
     */
    private int push;

    /**
     * Parameters follow the table's column order, which BlueBoxDao.readEntity relies on when it
     * calls this constructor by position.
     */
    public BlueBox(Long id, String mac, String name, String otherName, String bacgroundpath,
                   long lasttime, int push) {
        this.id = id;
        this.mac = mac;
        this.name = name;
        this.otherName = otherName;
        this.bacgroundpath = bacgroundpath;
        this.lasttime = lasttime;
        this.push = push;
    }

    public BlueBox() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMac() {
        return this.mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOtherName() {
        return this.otherName;
    }

    public void setOtherName(String otherName) {
        this.otherName = otherName;
    }

    public String getBacgroundpath() {
        return this.bacgroundpath;
    }

    public void setBacgroundpath(String bacgroundpath) {
        this.bacgroundpath = bacgroundpath;
    }

    public long getLasttime() {
        return this.lasttime;
    }

    public void setLasttime(long lasttime) {
        this.lasttime = lasttime;
    }

    public int getPush() {
        return this.push;
    }

    public void setPush(int push) {
        this.push = push;
    }

    @Override
    public String toString() {
        // Strings are wrapped in quotes, so a null field prints as 'null'.
        return "BlueBox{" +
                "id=" + id +
                ", mac='" + mac + '\'' +
                ", name='" + name + '\'' +
                ", otherName='" + otherName + '\'' +
                ", bacgroundpath='" + bacgroundpath + '\'' +
                ", lasttime=" + lasttime +
                ", push=" + push +
                '}';
    }
}
