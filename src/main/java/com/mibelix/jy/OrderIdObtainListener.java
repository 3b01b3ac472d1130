/*
 * Callback interface that hands a PayParams to its implementer through obtained.
 */
package com.mibelix.jy;

import com.mibelix.jy.pojo.PayParams;

public interface OrderIdObtainListener {
    void obtained(PayParams params);
}
