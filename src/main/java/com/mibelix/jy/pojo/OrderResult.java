/*
 * Plain holder of order fields, all strings, including amount and a sign with its signType.
 */
package com.mibelix.jy.pojo;

public class OrderResult {
    public String accountId;
    public String cpOrderId;
    public String notifyUrl;
    public String amount;
    public String callbackInfo;
    public String sign;
    public String signType;
}
