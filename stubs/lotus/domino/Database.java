/* Stand-in for the host's Notes back end (lotus.domino): an in-memory database of documents. */
package lotus.domino;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Database {
    private final String server;
    private final String replicaId;
    private final String title;
    private final List<Document> documents = new CopyOnWriteArrayList<>();
    private final Map<String, Document> byUnid = new ConcurrentHashMap<>();
    private volatile boolean open;

    /** A null or empty server is the local one. */
    public Database(String server, String replicaId, String title) {
        this.server = server == null || server.isEmpty() ? null : server;
        this.replicaId = replicaId;
        this.title = title;
    }

    public String getServer() {
        return server;
    }

    public String getReplicaID() {
        return replicaId;
    }

    public String getTitle() {
        return title;
    }

    public boolean isOpen() {
        return open;
    }

    public boolean open() throws NotesException {
        open = true;
        return true;
    }

    public void addDocument(Document doc) {
        documents.add(doc);
        byUnid.put(doc.getUniversalID(), doc);
    }

    public List<Document> getDocuments() {
        return documents;
    }

    /** Returns null when no document has that id. */
    public Document getDocumentByUNID(String unid) throws NotesException {
        return unid == null ? null : byUnid.get(unid);
    }
}
