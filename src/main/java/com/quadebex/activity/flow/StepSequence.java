/*
 * Runs a fixed list of step classes one after another. init copies the list into pendingSteps and
 * resets the counter, so it must run before start. Each start call removes the next class, creates
 * an instance by reflection and launches it with a rising index; start returns false once the list
 * is empty.
 */
package com.quadebex.activity.flow;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 步骤序列
 */
final class StepSequence implements FlowStep {
	private List allSteps = new ArrayList();
	private int stepIndex;
	private List pendingSteps;
	private StepLauncher currentStep;

	/**
	 * Classes are stored rather than instances, so a new instance is made on each start and init
	 * can replay the whole list.
	 */
	public StepSequence(Class... steps) {
		for (Class step : steps) {
			allSteps.add(step);
		}
	}

	@Override
	public final boolean start(FlowActivity flowActivity, Bundle arguments) {
		boolean flag;

		//发射下一步
		if (pendingSteps.size() > 0) {
			Class step = (Class) pendingSteps.remove(0);
			try {
				// newInstance needs a constructor with no arguments that this class can reach.
				currentStep = (StepLauncher) step.newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			//启动当前Step
			currentStep.launch(flowActivity, arguments, stepIndex++);
			// The index is passed first and then increased, so the first step launched gets 0.
			flag = true;
		} else {
			//无步骤，则返回false
			flag = false;
		}

		return flag;
	}

	@Override
	public final StepLauncher getStep() {
		return currentStep;
	}

	@Override
	public final void init() {
		stepIndex = 0;
		currentStep = null;
		pendingSteps = new ArrayList(allSteps);
	}
}
