package de.belvera.jalopy.printer;

import antlr.collections.AST;

import java.io.IOException;

/**
 * Prints a statement with a parenthesized operand group and a body, such as if (121), while
 * (123) and for (131): the keyword, the group, wrapped as needed, and what follows it.
 */
final class ParenStatementPrinter
    extends WrappingPrinter
{
    //~ Static variables/initializers --------------------------------------------------------

    private static final Printer instance = new ParenStatementPrinter();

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
        // The superclass print runs before the keyword is written.
        super.print(node, out);
        // The keyword is followed by one space, as in "if ", then the parenthesized group.
        out.print(node.getText() + " ", node.getType());

        // Returns the last node the group printed; every sibling after it, such as the body and an
        // else, is printed in order below.
        AST right = printWrapped(node.getFirstChild(), true, out);

        // the body's printer sees which statement it belongs to
        out.lastType = node.getType();

        for (AST child = right.getNextSibling(); child != null; child = child.getNextSibling())
        {
            PrinterFactory.create(child, out).print(child, out);
        }
    }
}
