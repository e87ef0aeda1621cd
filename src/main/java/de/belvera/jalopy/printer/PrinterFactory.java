package de.belvera.jalopy.printer;

import antlr.collections.AST;

import java.io.IOException;

/**
 * Gives each node type the printer that prints it.
 */
public final class PrinterFactory
{
    //~ Constructors -------------------------------------------------------------------------

    private PrinterFactory()
    {
    }

    //~ Methods ------------------------------------------------------------------------------

    /**
     * Returns the printer for the given node.
     *
     * @param node the node to print.
     * @param out the writer it will be printed to.
     *
     * @return the printer.
     */
    public static Printer create(
        AST        node,
        NodeWriter out)
    {
        // Only the node type picks the printer, and every call returns a shared instance; out is
        // not used in the choice.
        switch (node.getType())
        {
            case 11 : // object block
            case 12 : // statement list
                return BlockPrinter.getInstance();

            case 27 : // labeled statement
                return LabelPrinter.getInstance();

            case 74 : // semicolon
                return SemicolonPrinter.getInstance();

            case 109 : // right paren
                return ParenPrinter.getInstance();

            case 121 : // if
            case 123 : // while
            case 131 : // for
                return ParenStatementPrinter.getInstance();

            case 140 : // <<
            case 141 : // >>
            case 142 : // >>>
                return ShiftOpPrinter.getInstance();

            case 143 : // &
            case 144 : // |
            case 145 : // ^
                return BitwiseOpPrinter.getInstance();

            case 146 : // type with array brackets
                return ArrayDimsPrinter.getInstance();

            // Any type not listed falls back to TextPrinter.
            default :
                return TextPrinter.instance;
        }
    }

    //~ Inner Classes ------------------------------------------------------------------------

    /**
     * Prints any other node: a keyword (text starting with a letter) before its children, a
     * space apart from a closing brace before it ("} else"), a separator between its first
     * child and the rest, e.g. a call's "(".
     */
    private static final class TextPrinter
        extends AbstractPrinter
    {
        static final Printer instance = new TextPrinter();

        public void print(
            AST        node,
            NodeWriter out)
            throws IOException
        {
            printBefore(node, false, out);

            String text = node.getText();
            AST    child = node.getFirstChild();
            // A keyword is text that starts with a letter; empty text is not a keyword.
            boolean keyword = (text.length() > 0) && Character.isLetter(text.charAt(0));

            // For an operator-like node, the first child is printed before the text, such as a
            // call's method name before "(", and the remaining children after it.
            if ((child != null) && !keyword)
            {
                PrinterFactory.create(child, out).print(child, out);
                child = child.getNextSibling();
            }

            // A keyword right after a closing brace (8) on the same line gets one space before it,
            // giving "} else".
            if (keyword && (out.lastType == 8) && !out.state.startOfLine)
            {
                out.print(" ", 175);
            }

            // A keyword with children is followed by a space; a keyword without children gets
            // none.
            out.print((keyword && (child != null)) ? (text + " ") : text, node.getType());

            for (; child != null; child = child.getNextSibling())
            {
                PrinterFactory.create(child, out).print(child, out);
            }

            printAfter(node, false, false, out);
        }
    }
}
