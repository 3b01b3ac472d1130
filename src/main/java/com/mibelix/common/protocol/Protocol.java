/*
 * Names which of the two protocol pages to open.
 */
package com.mibelix.common.protocol;

public enum Protocol {
    //用户协议，隐私协议
    PTL(1), PVY(2);

    Protocol(int value) {

    }
}
