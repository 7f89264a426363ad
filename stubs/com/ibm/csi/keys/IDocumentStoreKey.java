/* Stand-in for the host's CSI views: the key of the document store a view shows. */
package com.ibm.csi.keys;

public interface IDocumentStoreKey {
}
