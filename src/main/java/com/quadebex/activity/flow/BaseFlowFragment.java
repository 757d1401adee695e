/*
 * Base type shared by the fragments shown as steps of a FlowActivity flow.
 */
package com.quadebex.activity.flow;

import com.quadebex.activity.group.BaseFragment;

abstract class BaseFlowFragment extends BaseFragment {
}
