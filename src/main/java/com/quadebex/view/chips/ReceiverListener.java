package com.quadebex.view.chips;

/**
 * 输入联系人的联系方式监听
 * 
 * 
 */
public interface ReceiverListener {

	/**
	 * 联系人名删除接口
	 * */
	void onReceiverRemoveRequested();

	/**
	 * 联系人改变
	 * */
	void onReceiversChanged();
}
