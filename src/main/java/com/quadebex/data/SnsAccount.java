package com.quadebex.data;

/**
 * A third-party account platform: its platform code (the "type" the SNS requests send), the
 * string naming it and its icon.
 */
public final class SnsAccount {
	private final int type;
	private final int nameRes;
	private final int iconRes;
	private boolean enabled;

	public SnsAccount(int type, int nameRes, int iconRes) {
		this.type = type;
		this.nameRes = nameRes;
		this.iconRes = iconRes;
	}

	public final void enable() {
		enabled = true;
	}

	public final int getType() {
		return type;
	}

	public final int getNameRes() {
		return nameRes;
	}

	public final int getTitleRes() {
		return nameRes;
	}

	public final int getIconRes() {
		return iconRes;
	}
}
