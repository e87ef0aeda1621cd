/*
 * Prints ";" with type 74, then trailing comments or a newline, and sets lastType for the next
 * printer. If lastType was 19 before the semicolon, it is put back to 19 afterwards instead of 74.
 */
package de.belvera.jalopy.printer;

import antlr.collections.AST;

import java.io.IOException;

final class SemicolonPrinter
    extends AbstractPrinter
{
    //~ Static variables/initializers --------------------------------------------------------

    private static final Printer instance = new SemicolonPrinter();

    //~ Constructors -------------------------------------------------------------------------

    /**
     * Creates a new SemicolonPrinter object.
     */
    protected SemicolonPrinter()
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
        // The previous type is captured before the semicolon is written.
        boolean appendedLCurly = out.lastType == 19;
        out.print(";", 74);

        // printAfter is asked for a newline. A plain newline is printed only when it printed
        // nothing.
        if (!printAfter(node, false, true, out))
        {
            out.printNewline();
        }

        if (appendedLCurly)
        {
            out.lastType = 19;
        }
        else
        {
            out.lastType = 74;
        }
    }
}
