package com.ibm.notes.view.container.actions;

import com.ibm.rcp.composite.container.core.actions.Action;

/**
 * All actions that do not use selections but still require certain information
 * such as formulas etc extend BaseOutputOnly.
 */
public abstract class BaseOutputOnlyAction extends Action {

    public BaseOutputOnlyAction() {
    }

}
