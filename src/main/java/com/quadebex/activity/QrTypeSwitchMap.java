/*
 * Maps QUADEBEX_QR_HISTORY_USERS to case 1 and QUADEBEX_QR_EXCHANGE to case 2 for a RequestType
 * switch. Every other type stays 0, as does a constant missing at run time.
 */
package com.quadebex.activity;

import com.quadebex.net.request.RequestType;

/* synthetic */ class QrTypeSwitchMap {

    static final int[] $SwitchMap$com$quadebex$net$api$RequestType = new int[RequestType.values().length];

    static {
        try {
            $SwitchMap$com$quadebex$net$api$RequestType[RequestType.QUADEBEX_QR_HISTORY_USERS.ordinal()] = 1;
        } catch (NoSuchFieldError ex) {
        }

        try {
            $SwitchMap$com$quadebex$net$api$RequestType[RequestType.QUADEBEX_QR_EXCHANGE.ordinal()] = 2;
        } catch (NoSuchFieldError ex) {
        }

    }
}
