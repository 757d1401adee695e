/*
 * Callbacks for one request: onHttpStart when it is prepared, onHttpResult after it completes.
 */
package com.quadebex.electroniccard;

import com.quadebex.net.request.BaseRequest;

public abstract interface HttpListener
{
  public abstract void onHttpResult(BaseRequest paramBaseRequest);
  public abstract void onHttpStart(BaseRequest paramBaseRequest);
}
