/*
 * Prints a node's text and then every child through its own printer. After that it appends one
 * "[]" for each array dimension counted in the shared writer state, then sets the count back to
 * zero. printBefore and printAfter handle the comments around the node.
 */
package de.belvera.jalopy.printer;

import antlr.collections.AST;

import de.belvera.jalopy.language.antlr.JavaNode;

import java.io.IOException;

class ArrayDimsPrinter
    extends AbstractPrinter
{
    //~ Static variables/initializers --------------------------------------------------------

    private static final Printer instance = new ArrayDimsPrinter();

    //~ Constructors -------------------------------------------------------------------------

    /**
     * Creates a new {@link ArrayDimsPrinter ArrayDimsPrinter} object.
     */
    protected ArrayDimsPrinter()
    {
        super();
    }

    //~ Methods ------------------------------------------------------------------------------

    public static Printer getInstance()
    {
        return instance;
    }

    public void print(
        AST        node,
        NodeWriter out)
        throws IOException
    {
        printBefore(node, false, out);

        int begin = out.print(node.getText(), node.getType());

        for (AST child = node.getFirstChild();
             child != null;
             child = child.getNextSibling())
        {
            PrinterFactory.create(child, out).print(child, out);
        }

        // The position is tracked before the brackets are written, so the recorded span covers
        // only the node text and its children.
        trackPosition((JavaNode)node, out.position, begin, out);

        if (out.state.arrayDims > 0)
        {
            for (int i = 0; i < out.state.arrayDims; i++)
            {
                out.print("[]", node.getType());
            }

            // The count is cleared so a later node does not print the same brackets again. For
            // example, a count of 2 appends "[][]" exactly once.
            out.state.arrayDims = 0;
        }

        printAfter(node, false, false, out);
    }
}
