/* Stand-in for the host's Notes views: the database a Notes view shows. */
package com.ibm.workplace.noteswc;

public class NotesViewContext {
    private final String serverName;
    private final String replicaId;

    public NotesViewContext(String serverName, String replicaId) {
        this.serverName = serverName;
        this.replicaId = replicaId;
    }

    /** From a notes://server/replicaId URL (server empty for local); null for any other text. */
    public static NotesViewContext fromUrl(String url) {
        String[] parts = url == null ? new String[0] : url.trim().split("/", -1);
        if (parts.length < 4 || !parts[0].equalsIgnoreCase("notes:") || parts[1].length() > 0)
            return null;
        return new NotesViewContext(parts[2].isEmpty() ? null : parts[2], parts[3]);
    }

    /** Null for the local server. */
    public String getServerName() {
        return serverName;
    }

    public String getReplicaID() {
        return replicaId;
    }
}
