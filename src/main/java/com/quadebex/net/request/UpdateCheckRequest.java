/*
 * Asks the server whether a newer client build exists and, from the same reply, takes a list of
 * hosts per region. parseResponse fills the public update fields from the update element and
 * splits host entries into a primary map and a backup map by their type attribute. onSuccess
 * compares the primary map with HostConfig.hosts and, when keys or values differ, replaces the
 * shared map, saves it and reloads hosts.
 */
package com.quadebex.net.request;

import android.content.Context;

import com.quadebex.electroniccard.HttpListener;
import com.quadebex.tools.Iks;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.xmlpull.v1.XmlSerializer;

public final class UpdateCheckRequest extends BaseRequest {
    /**
     * -1 means parsing found no update element; otherwise the value is set from the force element.
     */
    public int forceUpdate = -1;
    public String latestVersion = "";
    public String updateTime = "";
    public String updateUrl = "";
    public String updateDesc = "";

    private int clientVersion;
    private int autoFlag;

    private HashMap hosts = new HashMap();
    private HashMap backupHosts = new HashMap();

    public UpdateCheckRequest(Context context, int version, int connectType, HttpListener listener) {
        super(context, RequestType.QUADEBEX_UPDATE_CHECK, listener);
        clientVersion = version;
        // autoFlag is always 1 here, so every body sends auto as 1.
        autoFlag = 1;
    }
    /*
        <param>
            <version>客户端build版本</version>
            <auto>是否自动更新，0或1</auto>
            <app>应用名</app>
        </param>
     */
    @Override
    protected void writeBody(XmlSerializer serializer) throws IOException {
        serializer.startTag(null, "param");

        writeTag(serializer, "version", String.valueOf(clientVersion));
        writeTag(serializer, "auto", String.valueOf(autoFlag));
        writeTag(serializer, "app", "quadebex");

        serializer.endTag(null, "param");
    }

    @Override
    boolean parseResponse(Iks parser) {
        /*
       <root>
           <status>ok</status>
               <data>
                   <update>
                               <force>0</force>
                               <version><![CDATA[85]]></version>
                               <time>yyyy-MM-dd</time>
                               <url>更新文件地址</url>
                               <desc>Thank God</desc>
                   </update>
                   <hosts>
                               <host region="TEST" type="1" value="host" />
                               <host region="RU" type="1" value="host" />
                   </hosts>
           </data>
        </root>
        */
        int dataNode = parser.find(parser.root(), "data");
        int updateNode = parser.find(dataNode, "update");
        if (updateNode != 0) {
            forceUpdate  = intOrZero(parser.findCdataInt(updateNode, "force"));
            latestVersion = parser.findCdata(updateNode, "version");
            updateTime = parser.findCdata(updateNode, "time");
            // url and desc pass through decode, while version and time are stored exactly as read.
            updateUrl = decode(parser.findCdata(updateNode, "url"));
            updateDesc = decode(parser.findCdata(updateNode, "desc"));
        }
        int hostNode = parser.find(dataNode, "hosts");
        if (hostNode != 0) {
            hostNode = parser.find(hostNode, "host");
            // Both maps are cleared only when a hosts element is present, so a reply without one
            // leaves earlier entries in place.
            hosts.clear();
            backupHosts.clear();
            while (hostNode != 0) {
                String region = parser.findAttrib(hostNode, "region");
                String host = parser.findAttrib(hostNode, "value");
                int type = intOrZero(parser.findAttribInt(hostNode, "type"));
                // Type 0 entries are primary hosts and any other type, such as the 1 in the
                // sample, counts as backup. Region keys are upper-cased, so "ru" and "RU" share a
                // key and the later entry wins.
                if (type == 0) {
                    hosts.put(region.toUpperCase(), host);
                } else {
                    backupHosts.put(region.toUpperCase(), host);
                }

                hostNode = parser.nextTag(hostNode);
            }
        }
        return true;
    }

    @Override
    void onSuccess() {
        // An empty primary map, for example when every host had type 1, leaves HostConfig
        // untouched.
        if (hosts.size() != 0) {
            boolean isDiff = false;
            if (HostConfig.hosts.size() != hosts.size()) {
                isDiff = true;
            } else {
                // Keys are compared pairwise in each map's iteration order, ignoring case, and any
                // mismatch marks the maps as different.
                ArrayList list1 = new ArrayList(HostConfig.hosts.keySet());
                ArrayList list2 = new ArrayList(hosts.keySet());
                for (int i = 0; i < list1.size(); i++) {
                    if (!((String)list1.get(i)).equalsIgnoreCase((String)list2.get(i))) {
                        isDiff = true;
                        break;
                    }
                }
                if (!isDiff) {
                    // Reached only when the key lists matched; a value that differs by more than
                    // letter case marks a change.
                    Iterator iterator = list1.iterator();
                    while (iterator.hasNext()) {
                        String key = (String) iterator.next();
                        String value = (String)HostConfig.hosts.get(key);
                        String value2 = (String)hosts.get(key);
                        if (!value.equalsIgnoreCase(value2)) {
                            isDiff = true;
                            break;
                        }
                    }
                }
            }
            if (isDiff) {
                // The parsed map itself becomes HostConfig.hosts, and it is then saved and loaded
                // again.
                HostConfig.hosts = hosts;
                HostConfig.saveHostMap(context);
                HostConfig.loadHosts(context);
            }
        }
    }
}
