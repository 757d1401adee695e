/*
 * Maps QUADEBEX_REG_GETVERIFY, QUADEBEX_LOGIN and QUADEBEX_REGISTER to cases 1, 2 and 3, and
 * leaves every other type at 0. The numbers differ from RegTypeSwitchMap, where LOGIN is 3, so
 * each table fits only its own switch.
 */
package com.quadebex.activity;

import com.quadebex.net.request.RequestType;

/* synthetic */ class LoginTypeSwitchMap
{

    static final int $SwitchMap$com$quadebex$net$api$RequestType[];

    static 
    {
        $SwitchMap$com$quadebex$net$api$RequestType = new int[RequestType.values().length];
        try
        {
            $SwitchMap$com$quadebex$net$api$RequestType[RequestType.QUADEBEX_REG_GETVERIFY.ordinal()] = 1;
        }
        catch (NoSuchFieldError ex) { }
        try
        {
            $SwitchMap$com$quadebex$net$api$RequestType[RequestType.QUADEBEX_LOGIN.ordinal()] = 2;
        }
        catch (NoSuchFieldError ex) { }
        try
        {
            $SwitchMap$com$quadebex$net$api$RequestType[RequestType.QUADEBEX_REGISTER.ordinal()] = 3;
        }
        catch (NoSuchFieldError ex) { }
    }
}
