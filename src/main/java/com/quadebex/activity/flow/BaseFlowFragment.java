package com.quadebex.activity.flow;

import com.quadebex.activity.group.BaseProfileFragment;

/**
 * Common base for fragments shown as flow steps. It adds nothing yet.
 */
abstract class BaseFlowFragment extends BaseProfileFragment {
}
