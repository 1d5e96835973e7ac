/*
 * Holds one pop-up page: url, content, title, a type string and a page count. content, title and
 * popupNum have setters only.
 */
package com.talvirio.gamesdk.bean;

/** One page of a pop-up from /merge/sdkpopup. */
public class PopUpBean {
    private String url;
    private String content;
    private String title;
    /** "3" pages may be closed by the user. */
    private String type;
    private int popupNum;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * type is compared as text, so it must hold the string "3", not the number 3.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPopupNum(int popupNum) {
        this.popupNum = popupNum;
    }
}
