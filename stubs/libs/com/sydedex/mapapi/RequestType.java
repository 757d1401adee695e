// Stand-in for the sydedex map SDK (its tile renderer is not rebuilt): a queued tile task with the picture keys it fills.
package com.sydedex.mapapi;

import java.util.ArrayList;
import java.util.List;

abstract class RequestType {
    List keys = new ArrayList();
    boolean clearKeys;
    long timestamp = System.currentTimeMillis();

    abstract void execute();
}
