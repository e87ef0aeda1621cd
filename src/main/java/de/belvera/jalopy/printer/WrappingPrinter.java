/*
 * Base for printers that print a node followed by a bracketed sibling group, wrapping when the
 * group would pass LINE_LENGTH. In wrap mode 1, printWrapped pushes a WrapContext and measures the
 * next sibling in a pooled TempBuffer. It then prints that sibling for real, prints the node after
 * it, pops the context and restores the saved indent. print adds a newline before a commented node
 * that follows type 27, the type LabelPrinter gives ": ", when LINE_WRAP_AFTER_LABEL is off.
 */
package de.belvera.jalopy.printer;

import antlr.collections.AST;

import de.belvera.jalopy.language.antlr.JavaNode;
import de.belvera.jalopy.storage.ConventionKeys;

import java.io.IOException;

abstract class WrappingPrinter
    extends AbstractPrinter
{
    //~ Constructors -------------------------------------------------------------------------

    protected WrappingPrinter()
    {
        super();
    }

    //~ Methods ------------------------------------------------------------------------------

    /**
     * Prints the given node and the two siblings that follow it, wrapping the first
     * sibling if it would exceed the maximal line length.
     *
     * @return the second sibling that was printed.
     */
    JavaNode printWrapped(
        AST        node,
        boolean    printComments,
        NodeWriter out)
        throws IOException
    {
        PrinterFactory.create(node, out).print(node, out);

        // The indent is saved first so that the restore at the end undoes any indent changes made
        // while printing the siblings.
        IndentMemento memento = out.state.indent.save();
        AST           next = node.getNextSibling();
        boolean       wrap = false;

        if (out.wrapMode == 1)
        {
            // The context records the depth on entry. inWrapGroup, wrapDepth and the stack entry
            // are all undone after the right node is printed, so the push and the pop must stay
            // paired.
            WrapContext context = new WrapContext(out.state.wrapDepth);
            out.state.inWrapGroup = true;
            out.state.wrapDepth++;
            out.state.wrapStack.addFirst(context);

            TempBuffer   buf = null;
            final boolean lparen = convention.getBoolean(
                    ConventionKeys.LINE_WRAP_AFTER_LEFT_PAREN, 
                    false);
            final int     max = convention.getInt(ConventionKeys.LINE_LENGTH, 80);
            final boolean exceed = convention.getBoolean(
                    ConventionKeys.LINE_WRAP_PARAMS_EXCEED, 
                    false);
            
            // With LINE_WRAP_AFTER_LEFT_PAREN, non-compact output measures the sibling and breaks
            // only if it does not fit. Compact output skips the measurement, prints the indent and
            // sets wrap.
            if (lparen)
            {
                if (!out.compact)
                {
                    /**
                     * check whether it's possible to keep all arguments
                     * on the same line
                     */
                    buf = out.tempPool.acquire();
                    PrinterFactory.create(next, out).print(next, buf);

                    // For example, column 70 plus a measured width of 15 gives 85, which exceeds a
                    // max of 80, so a newline and indent come before the sibling.
                    if (out.column + buf.width > max)
                    {
                        out.printNewline();
                        printIndent(out);

                        if (exceed)
                        {
                            context.exceeded = true;
                        }

                        wrap = true;
                    }

                    out.tempPool.release(buf);
                }
                else
                {
                    printIndent(out);

                    if (exceed)
                    {
                        context.exceeded = true;
                    }

                    wrap = true;
                }

                // The first buffer was already released, so a fresh measurement is taken in both
                // branches. That leaves buf set for the release below.
                buf = out.tempPool.acquire();
                PrinterFactory.create(next, out).print(next, buf);
            }

            if (buf == null)
            {
                buf = out.tempPool.acquire();
                PrinterFactory.create(next, out).print(next, buf);
            }

            // This fit check runs only when no wrap was decided yet. It sets wrap and exceeded but
            // prints no newline; wrap then matters only for the right-paren handling.
            if (!wrap && (buf.width + out.column > max))
            {
                if (exceed)
                {
                    context.exceeded = true;
                }

                wrap = true;
            }

            out.tempPool.release(buf);
        }

        // Continuation indent is on only while the sibling itself is printed and is cleared
        // straight after.
        out.continuationIndent = convention.getBoolean(
                ConventionKeys.INDENT_CONTINUATION_BLOCK,
                true);
        PrinterFactory.create(next, out).print(next, out);
        out.continuationIndent = false;
        out.state.startOfLine = false;

        // After a wrap with LINE_WRAP_BEFORE_RIGHT_PAREN, the right node gets a new line unless
        // output is compact. It is indented by printIndent with -1 under INDENT_DEEP, or by one
        // indentUnit otherwise.
        if (
            wrap &&
                convention.getBoolean(ConventionKeys.LINE_WRAP_BEFORE_RIGHT_PAREN, false))
        {
            if (!out.compact)
            {
                out.printNewline();
            }

            if (convention.getBoolean(ConventionKeys.INDENT_DEEP, false))
            {
                printIndent(-1, out);
            }
            else
            {
                out.print(indentUnit, 175);
            }
        }

        JavaNode right = (JavaNode)next.getNextSibling();

        // right must have a next sibling. A type-12 follower lets a trailing comment on right move
        // after the brace.
        boolean followedByLCurly = right.getNextSibling().getType() == 12;
        boolean newlineLeft = convention.getBoolean(ConventionKeys.BRACE_NEWLINE_LEFT, false);

        if (followedByLCurly && printComments && !newlineLeft)
        {
            // A trailing comment on the right node is taken out and printed after the brace, and
            // its hidden-after link is cleared so it is not printed twice.
            out.pendingComment = right.getCommentAfter();

            if (out.pendingComment != null)
            {
                right.setHiddenAfter(null);
            }
        }

        PrinterFactory.create(right, out).print(right, out);

        // These steps pop the wrap state pushed above in wrap mode 1.
        if (out.wrapMode == 1)
        {
            out.state.inWrapGroup = false;
            out.state.wrapDepth--;
            out.state.wrapStack.removeFirst();
        }

        // Restoring the memento drops any indent added during wrapping, whether or not wrap mode
        // was 1.
        out.state.indent.restore(memento);

        return right;
    }

    public void print(
        AST        node,
        NodeWriter out)
        throws IOException
    {
        if (
            (out.lastType == 27) &&
                !convention.getBoolean(ConventionKeys.LINE_WRAP_AFTER_LABEL, true) &&
                ((JavaNode)node).hasCommentsBefore())
        {
            out.printNewline();
        }

        printNode(node, out);
    }
}
