package de.belvera.jalopy.printer;

import antlr.collections.AST;

import de.belvera.jalopy.storage.ConventionKeys;

import java.io.IOException;

final class ShiftOpPrinter
    extends OperatorPrinter
{
    //~ Static variables/initializers --------------------------------------------------------

    private static final Printer instance = new ShiftOpPrinter();

    //~ Constructors -------------------------------------------------------------------------

    /**
     * Creates a new <code>ShiftOpPrinter</code> instance.
     */
    protected ShiftOpPrinter()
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
        // Shift operators are padded with spaces unless the convention turns padding off; the
        // default is true.
        super.printOperator(
            node,
            convention.getBoolean(ConventionKeys.PADDING_SHIFT_OPERATORS, true),
            out);
    }
}
