/*
 * Prints bitwise operator nodes using the operator logic shared in OperatorPrinter. The
 * PADDING_BITWISE_OPERATORS convention decides whether the operator is padded, and it defaults to
 * true when unset. One static instance, returned by getInstance, is used for every node.
 */
package de.belvera.jalopy.printer;

import antlr.collections.AST;

import de.belvera.jalopy.storage.ConventionKeys;

import java.io.IOException;

final class BitwiseOpPrinter
    extends OperatorPrinter
{
    //~ Static variables/initializers --------------------------------------------------------

    private static final Printer instance = new BitwiseOpPrinter();

    //~ Constructors -------------------------------------------------------------------------

    protected BitwiseOpPrinter()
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
        // The convention is read again on each call, so a changed setting applies from the next
        // operator printed.
        super.printOperator(
            node,
            convention.getBoolean(ConventionKeys.PADDING_BITWISE_OPERATORS, true),
            out);
    }
}
