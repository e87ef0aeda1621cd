package de.belvera.jalopy.printer;

import antlr.CommonHiddenStreamToken;
import antlr.collections.AST;

import de.belvera.jalopy.language.antlr.JavaNode;
import de.belvera.jalopy.storage.Convention;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The base of the printers: comments before and after nodes and indentation.
 */
abstract class AbstractPrinter
    implements Printer
{
    //~ Instance variables -------------------------------------------------------------------

    /** The code convention. */
    protected final Convention convention = Convention.getInstance();

    /** One level of indentation. */
    protected final String indentUnit = "    ";

    //~ Constructors -------------------------------------------------------------------------

    /**
     * Creates a new AbstractPrinter object.
     */
    protected AbstractPrinter()
    {
    }

    //~ Methods ------------------------------------------------------------------------------

    /**
     * Prints the comments before the given node. A line comment ends its line.
     *
     * @param newlineBefore start the comments on a line of their own.
     */
    protected void printBefore(
        AST        node,
        boolean    newlineBefore,
        NodeWriter out)
        throws IOException
    {
        // The node must be a JavaNode.
        CommonHiddenStreamToken comment = ((JavaNode)node).getHiddenBefore();

        // Breaks the line only when there are comments and the line already has text, so the
        // comments do not follow code on the same line.
        if ((comment != null) && newlineBefore && !out.state.startOfLine)
        {
            out.printNewline();
        }

        // Each comment links to the one before it, so they are collected front-first to print in
        // source order; with A and B before a node, B is reached first and A goes in front of it.
        Deque<CommonHiddenStreamToken> comments = new ArrayDeque<CommonHiddenStreamToken>();

        for (; comment != null; comment = comment.getHiddenBefore())
        {
            comments.addFirst(comment);
        }

        for (CommonHiddenStreamToken c : comments)
        {
            out.print(c.getText(), c.getType());

            // A line comment runs to the end of the line, so whatever follows must start a new
            // line; a block comment gets a space instead.
            if (c.getText().startsWith("//"))
            {
                out.printNewline();
            }
            else
            {
                out.print(" ", 175);
            }
        }
    }

    /**
     * Prints the comment after the given node.
     *
     * @param node the node, <code>null</code> for none.
     * @param pending keep the comment to end the line with the next newline.
     * @param newlineAfter end the line after the comment.
     *
     * @return <code>true</code> if the node has a comment after it.
     */
    protected boolean printAfter(
        AST        node,
        boolean    pending,
        boolean    newlineAfter,
        NodeWriter out)
        throws IOException
    {
        // A null node counts as having no comment.
        CommonHiddenStreamToken comment = (node == null) ? null : ((JavaNode)node).getCommentAfter();

        if (comment == null)
        {
            return false;
        }

        // A pending comment is written by printNewline just before the line break, so text printed
        // in between stays ahead of it.
        if (pending)
        {
            out.pendingComment = comment;
        }
        else
        {
            out.print(" " + comment.getText(), comment.getType());
        }

        // A line comment always ends the line, even without newlineAfter, so the code after it is
        // not taken into the comment.
        if (newlineAfter || comment.getText().startsWith("//"))
        {
            out.printNewline();
        }

        return true;
    }

    /**
     * Prints what stands before the given node: its comments.
     */
    protected void printNode(
        AST        node,
        NodeWriter out)
        throws IOException
    {
        printBefore(node, false, out);
    }

    /**
     * Starts the statement of the given node: at the start of a line, its indentation.
     */
    protected void printHeader(
        AST        node,
        NodeWriter out)
        throws IOException
    {
        // Indentation only at the start of a line; in the middle of a line the statement follows
        // what is already printed.
        if (out.state.startOfLine)
        {
            printIndent(out);
        }
    }

    /**
     * Prints the indentation of the current level and the wrap depth.
     */
    protected void printIndent(NodeWriter out)
        throws IOException
    {
        printIndent(0, out);
    }

    /**
     * Prints the indentation of the current level and the wrap depth, plus the given number
     * of levels.
     */
    protected void printIndent(
        int        levels,
        NodeWriter out)
        throws IOException
    {
        // Cleared first so that NodeWriter.print does not add its own indentation on top of this.
        out.state.startOfLine = false;
        // Width is (indent level + wrapDepth + levels) × 4 spaces; level 2, wrapDepth 1 and levels
        // 0 give 12.
        out.print(
            out.getString(out.getIndentLength() + ((out.state.wrapDepth + levels) * indentUnit.length())),
            175);
    }

    /**
     * Records where the given node was printed; only an editor that shows the caret needs
     * it, so nothing is recorded here.
     */
    protected void trackPosition(
        JavaNode   node,
        int        end,
        int        begin,
        NodeWriter out)
    {
    }

    /**
     * Prints a comment after the closing brace naming the construct that the block belongs
     * to, e.g. "// end while", which ends the line.
     */
    protected void printBraceComment(
        JavaNode   curly,
        JavaNode   right,
        NodeWriter out)
        throws IOException
    {
        // A brace with no parent construct is named "block".
        JavaNode owner = curly.getParent();
        out.print(" // end " + ((owner == null) ? "block" : owner.getText()), right.getType());
        // The line must end here, since the brace comment is a line comment.
        out.printNewline();
    }
}
