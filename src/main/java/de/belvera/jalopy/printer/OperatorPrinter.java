package de.belvera.jalopy.printer;

import antlr.collections.AST;

import de.belvera.jalopy.storage.ConventionKeys;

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
     * right operand. In a wrapped group that exceeded the line length, a right operand that
     * would pass it starts a new line with the operator.
     */
    protected void printOperator(
        AST        node,
        boolean    padded,
        NodeWriter out)
        throws IOException
    {
        printBefore(node, false, out);

        // The left operand is the first child and the right one is its next sibling; the node must
        // have both.
        AST left = node.getFirstChild();
        PrinterFactory.create(left, out).print(left, out);
        AST right = left.getNextSibling();
        String text = padded ? (" " + node.getText() + " ") : node.getText();
        // Only the innermost wrap group decides whether to break.
        WrapContext group = out.state.wrapStack.peekFirst();

        if ((group != null) && group.exceeded)
        {
            // The right operand is printed into a pooled buffer only to measure its width; it is
            // printed to out again below.
            TempBuffer buf = out.tempPool.acquire();
            PrinterFactory.create(right, out).print(right, buf);

            // With column 70, " + " (3 characters) and width 10, the total is 83 > 80, so the
            // operator starts the next line; the limit is 80 when the convention does not set it.
            if ((out.column + text.length() + buf.width) > convention.getInt(ConventionKeys.LINE_LENGTH, 80))
            {
                out.printNewline();
                printIndent(out);
                // The leading space is dropped at the start of the line, and the trailing one
                // stays when padded: " + " becomes "+ ".
                text = text.trim() + (padded ? " " : "");
            }

            // Released whether or not the line was broken, so the buffer returns to the pool.
            out.tempPool.release(buf);
        }

        out.print(text, node.getType());
        PrinterFactory.create(right, out).print(right, out);
        printAfter(node, false, false, out);
    }
}
