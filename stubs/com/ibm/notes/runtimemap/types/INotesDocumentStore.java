/* Stand-in for the host's CSI views: a document store that is a Notes database. */
package com.ibm.notes.runtimemap.types;

import com.ibm.csi.keys.IDocumentStoreKey;

public interface INotesDocumentStore extends IDocumentStoreKey {
    /** Null for the local server. */
    String getServerName();

    String getReplicaId();
}
