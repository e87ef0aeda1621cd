package de.belvera.jalopy.printer;

import antlr.collections.AST;

import java.io.IOException;

/**
 * Prints a binary operator between its two operands.
 */
abstract class OperatorPrinter
    extends AbstractPrinter
{
    //~ Constructors -------------------------------------------------------------------------

    protected OperatorPrinter()
    {
        super();
    }

    //~ Methods ------------------------------------------------------------------------------

    /**
     * Prints the left operand, the operator, with a space on each side when padded, and the
     * right operand.
     */
    protected void printOperator(
        AST        node,
        boolean    padded,
        NodeWriter out)
        throws IOException
    {
        printBefore(node, false, out);

        AST left = node.getFirstChild();
        PrinterFactory.create(left, out).print(left, out);
        out.print(padded ? (" " + node.getText() + " ") : node.getText(), node.getType());

        AST right = left.getNextSibling();
        PrinterFactory.create(right, out).print(right, out);
        printAfter(node, false, false, out);
    }
}
