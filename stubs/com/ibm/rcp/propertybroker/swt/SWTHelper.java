/* Stand-in for the host's property broker: names a view as the broker knows it. */
package com.ibm.rcp.propertybroker.swt;

import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewSite;

public class SWTHelper {
    /** The site's id, with ":secondary" when the site has a secondary id. */
    public static String getFullViewID(IViewPart part) {
        IViewSite site = part.getViewSite();
        return site.getSecondaryId() == null ? site.getId() : site.getId() + ":" + site.getSecondaryId();
    }
}
