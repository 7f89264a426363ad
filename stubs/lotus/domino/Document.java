/* Stand-in for the host's Notes back end (lotus.domino): a document, a list of named items. */
package lotus.domino;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

public class Document {
    private final String unid;
    private final List<Item> items = new CopyOnWriteArrayList<>();

    public Document(String unid) {
        this.unid = unid;
    }

    public String getUniversalID() {
        return unid;
    }

    public void addItem(Item item) {
        items.add(item);
    }

    public Vector getItems() throws NotesException {
        return new Vector(items);
    }

    /** Item names compare case-insensitively, as in Notes. */
    public Item getFirstItem(String name) {
        for (Item item : items)
            if (item.name.equalsIgnoreCase(name))
                return item;
        return null;
    }

    /** The first value of the item, or "" when there is none. */
    public String getItemValueString(String name) throws NotesException {
        Item item = getFirstItem(name);
        return item == null || item.getValues().isEmpty() ? "" : item.getValues().get(0);
    }
}
