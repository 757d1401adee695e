package com.quadebex.activity;

/**
 * 为了防止用户的过快点击，做一个可以暂时屏蔽触摸事件的接口
 */
public interface TouchEventBlocker {
    /**
     * 选择性屏蔽触摸事件一段时间
     *
     * @param time 多长时间
     */
    void disableTouchEventFor(long time);

    /**
     * 选择性屏蔽触摸事件一段时间
     */
    void disableTouchEventForAWhile();
}
