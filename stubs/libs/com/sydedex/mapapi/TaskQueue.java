// Stand-in for the sydedex map SDK (its tile renderer is not rebuilt): the queue of tile tasks; poll() takes the head.
package com.sydedex.mapapi;

import java.util.Vector;

final class TaskQueue extends Vector {
    synchronized Object poll() {
        return isEmpty() ? null : remove(0);
    }
}
