/*
 * Reports which apps from a fixed table are present on the device. For each table row it probes
 * the listed package names and writes one element named after the row's first entry, set to 1 if
 * any package has a launcher activity and 0 otherwise. The response is not read.
 */
package com.quadebex.net.request;

import android.content.Context;

import com.quadebex.electroniccard.HttpListener;
import com.quadebex.tools.Iks;
import com.quadebex.tools.SystemUtils;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public final class InstalledAppsRequest extends BaseRequest {
    /**
     * Each row is an element name followed by one or more package names, so adding a row adds an
     * element to the body.
     */
    private static String[][] appPackages = {
            { "juice",    "com.jingwei.card" },
            { "milk",     "cn.maketion.activity" },
            { "qqtang",   "com.intsig.BCRLite", "com.intsig.BCRLite_cn",
                          "com.intsig.camcardhd", "com.intsig.camscannerhd" }//qq糖
    };

    public InstalledAppsRequest(Context context, HttpListener listener) {
        super(context, RequestType.QUADEBEX_WHAT_TO_EAT_HERE, listener);
    }

    /*
    <param>
        <juice>1</juice>
        <milk>0</milk>
        <qqtang>0</qqtang>
    </param>
     */
    @Override
    protected void writeBody(XmlSerializer serializer) throws IOException {
        serializer.startTag(null, "param");

        for (String[] appPackageList : appPackages) {
            String appName = appPackageList[0];
            String isInstalled = "0";
            for (int i = 1; i < appPackageList.length; i++) {
                String packageName = appPackageList[i];
                String activityName = SystemUtils.getLauncherActivityName(context, packageName);
                // The first package with a launcher activity settles the row and the rest are
                // skipped; for example, if the second qqtang package resolves, the remaining ones
                // are never checked.
                if (activityName != null) {
                    isInstalled = "1";
                    break;
                }
            }
            writeTag(serializer, appName, isInstalled);
        }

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
