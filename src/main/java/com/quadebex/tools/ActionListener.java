package com.quadebex.tools;

/**
 * 动作监听器
 *
 */
public interface ActionListener {
	/**
	 * 当指定广播事件触发了
	 */
	public void onTriggered();
}
