/*
 * Payment request fields, all public strings, set at once by one constructor and changeable
 * afterwards through the public fields.
 */
package com.mibelix.jy.pojo;

public class PayParams{
    public String orderId;
    public String amount;
    public String productName;
    public String productDesc;
    public String callbackUrl;
    public String attach;
    public String extendData;

    public String serverId;
    public String serverName;
    public String roleId;
    public String roleName;

    public String signType;
    public String sign;

    /**
     * The thirteen String arguments are positional and share one type, so swapping two of them
     * still compiles; callers must keep this exact order.
     */
    public PayParams(String orderId, String amount, String productName, String productDesc, String callbackUrl, String attach, String extendData, String serverId, String serverName, String roleId, String roleName, String signType, String sign) {
        this.orderId = orderId;
        this.amount = amount;
        this.productName = productName;
        this.productDesc = productDesc;
        this.callbackUrl = callbackUrl;
        this.attach = attach;
        this.extendData = extendData;
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.signType = signType;
        this.sign = sign;
    }
}
