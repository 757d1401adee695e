/*
 * Reports device and environment details to the server: device and subscriber identifiers, MAC
 * address, locale, phone number, board and build identifiers, SDK level, region and distribution
 * channel. Each value is gathered from DeviceInfo, SystemInfo or Build and passed through encode
 * before being written as a child of param. The response is accepted without reading any field,
 * and onSuccess does nothing.
 */
package com.quadebex.net.request;

import android.content.Context;
import android.os.Build;

import com.quadebex.electroniccard.HttpListener;
import com.quadebex.tools.DeviceInfo;
import com.quadebex.tools.Iks;
import com.quadebex.tools.SystemInfo;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public final class CheckAppInfoRequest extends BaseRequest {

    public CheckAppInfoRequest(Context context, HttpListener listener) {
        super(context, RequestType.QUADEBEX_CHECK_APP_INFO, listener);
    }

    /*
        <param>
            <imei>imei</imei>
            <gsf>g-android-id,base10</gsf>
            <android_id>android-id,base16</android_id>
            <imsi>imsi</imsi>
            <mac>mac,小写，留:</mac>
            <language>zh-cn</language>
            <phone_number>
            <os_board></os_board>
            <os_id></os_id>
            <sdk_int></sdk_int>
            <region></region>
            <channel>1001</channel>
        </param>
     */
    @Override
    protected void writeBody(XmlSerializer serializer) throws IOException {
        serializer.startTag(null, "param");

        // One SystemInfo instance serves the instance lookups, while the board name and build id
        // come from static SystemInfo methods.
        SystemInfo sysInfo = new SystemInfo(context);
        writeTag(serializer, "imei", encode(DeviceInfo.getDeviceId2(context)));
        writeTag(serializer, "gsf", encode(sysInfo.getGservicesAndroidId()));
        writeTag(serializer, "android_id", encode(sysInfo.getSettingsAndroidId()));
        writeTag(serializer, "imsi", encode(DeviceInfo.getSubscriberId2(context)));
        writeTag(serializer, "mac", encode(sysInfo.getMacAddress2()));
        writeTag(serializer, "language", encode(DeviceInfo.getLocaleTag(context)));
        writeTag(serializer, "phone_number", encode(sysInfo.getPhoneNumber()));

        writeTag(serializer, "os_board", encode(SystemInfo.getBoardName()));
        writeTag(serializer, "os_id", encode(SystemInfo.getBuildId()));
        // SDK_INT is an int, so it is turned into text before encoding; for example, 28 becomes
        // "28".
        writeTag(serializer, "sdk_int", encode(String.valueOf(Build.VERSION.SDK_INT)));
        writeTag(serializer, "region", encode(DeviceInfo.getCountry(context)));
        writeTag(serializer, "channel", encode(DeviceInfo.getChannelBusiness(context)));

        serializer.endTag(null, "param");
    }

    @Override
    boolean parseResponse(Iks parser) {
        return true;
    }

    @Override
    void onSuccess() {

    }
}
