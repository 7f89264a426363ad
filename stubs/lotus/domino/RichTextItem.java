/* Stand-in for the host's Notes back end (lotus.domino): a rich-text item, kept as plain text. */
package lotus.domino;

import java.util.List;

public class RichTextItem extends Item {
    public RichTextItem(String name, String text) {
        super(name, "richtext", List.of(text));
    }
}
