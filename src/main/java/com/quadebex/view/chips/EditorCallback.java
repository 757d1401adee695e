package com.quadebex.view.chips;

/**
 * 
 * EditText回调
 * 
 */
public interface EditorCallback {

	/**
	 * 删除联系人名回调
	 * */
	void onChipRemoveRequested();
}
