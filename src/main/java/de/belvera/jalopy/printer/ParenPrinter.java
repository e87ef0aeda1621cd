/*
 * Prints a ")" node with type 109; PADDING_PAREN puts a space before it. With wrap mode 1 and
 * LINE_WRAP_PAREN_GROUPING on, this node may be listed in the shared wrapParens list. Then it
 * first goes to a new line, with the indent either restored to the current deep indent or reduced
 * by one level. It is then removed from the list so it wraps at most once.
 */
package de.belvera.jalopy.printer;

import antlr.collections.AST;

import de.belvera.jalopy.storage.ConventionKeys;

import java.io.IOException;
import java.util.List;

final class ParenPrinter
    extends AbstractPrinter
{
    //~ Static variables/initializers --------------------------------------------------------

    private static final ParenPrinter instance = new ParenPrinter();

    //~ Constructors -------------------------------------------------------------------------

    private ParenPrinter()
    {
    }

    //~ Methods ------------------------------------------------------------------------------

    /**
     * Returns the one and only instance of this class.
     *
     * @return the instance.
     */
    public static ParenPrinter getInstance()
    {
        return instance;
    }

    public void print(
        AST        node,
        NodeWriter out)
        throws IOException
    {
        if (
            (out.wrapMode == 1) &&
                convention.getBoolean(ConventionKeys.LINE_WRAP_PAREN_GROUPING, false))
        {
            List wraps = out.state.wrapParens;
            int size = wraps.size();

            for (int i = 0; i < size; i++)
            {
                // The test is by identity, so only this exact node object matches. The loop breaks
                // right after remove, so the shifted indexes are never read.
                if (wraps.get(i) == node)
                {
                    out.printNewline();

                    if (convention.getBoolean(ConventionKeys.INDENT_DEEP, false))
                    {
                        // Under INDENT_DEEP the indent is restored to its current memento instead
                        // of being reduced by one level.
                        out.state.indent.restore(out.state.indent.current());
                    }
                    else
                    {
                        out.unindent();
                    }

                    printIndent(out);
                    wraps.remove(i);

                    break;
                }
            }
        }

        printBefore(node, false, out);

        boolean pad = convention.getBoolean(ConventionKeys.PADDING_PAREN, false);

        out.print(pad ? " )" : ")", 109);
        printAfter(node, false, false, out);
    }
}
