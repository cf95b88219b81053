/*
 * Plain data holder for one CONTROL_BUTTON row, built by ControlButtonDao either by position
 * through the seven-argument constructor or field by field through the setters.
 */
package com.zenvevan.wb.emomo.pojo;

/**
 * One of the four tab buttons of a box. cid is the owning BlueBox id, positon the tab number
 * (1 to 4), weizhi the stored position code ("" when none), imagepath the icon number as text.
 */
public class ControlButton {

    /**
     * Null before insertion; ControlButtonDao sets it to the row id afterwards.
     */
    private Long id;
    private String weizhi;
    /**
     * A primitive, so it can never be null; a button built with the no-argument constructor points
     * at id 0 until setCid is called.
     */
    private long cid;
    private String name;
    private String imagepath;
    /**
     * Also primitive and NOT NULL in the table, so it is 0 when unset, which lies outside the 1 to
     * 4 range.
     */
    private int positon;
    private String anothername;

    /**
     * Argument order is the column order that ControlButtonDao.readEntity uses; swapping two
     * String parameters here would silently mix up columns.
     */
    public ControlButton(Long id, String weizhi, long cid, String name, String imagepath,
                         int positon, String anothername) {
        this.id = id;
        this.weizhi = weizhi;
        this.cid = cid;
        this.name = name;
        this.imagepath = imagepath;
        this.positon = positon;
        this.anothername = anothername;
    }

    public ControlButton() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getWeizhi() {
        return this.weizhi;
    }

    public void setWeizhi(String weizhi) {
        this.weizhi = weizhi;
    }

    public long getCid() {
        return this.cid;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImagepath() {
        return this.imagepath;
    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }

    public int getPositon() {
        return this.positon;
    }

    public void setPositon(int positon) {
        this.positon = positon;
    }

    public String getAnothername() {
        return this.anothername;
    }

    public void setAnothername(String anothername) {
        this.anothername = anothername;
    }

    @Override
    public String toString() {
        // Strings are quoted, so a null field prints as 'null'.
        return "ControlButton{" +
                "id=" + id +
                ", weizhi='" + weizhi + '\'' +
                ", cid=" + cid +
                ", name='" + name + '\'' +
                ", imagepath='" + imagepath + '\'' +
                ", positon=" + positon +
                ", anothername='" + anothername + '\'' +
                '}';
    }
}
