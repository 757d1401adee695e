/*
 * A QueueAction that runs its Runnable at once inside start, marks itself done and then calls post
 * on the queue.
 */
package com.quadebex.tools;

/**
 * 延迟执行任务
 */
public final class DelayedTask extends QueueAction {

	private Runnable action;

	/**
	 * 构造方法
	 * @param action 要执行的任务
	 */
	public DelayedTask(Runnable action) {
		this.action = action;
	}

	@Override
	public final void start(AnimationQueue queue) {
		action.run();
		this.markDone();
		queue.post();
	}

}
