/*
 * Holds an order record as String fields, filled through one of four constructors or through
 * setters, with no validation.
 */
package com.talvirio.gamesdk.bean;

public class XHHDOrderBean {
    private String order;
    private String extension;
    private String boss;
    private String checkY;// 正确时，为空，错误时为错误信息
    private String proudctId;// 商品Id
    private String flag;
    private String others;

    /**
     * Product-order form: only order, extension and proudctId are set, and checkY, flag, boss and
     * others stay null.
     */
    public XHHDOrderBean(String order, String extension, String productId) {
        this.order = order;
        this.extension = extension;
        this.proudctId = productId;
    }

    /**
     * Check-result form: ischeck goes into flag and checkMsg into checkY, while proudctId and boss
     * stay null.
     */
    public XHHDOrderBean(String order, String extension, String ischeck, String checkMsg) {
        this.order = order;
        this.extension = extension;
        this.checkY = checkMsg;
        this.flag = ischeck;
    }

    public XHHDOrderBean() {
        super();
    }

    /**
     * Only others is set, and every other field is left null.
     */
    public XHHDOrderBean(String others) {
        super();
        this.others = others;
    }

    public String getOrder() {
        return order;
    }

    public String getOthers() {
        return others;
    }

    public void setOthers(String others) {
        this.others = others;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getBoss() {
        return boss;
    }

    public void setBoss(String boss) {
        this.boss = boss;
    }

    public String getCheckY() {
        return checkY;
    }

    public void setCheckY(String checkY) {
        this.checkY = checkY;
    }

    public String getProudctId() {
        return proudctId;
    }

    public void setProudctId(String proudctId) {
        this.proudctId = proudctId;
    }


}
