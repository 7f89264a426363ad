/*
 * Stand-in for the host's Notes back end (lotus.domino): a named item of one or more text values;
 * its type is "text", "number", "names", "authors", "readers" or "richtext".
 */
package lotus.domino;

import java.util.List;

public class Item {
    final String name;
    private final String type;
    private final List<String> values;

    public Item(String name, String type, List<String> values) {
        this.name = name;
        this.type = type;
        this.values = List.copyOf(values);
    }

    public String getName() throws NotesException {
        return name;
    }

    public List<String> getValues() {
        return values;
    }

    /** Several values are joined with ';', as Notes shows a multi-valued item. */
    public String getText() throws NotesException {
        return String.join(";", values);
    }

    public boolean isNames() throws NotesException {
        return type.equals("names");
    }

    public boolean isAuthors() throws NotesException {
        return type.equals("authors");
    }

    public boolean isReaders() throws NotesException {
        return type.equals("readers");
    }
}
