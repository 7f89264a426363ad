/* Stand-in for the host's landmark editor: what it asks of a container it configures. */
package com.ibm.rcp.composite.container.core.internal.ui.landmarkeditor;

import com.ibm.rcp.ca.utils.componentconfig.IPropertyTab;

import java.util.List;
import java.util.Map;

public interface ILandmarkConfigurer {
    List getSuggestedFields(String sourceId, String landmark);

    Map getSuggestedActions();

    IPropertyTab getLandmarkEditorTab();
}
