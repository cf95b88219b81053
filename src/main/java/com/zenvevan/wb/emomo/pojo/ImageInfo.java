package com.zenvevan.wb.emomo.pojo;

/**
 * One banner item on the main screen (not stored). mac is null for the placeholder item, state
 * is "有效" once the box has been seen in the current scan.
 */
public class ImageInfo {

    /**
     * Has no DAO or table, so nothing here outlives the screen that builds it.
     */
    private String mac;
    /**
     * Primitive, so 0 until set; every String field starts as null.
     */
    private int srcimage;
    private String filepath;
    private String title;
    private String state;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getSrcimage() {
        return srcimage;
    }

    public void setSrcimage(int srcimage) {
        this.srcimage = srcimage;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    @Override
    public String toString() {
        // Strings print as 'null' in quotes when unset, which looks like the text "null".
        return "ImageInfo{" +
                "mac='" + mac + '\'' +
                ", srcimage=" + srcimage +
                ", filepath='" + filepath + '\'' +
                ", title='" + title + '\'' +
                ", state='" + state + '\'' +
                '}';
    }
}
