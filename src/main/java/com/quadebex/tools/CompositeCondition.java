/*
 * Groups several QueueActions into one. start starts each in the order given to the constructor,
 * all with the same queue, and the group counts as done only once every member reports done. With
 * no members it is done at once.
 */
package com.quadebex.tools;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 组合条件类
 * 将多个队列操作合并为一个
 */
public final class CompositeCondition extends QueueAction {

	private List conditions = new ArrayList();

	/**
	 * 构造方法
	 */
	public CompositeCondition(QueueAction... args) {
		int len = args.length;
		for (int i = 0; i < len; i++) {
			conditions.add(args[i]);
		}
	}

	@Override
	final boolean isDone() {
		for (Iterator iter = conditions.iterator(); iter.hasNext();) {
			QueueAction cond = (QueueAction) iter.next();
			if (!cond.isDone()) {
				return false;
			}
		}
		return true;
	}

	@Override
	public final void start(AnimationQueue queue) {
		for (Iterator iter = conditions.iterator(); iter.hasNext();) {
			QueueAction cond = (QueueAction) iter.next();
			cond.start(queue);
		}
	}
}
