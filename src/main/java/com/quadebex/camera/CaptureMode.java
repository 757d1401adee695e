/*
 * Capture modes; CameraHandler sends Review and ReviewBackside to camera state 3 and all other
 * modes to 0.
 */
package com.quadebex.camera;

/**
 * 拍摄模式
 * 
 */

public enum CaptureMode {

	Single,

	Backside,

	Review,

	ReviewBackside,

	Multiple,

	MultipleProgress,

	Qr;

}
