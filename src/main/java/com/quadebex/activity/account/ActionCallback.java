/*
 * Callback that fragments use to report a pending action's outcome and its result payload.
 */
package com.quadebex.activity.account;

public interface ActionCallback {
  void onActionResult(PendingAction action, boolean success, Object object);
}
