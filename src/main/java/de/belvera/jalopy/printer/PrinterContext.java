package de.belvera.jalopy.printer;

import antlr.CommonHiddenStreamToken;

import de.belvera.jalopy.language.antlr.JavaNode;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * The printing state that printers share on one thread.
 */
final class PrinterContext
{
    //~ Static variables/initializers --------------------------------------------------------

    /** The comment that switches formatting off for the node it stands before. */
    static final String FORMATTER_OFF = "@formatter:off";

    /**
     * One shared instance, whose state is kept separately for each thread.
     */
    private static final PrinterContext instance = new PrinterContext();

    //~ Instance variables -------------------------------------------------------------------

    private final PrinterStateLocal state = new PrinterStateLocal(this);

    //~ Methods ------------------------------------------------------------------------------

    /**
     * Gives the current thread a fresh state and returns it.
     */
    static Holder newState()
    {
        // Removes the state before getting it, so the thread gets a new Holder instead of the one
        // left by an earlier print.
        instance.state.remove();

        return (Holder)instance.state.get();
    }

    /**
     * Determines whether the given node, or one of its parents, has formatting switched off
     * by a comment before it.
     */
    static boolean isExcluded(JavaNode node)
    {
        // Checks the node and each of its ancestors through their whole chains of comments, so a
        // marker before an enclosing node excludes everything inside it.
        for (JavaNode n = node; n != null; n = n.getParent())
        {
            for (CommonHiddenStreamToken c = n.getHiddenBefore(); c != null; c = c.getHiddenBefore())
            {
                // Matched as a substring, so the marker may stand inside longer comment text.
                if (c.getText().contains(FORMATTER_OFF))
                {
                    return true;
                }
            }
        }

        return false;
    }

    //~ Inner Classes ------------------------------------------------------------------------

    /**
     * The state of one thread's printing.
     */
    static final class Holder
    {
        int arrayDims;
        final List wrapParens = new ArrayList();
        final Indent indent = new Indent();
        int wrapDepth;
        boolean inWrapGroup;
        final Deque<WrapContext> wrapStack = new ArrayDeque<WrapContext>();
        boolean startOfLine = true;
        boolean newlinePending;

        /**
         * Makes this state a copy of the given one.
         */
        void copy(Holder other)
        {
            // Copies the contents of the collections, not the collections themselves, so later
            // changes to either state do not reach the other; the mementos and wrap contexts
            // inside them are shared.
            this.arrayDims = other.arrayDims;
            this.wrapParens.clear();
            this.wrapParens.addAll(other.wrapParens);
            this.indent.level = other.indent.level;
            this.indent.saved.clear();
            this.indent.saved.addAll(other.indent.saved);
            this.wrapDepth = other.wrapDepth;
            this.inWrapGroup = other.inWrapGroup;
            this.wrapStack.clear();
            this.wrapStack.addAll(other.wrapStack);
            this.startOfLine = other.startOfLine;
            this.newlinePending = other.newlinePending;
        }
    }

    /**
     * The indentation level, with the levels saved by the printers.
     */
    static final class Indent
    {
        int level;
        private final Deque<IndentMemento> saved = new ArrayDeque<IndentMemento>();

        IndentMemento save()
        {
            IndentMemento memento = new IndentMemento(this.level);
            // The newest level goes on top of the stack.
            this.saved.push(memento);

            return memento;
        }

        /**
         * Returns to the given level and drops it, and any saved after it, from the saved
         * levels.
         */
        void restore(IndentMemento memento)
        {
            this.level = memento.level;

            // A memento that was not saved only sets the level; otherwise the stack is popped down
            // to and including it. With A, B, C saved and C on top, restore(B) removes C and B and
            // leaves A.
            if (this.saved.contains(memento))
            {
                while (this.saved.pop() != memento)
                {
                }
            }
        }

        /**
         * Returns the level saved last, or the current one when none is saved.
         */
        IndentMemento current()
        {
            // With nothing saved, a new memento is returned that is not on the stack, so restoring
            // it only sets the level.
            return this.saved.isEmpty() ? new IndentMemento(this.level) : this.saved.peek();
        }
    }
}
