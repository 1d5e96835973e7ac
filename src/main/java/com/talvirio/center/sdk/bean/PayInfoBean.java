/*
 * Holds one purchase's order, role, server and product details, and turns them into and out of an
 * ampersand-joined key=value string. toString writes every field in a fixed order, using the field
 * names as keys. report splits such a string back into a map. The methods ending in NE return the
 * key names under which some of those values appear.
 */
package com.talvirio.center.sdk.bean;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 支付信息对象
 */
public class PayInfoBean {
    //（订单号，金额，角色ID，角色名称，服务器名称，商品名，商品描述，扩展信息）
    /** 此次交易CP订单号*/
    private String cpOrderID = "";
    /** 购买商品的金额*/
    private String money = "";
    /** 角色ID*/
    private String roleID = "";
    /** 角色名称*/
    private String roleName = "";
    /** 服务器编号*/
    private String serverID = "";
    /** 服务器名称*/
    private String serverName = "";
    /** 商品名称*/
    private String productName = "";
    /** 商品描述*/
    private String productDesc = "";
    /**额外信息*/
    private String extension = "";
    
    /**商品在第三方支付的编号*/
    private String productID;
    
    /**
     * Unlike most fields, this one and productID start as null rather than empty. Until they are
     * set, toString writes them as the text null, and report then returns "null" for them.
     */
    private String googlePayType;

    public String getGooglePayType() {
        return googlePayType;
    }

    public String getProductID() {
        return productID;
    }

    public String getCpOrderID() {
        return cpOrderID;
    }

    public String getMoney() {
        return money;
    }

    public String getRoleID() {
        return roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerID() {
        return serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getExtension() {
        return extension;
    }

    public void setCpOrderID(String orderID) {
        this.cpOrderID = orderID;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setGooglePayType(String googlePayType) {
        this.googlePayType = googlePayType;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }
    
    @Override
    public String toString() {
        
        // MessageFormat inserts each argument as it is, with no escaping. A value containing & or
        // = therefore changes how report later splits this text.
        return MessageFormat
                .format(
                        "cpOrderID={0}&money={1}&roleID={2}&roleName={3}&serverID={4}&serverName={5}&productName={6}&productDesc={7}&extension={8}&googlePayType={9}&productID={10}",
                        new Object[] { getCpOrderID(), getMoney(), getRoleID(), getRoleName(), getServerID(),
                                getServerName(), getProductName(), getProductDesc(), getExtension(), getGooglePayType(),
                                getProductID()});
    }

    /**
     * Ignores this object's fields and parses only buf. Each piece between & signs is split on =.
     * Exactly two parts give a key and value; any other count stores the first part with an empty
     * value. For example, a=1&b&c=2=3 yields a to 1, b to empty and c to empty, and money= also
     * gives empty because split drops the trailing blank. Later duplicate keys overwrite earlier
     * ones. An empty buf yields a single entry with an empty key, and a null buf throws
     * NullPointerException.
     */
    public Map<String, String> report(String buf) {
        
        Map<String, String> data = new HashMap<String, String>();
        String[] args = buf.split("&");
        
        for(int i=0;i<args.length;i++){
            
            String[] nameAndValue = args[i].split("=");
            if(nameAndValue.length == 2){
                
                data.put(nameAndValue[0], nameAndValue[1]);
            }else{
                data.put(nameAndValue[0], "");
            }
        }
        return data;
    }
    
    /**
     * Each NE method returns the literal key that toString writes for its field, for lookups in
     * the map built by report.
     */
    public String getCpOrderIDNE() {
        return "cpOrderID";
    }

    public String getExtensionNE() {
        return "extension";
    }

    public String getMoneyNE() {
        return "money";
    }

    public String getProductDescNE() {
        return "productDesc";
    }

    /**
     * The NE method names are shortened, but they return the full field keys; for example,
     * getProductNE gives productName and getServerNE gives serverName.
     */
    public String getProductNE() {
        return "productName";
    }

    public String getRoleIDNE() {
        return "roleID";
    }

    public String getRoleNE() {
        return "roleName";
    }

    public String getServerIDNE() {
        return "serverID";
    }

    public String getServerNE() {
        return "serverName";
    }

}
