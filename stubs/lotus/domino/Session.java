/*
 * Stand-in for the host's Notes back end (lotus.domino): a session over the in-memory databases.
 * evaluate stands in for the formula language: a formula that is an item name, alone or as
 * @Text(name), with or without a closing ';', gives that item's values; any other formula gives
 * an empty Vector.
 */
package lotus.domino;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Session {
    private static final Pattern ITEM_FORMULA = Pattern.compile("\\s*(?:@Text\\(\\s*([\\w$]+)\\s*\\)|([\\w$]+))\\s*;?\\s*");

    Session() {
    }

    /** A null server is the local directory. */
    public DbDirectory getDbDirectory(String server) throws NotesException {
        return new DbDirectory(server);
    }

    public Vector evaluate(String formula, Document doc) throws NotesException {
        if (formula == null)
            throw new NotesException("No formula");
        Matcher m = ITEM_FORMULA.matcher(formula);
        if (!m.matches())
            return new Vector();
        Item item = doc.getFirstItem(m.group(1) != null ? m.group(1) : m.group(2));
        return item == null ? new Vector() : new Vector(item.getValues());
    }
}
