/*
 * Maps RequestType ordinals to switch cases: QUADEBEX_REG_GETVERIFY to 1, QUADEBEX_REGISTER to 2,
 * QUADEBEX_LOGIN to 3, and all others to 0. The order differs from LoginTypeSwitchMap, where LOGIN
 * is 2, so these numbers mean something only to this table's own switch.
 */
package com.quadebex.activity;

import com.quadebex.net.request.RequestType;

/* synthetic */
class RegTypeSwitchMap {

    static final int[] $SwitchMap$com$quadebex$net$api$RequestType = new int[RequestType
            .values().length];

    static {
        try {
            $SwitchMap$com$quadebex$net$api$RequestType[RequestType.QUADEBEX_REG_GETVERIFY
                    .ordinal()] = 1;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$quadebex$net$api$RequestType[RequestType.QUADEBEX_REGISTER
                    .ordinal()] = 2;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$quadebex$net$api$RequestType[RequestType.QUADEBEX_LOGIN
                    .ordinal()] = 3;
        } catch (NoSuchFieldError ex) {
        }
    }
}
