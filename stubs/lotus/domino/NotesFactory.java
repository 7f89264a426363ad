/* Stand-in for the host's Notes back end (lotus.domino): makes sessions on threads set up for Notes. */
package lotus.domino;

import lotus.notes.NotesThread;

public class NotesFactory {
    public static Session createSessionWithFullAccess() throws NotesException {
        if (!NotesThread.isInitialized())
            throw new NotesException("Notes is not initialized on thread " + Thread.currentThread().getName());
        return new Session();
    }
}
