/*
 * Renames a group on the server by id. Only after success does it apply the same new name to the
 * local group table. The getters expose the request's inputs to its listener.
 */
package com.quadebex.net.request;

import android.content.Context;

import com.quadebex.database.dao.GroupDao;
import com.quadebex.electroniccard.HttpListener;
import com.quadebex.tools.Iks;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public final class ModifyGroupRequest extends BaseRequest {
  private long groupId;
  private String name;

  public ModifyGroupRequest(Context context, long groupId, String name,
      HttpListener listener) {
    super(context, RequestType.QUADEBEX_MODIFY_GROUP, listener);
    this.groupId = groupId;
    this.name = name;
  }

  public long getGroupId() {
    return groupId;
  }

  public String getName() {
    return name;
  }

  //
  // BaseRequest members
  //
  @Override
  protected void writeBody(XmlSerializer serializer) throws IOException {
    serializer.startTag(null, "param");
    writeTag(serializer, "group_id", String.valueOf(this.groupId));
    // The name is encoded, while the numeric id is sent as plain text.
    writeTag(serializer, "name", encode(name));
    serializer.endTag(null, "param");
  }

  @Override
  boolean parseResponse(Iks parser) {
    return true;
  }

  @Override
  void onSuccess() {
    // The local rename happens only after the server accepts, so a failed request leaves local
    // data unchanged.
    new GroupDao(context).renameGroup(groupId, name);
  }
}
