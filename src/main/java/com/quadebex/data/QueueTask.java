/*
 * TaskQueue starts tasks with start and drops those whose matches returns true.
 */
package com.quadebex.data;

public interface QueueTask {
    void start();

    boolean matches(Object obj);
}
