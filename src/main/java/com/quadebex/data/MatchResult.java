package com.quadebex.data;

public final class MatchResult {

	public MatchResult() {
	}

	public final Contact getContact() {
		return mContact;
	}

	public final boolean isMatchPhone() {
		return mMatchPhone;
	}

	/** 按 '\uFFFF' 分隔匹配内容逐段遍历 */
	public final void Visit(MatchVisitor matchvisitor) {
		// j marks the start of the current segment, and the i > j checks skip empty segments
		// between adjacent separators or at either end.
		int i = 0;
		int j = 0;
		for (; i < mMatchContent.length(); i++) {
			char c = mMatchContent.charAt(i);
			if (c == '\uFFFF') {
				if (i > j)
					mMatchContent.substring(j, i);
				j = i + 1;
			}
		}
		if (i > j)
			mMatchContent.substring(j, i);
	}

	public Contact mContact;
	public boolean mMatchPhone;
	public String mMatchContent;
	public int mPhonePos;
}
