/*
 * Creates a named group on the server and builds a local TaskGroup from the returned group_id, the
 * name that was sent, and 0 as the third argument. Callers fetch the group with getGroup after the
 * response is parsed; before that it is null.
 */
package com.quadebex.net.request;

import android.content.Context;

import com.quadebex.data.TaskGroup;
import com.quadebex.electroniccard.HttpListener;
import com.quadebex.tools.Iks;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public final class CreateGroupRequest extends BaseRequest {
    private long groupId;
    private String name;
    private TaskGroup group;

    public CreateGroupRequest(Context context, String name, HttpListener listener) {
        super(context, RequestType.QUADEBEX_CREATE_GROUP, listener);
        this.name = name;
    }

    /*
        <param>
          <name>组名</name>
        </param>
     */
    @Override
    protected void writeBody(XmlSerializer serializer) throws IOException {
        serializer.startTag(null, "param");
        // The name goes through encode, while numeric ids in the other requests are sent as plain
        // decimal text.
        writeTag(serializer, "name", encode(name));
        serializer.endTag(null, "param");
    }

    /*
        <root>
            <status>ok</status>
            <data>
                <group_id>id</group_id>   //创建的group id
            </data>
        </root>
    */
    @Override
    boolean parseResponse(Iks parser) {
        int dataNode = parser.resultData();
        // The int returned by findCdataInt is widened into the long groupId field.
        groupId = parser.findCdataInt(dataNode, "group_id");
        group = new TaskGroup(groupId, name, 0);
        return true;
    }

    @Override
    void onSuccess() {
    }

    public final TaskGroup getGroup() {
        return group;
    }
}
