/*
 * Holds one recipient's display name and address; commitText fills both with the typed address.
 */
package com.quadebex.view.chips;

public final class Recipient {

	/**
	 * 联系人名
	 */
	public String name;

	/**
	 * 联系人地址(邮箱)
	 */
	public String address;

	/**
	 * 构造方法
	 * 
	 * */
	public Recipient(String name, String address) {
		this.name = name;
		this.address = address;
	}
}
