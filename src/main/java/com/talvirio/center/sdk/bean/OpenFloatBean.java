/*
 * Holds one float-ball menu item as a plain data object: an int id, a name, a link, an image and
 * an int isRed. Every field has a getter and a setter with no checks, so null text and zero
 * numbers pass through unchanged.
 */
package com.talvirio.center.sdk.bean;

/** One item of the float ball's menu. */
public class OpenFloatBean {
    private int menuID;
    private String menuName;
    private String menuUrl;
    private String image;
    private int isRed;

    public int getMenuID() {
        return menuID;
    }

    public void setMenuID(int menuID) {
        this.menuID = menuID;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getMenuUrl() {
        return menuUrl;
    }

    public void setMenuUrl(String menuUrl) {
        this.menuUrl = menuUrl;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getIsRed() {
        return isRed;
    }

    public void setIsRed(int isRed) {
        this.isRed = isRed;
    }
}
