/*
 * Prints a labelled statement: the label and ": " with type 27, any trailing comments, then the
 * statement through its own printer. With INDENT_LABEL off, the label is printed at indent level 0
 * and padded toward the current indentation, then the saved level is restored.
 * LINE_WRAP_AFTER_LABEL, on by default, moves the statement to a new line unless it is of type 12.
 */
package de.belvera.jalopy.printer;

import antlr.collections.AST;

import de.belvera.jalopy.storage.ConventionKeys;

import java.io.IOException;

final class LabelPrinter
    extends AbstractPrinter
{
    //~ Static variables/initializers --------------------------------------------------------

    private static final Printer instance = new LabelPrinter();

    //~ Constructors -------------------------------------------------------------------------

    /**
     * Creates a new LabelPrinter object.
     */
    protected LabelPrinter()
    {
        super();
    }

    //~ Methods ------------------------------------------------------------------------------

    /**
     * Returns the one and only instance of this class.
     *
     * @return the instance.
     */
    public static final Printer getInstance()
    {
        return instance;
    }

    public void print(
        AST        node,
        NodeWriter out)
        throws IOException
    {
        boolean commentPrinted = false;
        boolean indent = convention.getBoolean(ConventionKeys.INDENT_LABEL, false);
        boolean newlineAfter = false;
        boolean newlineBefore = convention.getBoolean(
                ConventionKeys.LINE_WRAP_AFTER_LABEL,
                true);

        AST     label = node.getFirstChild();
        AST     next = label.getNextSibling();

        // A type-12 statement stays on the label's line even when wrapping after labels is on.
        if (newlineBefore && (next.getType() != 12))
        {
            newlineAfter = true;
        }

        int indentLevel;

        if (indent)
        {
            printNode(node, out);
            printHeader(node, out);
            PrinterFactory.create(label, out).print(label, out);
            out.print(": ", 27);

            commentPrinted = printAfter(node, false, newlineAfter, out);
        }
        else
        {
            indentLevel = out.getIndentLevel();
            // The level is dropped to 0 only while the label is printed and is restored
            // afterwards.
            out.setIndentLevel(0);
            printNode(node, out);
            printHeader(node, out);
            PrinterFactory.create(label, out).print(label, out);
            out.print(": ", 27);

            if (!printAfter(node, false, newlineAfter, out))
            {
                // pad the label up to the current indentation
                int extent = out.getIndentLength() - label.getText().length() - 2;

                if (extent > 1)
                {
                    out.print(out.getString(extent), 175);
                }
            }
            else
            {
                commentPrinted = true;
            }

            out.setIndentLevel(indentLevel);
        }

        // printAfter already received newlineAfter, so a newline is added here only when it
        // printed no comment.
        if (newlineAfter && !commentPrinted)
        {
            out.printNewline();
        }

        // print the actual statement
        PrinterFactory.create(next, out).print(next, out);
    }
}
