package com.quadebex.tools;

/**
 * 打电话类型,双卡双待时决定怎么拨打电话
 * 
 */
public enum SimPhoneType {
	/**
	 * 空的值,没有做处理的类型
	 */
	DCDS_NULL,
	/**
	 * 仅GSM
	 */
	DCDS_GSM_ONLY,
	/**
	 * 仅CDMA
	 */
	DCDS_CDMA_ONLY,
	/**
	 * 选择了GSM
	 */
	DCDS_GSM_SELECTED,
	/**
	 * 选择了CDMA
	 */
	DCDS_CDMA_SELECTED
}
