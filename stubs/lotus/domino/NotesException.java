/* Stand-in for the host's Notes back end (lotus.domino): the error a Notes call raises. */
package lotus.domino;

public class NotesException extends Exception {
    public NotesException(String message) {
        super(message);
    }
}
