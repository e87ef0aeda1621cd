package de.belvera.jalopy.printer;

import java.io.IOException;
import java.io.Writer;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * A writer that prints nothing but measures the width of what would be printed.
 */
final class TempBuffer
    extends NodeWriter
{
    //~ Instance variables -------------------------------------------------------------------

    /** The number of characters printed since the buffer was acquired. */
    int width;

    //~ Constructors -------------------------------------------------------------------------

    TempBuffer(NodeWriter owner)
    {
        // Output goes to a null writer with its own context holder, so measuring never writes to
        // the owner's stream. Only the wrap mode and compact flag are carried over from the owner.
        super(Writer.nullWriter(), new PrinterContext.Holder());
        this.wrapMode = owner.wrapMode;
        this.compact = owner.compact;
    }

    //~ Methods ------------------------------------------------------------------------------

    public int print(
        String text,
        int    type)
    {
        // Returns the position before the text. Width and position both grow by its length: "foo"
        // printed at position 4 returns 4 and leaves position 7, with width 3 larger.
        int begin = this.position;
        this.width += text.length();
        this.position += text.length();
        this.lastType = type;

        return begin;
    }

    /**
     * Newlines add nothing, so width is the sum of all printed text since acquire.
     */
    public void printNewline()
    {
    }

    //~ Inner Classes ------------------------------------------------------------------------

    /**
     * Hands out buffers for one writer and takes them back for reuse.
     */
    static final class Pool
    {
        private final NodeWriter owner;
        private final Deque<TempBuffer> free = new ArrayDeque<TempBuffer>();

        Pool(NodeWriter owner)
        {
            this.owner = owner;
        }

        /**
         * Returns a buffer that starts from a copy of the owner's state, so that measuring
         * leaves the owner's state as it was.
         */
        TempBuffer acquire()
        {
            // A pooled buffer still holds the width and state of its last use, so both are reset
            // here on every acquire.
            TempBuffer buf = this.free.isEmpty() ? new TempBuffer(this.owner) : this.free.pop();
            buf.width = 0;
            buf.state.copy(this.owner.state);

            return buf;
        }

        void release(TempBuffer buf)
        {
            // Nothing is cleared on release; acquire does the reset.
            this.free.push(buf);
        }
    }
}
