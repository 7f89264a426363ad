/*
 * Stand-in for the host's Notes back end (lotus.domino): the databases of one server, held in
 * memory; the host (the example) registers them.
 */
package lotus.domino;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DbDirectory {
    private static final Map<String, Database> databases = new ConcurrentHashMap<>();
    private final String server;

    DbDirectory(String server) {
        this.server = server;
    }

    private static String key(String server, String replicaId) {
        return (server == null ? "" : server) + "!!" + replicaId;
    }

    public static void register(Database db) {
        databases.put(key(db.getServer(), db.getReplicaID()), db);
    }

    /** Returns null when the server holds no database with that replica id. */
    public Database openDatabaseByReplicaID(String replicaId) throws NotesException {
        return databases.get(key(server, replicaId));
    }
}
