/*
 * Kinds of pending operation, passed back through ActionCallback to identify which action
 * finished.
 */
package com.quadebex.activity.account;

public enum PendingAction {
  Verify,
  AddPhone, // 需要验证的手机
  StartSns,
  BindSns,
  DeleteSns,
  UpdateProfileByCaptureCard,
  UploadPhoto,
  Retake,
  RenameGroup, // 修改分组名称
  RemoveGroup // 删除分组
}
