package de.belvera.jalopy.printer;

import antlr.CommonHiddenStreamToken;

import java.io.IOException;
import java.io.Writer;

/**
 * Writes the printed text to a {@link Writer}, tracking line, column, indentation and the
 * type of the last node printed.
 */
public class NodeWriter
{
    //~ Static variables/initializers --------------------------------------------------------

    /** The number of spaces of one indentation level. */
    static final int INDENT_SIZE = 4;

    //~ Instance variables -------------------------------------------------------------------

    /** The type of the last node printed. */
    public int lastType;

    /** The number of characters written so far. */
    public int position;

    /** The current column, starting with 1. */
    public int column = 1;

    /** 1 when operand groups may be wrapped. */
    public int wrapMode;

    /** Set to keep wrapped groups without line breaks. */
    public boolean compact;

    /** Set while continuation lines get an extra indentation level. */
    public boolean continuationIndent;

    /** Set when the next value should be wrapped. */
    public boolean wrapNext;

    /** A comment that ends the current line when the next newline is printed. */
    public CommonHiddenStreamToken pendingComment;

    final PrinterContext.Holder state;
    final TempBuffer.Pool tempPool = new TempBuffer.Pool(this);
    private final Writer writer;
    /**
     * Starts as a line break, so the first text is not treated as following a space.
     */
    private char last = '\n';

    //~ Constructors -------------------------------------------------------------------------

    /**
     * Creates a new NodeWriter object.
     *
     * @param writer the writer to print to.
     */
    public NodeWriter(Writer writer)
    {
        // Gives the current thread a fresh state; a writer made earlier on this thread keeps the
        // old one.
        this(writer, PrinterContext.newState());
    }

    NodeWriter(
        Writer                writer,
        PrinterContext.Holder state)
    {
        this.writer = writer;
        this.state = state;
    }

    //~ Methods ------------------------------------------------------------------------------

    /**
     * Prints the given text, first a pending newline and, at the start of a line, the
     * indentation.
     *
     * @return the position the text starts at.
     */
    public int print(
        String text,
        int    type)
        throws IOException
    {
        // A pending newline goes out first, so the text starts on the next line.
        if (this.state.newlinePending)
        {
            this.state.newlinePending = false;
            printNewline();
        }

        // Indentation is written only for non-empty text, so an empty print leaves the line start
        // pending; in a wrap group, continuation lines get one extra level of 4 spaces.
        if (this.state.startOfLine && (text.length() > 0))
        {
            this.state.startOfLine = false;
            write(getString(getIndentLength() +
                    ((this.continuationIndent && this.state.inWrapGroup) ? INDENT_SIZE : 0)));
        }

        // The offset of the text in the output; after 10 characters, the text starts at 10.
        int begin = this.position;
        write(text);
        this.lastType = type;

        return begin;
    }

    /**
     * Ends the current line, after a pending comment if there is one.
     */
    public void printNewline()
        throws IOException
    {
        // The pending comment goes at the end of the line before the break, one space after the
        // code unless a space was just written.
        if (this.pendingComment != null)
        {
            String comment = this.pendingComment.getText();
            this.pendingComment = null;
            write(((this.last == ' ') ? "" : " ") + comment);
        }

        write("\n");
        this.state.startOfLine = true;
    }

    public int getIndentLevel()
    {
        return this.state.indent.level;
    }

    public void setIndentLevel(int level)
    {
        this.state.indent.level = level;
    }

    /**
     * Returns the number of spaces of the current indentation.
     */
    public int getIndentLength()
    {
        // Level × 4; level 3 gives 12 spaces.
        return getIndentLevel() * INDENT_SIZE;
    }

    /**
     * Returns a string of the given number of spaces.
     */
    public String getString(int length)
    {
        StringBuilder buf = new StringBuilder();

        // Zero or a negative length gives "".
        for (int i = 0; i < length; i++)
        {
            buf.append(' ');
        }

        return buf.toString();
    }

    public void indent()
    {
        this.state.indent.level++;
    }

    public void unindent()
    {
        // Has no lower bound; a negative level prints no indentation, because getString returns ""
        // for it.
        this.state.indent.level--;
    }

    /**
     * Prints a left brace after the text on the current line and indents.
     */
    public int printLeftBrace()
        throws IOException
    {
        return printLeftBrace(false, false, true);
    }

    /**
     * Prints a left brace and indents.
     *
     * @param newlineBefore put the brace on a line of its own.
     * @param newlineAfter end the line after the brace.
     * @param pending the brace follows the text on the line, a space apart.
     *
     * @return the position of the brace.
     */
    public int printLeftBrace(
        boolean newlineBefore,
        boolean newlineAfter,
        boolean pending)
        throws IOException
    {
        // A brace on a line of its own breaks first; a brace on the same line is set one space
        // from the text, with no space added at the start of a line or after a space.
        if (newlineBefore && !this.state.startOfLine)
        {
            printNewline();
        }
        else if (pending && !this.state.startOfLine && (this.last != ' '))
        {
            print(" ", 175);
        }

        int begin = print("{", 7);
        // Indents after printing, so the brace stays at the outer level and only the block body is
        // indented.
        indent();

        if (newlineAfter)
        {
            printNewline();
        }

        return begin;
    }

    public int printRightBrace(
        int     type,
        boolean newlineAfter)
        throws IOException
    {
        return printRightBrace(type, true, newlineAfter);
    }

    /**
     * Unindents and prints a right brace.
     *
     * @param type the type to record as printed last.
     * @param newlineBefore put the brace on a line of its own.
     * @param newlineAfter end the line after the brace.
     *
     * @return the position of the brace.
     */
    public int printRightBrace(
        int     type,
        boolean newlineBefore,
        boolean newlineAfter)
        throws IOException
    {
        // Unindents before printing, so the brace lines up with the line of its left brace.
        unindent();

        if (newlineBefore && !this.state.startOfLine)
        {
            printNewline();
        }

        int begin = print("}", type);

        if (newlineAfter)
        {
            printNewline();
        }

        return begin;
    }

    void write(String text)
        throws IOException
    {
        for (int i = 0; i < text.length(); i++)
        {
            // column counts characters since the last '\n', starting at 1; every character counts
            // as one column.
            this.last = text.charAt(i);

            if (this.last == '\n')
            {
                this.column = 1;
            }
            else
            {
                this.column++;
            }
        }

        // The counters are updated before the write; if the writer throws, position and column
        // already include the text.
        this.position += text.length();
        this.writer.write(text);
    }
}
