/*
 * Prints a block node and its children, deciding for each block whether its braces are printed,
 * dropped, cuddled or replaced by an empty statement. The main print method first reads the brace
 * conventions. It then tries the empty-block shortcuts (an inserted ';', a cuddled "{}", or a
 * plain brace pair). Otherwise it prints the left brace through printLeftBrace, each child through
 * PrinterFactory, and the right brace. When the braces are dropped, an explicit indent and
 * unindent pair still shifts the body. The shared writer flags newlinePending, lastType and
 * wrapNext are read and reset along the way.
 */
package de.belvera.jalopy.printer;

import antlr.collections.AST;

import de.belvera.jalopy.language.JavaNodeHelper;
import de.belvera.jalopy.language.antlr.JavaNode;
import de.belvera.jalopy.storage.ConventionKeys;

import java.io.IOException;

class BlockPrinter
    extends AbstractPrinter
{
    //~ Static variables/initializers --------------------------------------------------------

    private static final Printer instance = new BlockPrinter();

    //~ Constructors -------------------------------------------------------------------------

    /**
     * Creates a new BlockPrinter object.
     */
    protected BlockPrinter()
    {
        super();
    }

    //~ Methods ------------------------------------------------------------------------------

    /**
     * Prints an empty, cuddled block with the given closing type.
     */
    private void printEmptyBlock(
        int        type,
        JavaNode   node,
        boolean    newlineAfter,
        NodeWriter out)
        throws IOException
    {
        // The gap before the braces is INDENT_SIZE_BRACE_CUDDLED spaces wide, 1 by default. A size
        // of 2 gives two spaces before "{}".
        out.print(
            out.getString(
                convention.getInt(ConventionKeys.INDENT_SIZE_BRACE_CUDDLED, 1)),
            175);
        out.print("{}", type);

        // A pending newline is dropped so nothing breaks the line between the preceding text and
        // "{}".
        if (out.state.newlinePending)
        {
            out.state.newlinePending = false;
        }

        // Comments after the first child are printed first. A newline is added only when one was
        // requested and printAfter reported printing nothing.
        if (!printAfter((JavaNode)node.getFirstChild(), false, newlineAfter, out) &&
                newlineAfter)
        {
            out.printNewline();
        }
    }

    /**
     * Prints an empty block with an inserted empty statement.
     */
    private void printEmptyStatementBlock(
        JavaNode   node,
        boolean    newlineLeft,
        boolean    newlineBefore,
        boolean    freestandingBlock,
        int        type,
        NodeWriter out)
        throws IOException
    {
        JavaNode child = (JavaNode)node.getFirstChild();
        int begin;

        // newLine is false and pending is true here, so the inserted ';' follows the left brace
        // directly.
        printLeftBrace(
            node,
            newlineLeft,
            newlineBefore,
            false,
            freestandingBlock,
            true,
            out);

        if (out.state.newlinePending)
        {
            out.state.newlinePending = false;
        }

        // The inserted statement is printed with the current lastType as its type rather than a
        // type of its own.
        out.print(";", out.lastType);

        out.printNewline();

        // The newline flag for the right brace follows the same rules as for a non-empty block.
        boolean newlineRight = needsNewlineBeforeRight(node, type, freestandingBlock);

        begin = out.printRightBrace(type, false);

        // The first child is the node whose position is tracked against the right brace.
        trackPosition(child, out.position, begin, out);

        if (!printAfter(child, false, newlineRight, out) && newlineRight)
        {
            out.printNewline();
        }

        // lastType ends as the closing type (8 or 11), which following printers compare against.
        out.lastType = type;
    }

    /**
     * The first argument to out.printLeftBrace is false for a freestanding block and true when
     * newlineBefore is set. It is false in compact mode and newlineLeft otherwise; the checks run
     * in that order. Leading comments are printed when present or when the block is freestanding.
     * Trailing comments are printed after the brace.
     */
    private void printLeftBrace(
        JavaNode   node,
        boolean    newlineLeft,
        boolean    newlineBefore,
        boolean    newLine,
        boolean    freestandingBlock,
        boolean    pending,
        NodeWriter out)
        throws IOException
    {
        if (node.hasCommentsBefore() || freestandingBlock)
        {
            printBefore(node, false, out);
        }

        boolean commentsAfter = node.hasCommentsAfter();
        // When comments follow the brace, no newline is requested here. printAfter is then called
        // with its own newline request for those comments.
        boolean newlineAfter = newLine && !commentsAfter;
        int begin;

        if (freestandingBlock)
        {
            begin = out.printLeftBrace(false, newlineAfter, false);
        }
        else if (newlineBefore)
        {
            begin = out.printLeftBrace(true, newlineAfter, false);
        }
        else if (out.compact)
        {
            begin = out.printLeftBrace(false, newlineAfter, pending);
        }
        else
        {
            begin = out.printLeftBrace(newlineLeft, newlineAfter, pending);
        }

        trackPosition(
            node,
            commentsAfter ? out.position : (out.position - 1),
            begin,
            out);

        // With newlineLeft and trailing comments, an extra newline is printed when the first child
        // is type 8. The main loop stops at that type, so the block then has no other children
        // before it.
        if (newlineLeft && commentsAfter)
        {
            AST child = node.getFirstChild();

            if ((child != null) && (child.getType() == 8))
            {
                out.printNewline();
            }
        }

        // A still-pending newline is cleared once the brace is written, so it does not carry over
        // to what is printed next.
        if (out.state.newlinePending)
        {
            out.state.newlinePending = false;
        }

        if (commentsAfter)
        {
            printAfter(node, true, true, out);
        }
    }

    /**
     * Determines whether the braces of the given block have to be kept.
     */
    private boolean hasSpecialStatements(AST node)
    {
        // A node of type 11 always keeps its braces.
        if (node.getType() == 11)
        {
            return true;
        }

        // count indexes the children. The first child is judged by its type, the second matters
        // only if it is type 8, and reaching a third child returns true. For example, children of
        // types 33 and 8, with no comments on the 8, give false.
        int count = 0;

        for (AST child = node.getFirstChild();
             child != null;
             child = child.getNextSibling())
        {
            switch (count++)
            {
                case 0 :

                    switch (child.getType())
                    {
                        // A first child of type 7 keeps the braces only when comments are attached
                        // to it.
                        case 7 :
                        {
                            JavaNode n = (JavaNode)child;

                            if (n.hasCommentsBefore() || n.hasCommentsAfter())
                            {
                                return true;
                            }

                            break;
                        }

                        // These first-child types allow removal. Any other type keeps the braces
                        // at once.
                        case 33 :
                        case 43 :
                        case 125 :
                        case 126 :
                        case 127 :
                        case 129 :
                            break;

                        default :
                            return true;
                    }

                    break;

                case 1 :

                    // A second child of type 8 decides the result immediately: the braces are kept
                    // only if that node carries comments.
                    if (child.getType() == 8)
                    {
                        JavaNode right = (JavaNode)child;

                        return right.hasCommentsBefore() || right.hasCommentsAfter();
                    }

                    break;

                case 2 :
                    return true;
            }
        }

        // This is reached with no children at all, or with at most two children and no condition
        // met.
        return false;
    }

    /**
     * Returns the newlineRight flag given to printRightBrace. For childType 11 only the parent
     * matters: the flag is false under parent type 56 or 168. A freestanding block gets true.
     * Otherwise the result is true in three cases: a next sibling of an unlisted type, a type-123
     * sibling whose parent is not type 124, or no sibling while the parent is not a type-135 node
     * followed by type 134 or 135. All remaining cases use BRACE_NEWLINE_RIGHT, default false. A
     * next sibling of type 122 therefore yields false with default settings.
     */
    private boolean needsNewlineBeforeRight(
        JavaNode node,
        int      childType,
        boolean  freestandingBlock)
    {
        boolean blockNewline = true;

        if (childType == 11)
        {
            int parentType = node.getParent().getType();

            return (parentType != 56) && (parentType != 168);
        }

        if (!freestandingBlock)
        {
            JavaNode next = (JavaNode)node.getNextSibling();

            if (next != null)
            {
                switch (next.getType())
                {
                    case 122 :
                        break;

                    case 123 :

                        if (next.getParent().getType() != 124)
                        {
                            return blockNewline;
                        }

                        break;

                    case 134 :
                    case 135 :
                        break;

                    default :
                        return blockNewline;
                }
            }
            else
            {
                JavaNode parent = node.getParent();

                if (parent.getType() != 135)
                {
                    return blockNewline;
                }

                AST parentNext = parent.getNextSibling();

                if (parentNext == null)
                {
                    return blockNewline;
                }

                if ((parentNext.getType() != 134) && (parentNext.getType() != 135))
                {
                    return blockNewline;
                }
            }

            blockNewline = convention.getBoolean(
                    ConventionKeys.BRACE_NEWLINE_RIGHT,
                    false);
        }

        return blockNewline;
    }

    /**
     * A block can drop its braces only when its parent is neither type 16 nor type 56, it has no
     * leading comments, and no direct child has type 15. The first failing check returns false.
     */
    private boolean isCuddleable(JavaNode node)
    {
        /**
         * Anonymous inner classes cannot be cuddled.
         */
        if (
            (node.getParent().getType() == 16) ||
                (node.getParent().getType() == 56))
        {
            return false;
        }

        if (node.hasCommentsBefore())
        {
            return false;
        }

        for (AST child = node.getFirstChild();
             child != null;
             child = child.getNextSibling())
        {
            if (child.getType() == 15)
            {
                return false;
            }
        }

        return true;
    }

    public static Printer getInstance()
    {
        return instance;
    }

    /**
     * Prints a block statement, i.e. a sequence of statements or values between
     * braces.
     */
    public void print(
        AST        node,
        NodeWriter out)
        throws IOException
    {
        JavaNode curly = (JavaNode)node;
        // newlineBefore starts from the writer's pending-newline flag. BRACE_TREAT_DIFFERENT may
        // override it below.
        boolean  newlineBefore = out.state.newlinePending;
        boolean  treatDifferent = convention.getBoolean(
                ConventionKeys.BRACE_TREAT_DIFFERENT,
                false);

        if (treatDifferent)
        {
            // The parent type decides the treatment. Types 13, 14, 19 and 20 force newlineBefore
            // on, and types 51 and 54 force it off. Type 68 forces it off and ends the special
            // treatment. Any other parent ends the special treatment and keeps the pending flag.
            switch (curly.getParent().getType())
            {
                case 13 :
                case 14 :
                case 19 :
                case 20 :
                    newlineBefore = true; 

                    break;

                case 51 :
                case 54 :
                    newlineBefore = false;

                    break;

                case 68 :
                    treatDifferent = false;
                    newlineBefore = false; 

                    break;

                default :
                    treatDifferent = false;

                    break;
            } 
        }

        boolean freestandingBlock = JavaNodeHelper.isFreestandingBlock(curly);
        boolean emptyCuddle = convention.getBoolean(
                ConventionKeys.BRACE_EMPTY_CUDDLE,
                false);
        boolean emptyInsertStatement = convention.getBoolean(
                ConventionKeys.BRACE_EMPTY_INSERT_STATEMENT,
                false);
        boolean newlineLeft = convention.getBoolean(
                ConventionKeys.BRACE_NEWLINE_LEFT,
                false);
        int type;

        // The closing type is 8 for a type-12 node and 11 for anything else. It is passed to
        // printRightBrace and stored as lastType.
        if (node.getType() == 12)
        {
            type = 8;
        }
        else
        {
            type = 11;
        }

        // For an empty block, inserting a statement takes priority over cuddling. Insertion is
        // skipped for parents of types 13, 14, 19, 20, 51 and 54. Cuddling is skipped when the
        // parent has trailing comments. In those cases control falls through to the general code
        // below.
        if (JavaNodeHelper.isEmptyBlock(node))
        {
            if (emptyInsertStatement)
            {
                switch (curly.getParent().getType())
                {
                    case 13 :
                    case 14 :
                    case 19 :
                    case 20 :
                    case 51 :
                    case 54 :
                        break;

                    default :
                        printEmptyStatementBlock(
                            curly,
                            newlineLeft,
                            newlineBefore,
                            freestandingBlock,
                            type,
                            out);

                        return;
                } 
            }
            else
            {
                if (emptyCuddle)
                {
                    if (!curly.getParent().hasCommentsAfter())
                    {
                        // This cuddled form asks for a newline after "{}". The childless path
                        // below passes false instead.
                        printEmptyBlock(type, curly, true, out);

                        return;
                    } 
                } 
            }
        }

        // A block with no children, after a last type other than 115 or 132, gets the same three
        // choices in order: inserted statement, cuddled "{}", or a plain brace pair.
        if (((out.lastType != 115) &&
                (out.lastType != 132)) &&
                (node.getFirstChild() == null))
        {
            if (emptyInsertStatement)
            {
                printEmptyStatementBlock(
                    curly,
                    newlineLeft,
                    newlineBefore,
                    freestandingBlock,
                    type,
                    out);
            }
            else if (emptyCuddle && !curly.getParent().hasCommentsAfter())
            {
                printEmptyBlock(type, curly, false, out);
            }
            else
            {
                int begin = out.printLeftBrace();

                trackPosition(curly, out.position - 1, begin, out);

                if (out.state.newlinePending)
                {
                    out.state.newlinePending = false;
                }

                // The second argument is true unless BRACE_TREAT_DIFFERENT is still in effect for
                // this parent.
                out.printRightBrace(8, !treatDifferent, true);
                trackPosition(
                    (JavaNode)curly.getFirstChild(),
                    out.position - 1,
                    begin + 1,
                    out);
                out.lastType = type;
            }

            return;
        }

                // removeBlock defaults to true. A freestanding block that isCuddleable accepts
                // therefore loses its braces unless this convention turns removal off.
                boolean removeBlock = convention.getBoolean(
                        ConventionKeys.BRACE_REMOVE_BLOCK,
                        true);
                
                // flag: should we print the braces at all?
                boolean print = true;
                
                // cuddle marks a body printed without braces that still needs an indent. The
                // indent is undone by the unindent at the end of print.
                boolean cuddle = false;
                
                boolean newLine = true;
                // alignValues limits how many children other than type 85 are printed before a
                // wrap is forced; MAX_VALUE turns counting off. With 2, the first child raises
                // alignCount to 2 with no wrap. The second raises it to 3, exceeding 2, so it is
                // printed with wrapNext set and the count restarts at 1. A configured 0 wraps
                // every counted child.
                int alignValues = Integer.MAX_VALUE;
                
                // take care of those possible block types
                // initializer block for anonymous inner classes and code blocks
                if (freestandingBlock)
                {
                    print = !removeBlock || !isCuddleable(curly);
                    
                    // Outside parent type 56, a freestanding block keeps newLine on and no
                    // alignment. Under type 56 the ANON_* conventions decide both.
                    if (curly.getParent().getType() != 56)
                    {
                        newLine = true;
                        alignValues = Integer.MAX_VALUE;
                    }
                    else
                    {
                        // ONLY for anonymous classes
                        newLine = !convention.getBoolean(
                                ConventionKeys.ANON_LCURLY_NO_NEW_LINE,
                                true);
                        alignValues = convention.getInt(
                                ConventionKeys.ANON_ALIGN_VALUES_WHEN_EXCEEDS,
                                0);
                    }
                }
                else
                {
                    // For a non-freestanding block, the lastType left by the previous printer
                    // selects the settings.
                    switch (out.lastType)
                    {
                        // Types 107 and 113 read their own newline and alignment conventions and
                        // set cuddle. cuddle only takes effect when print is false, and these
                        // cases leave print true.
                        case 107 :
                            newLine = !convention.getBoolean(
                                    ConventionKeys.ANON_DEF_LCURLY_NO_NEW_LINE,
                                    false);
                            alignValues = convention.getInt(
                                    ConventionKeys.ANON_DEF_ALIGN_VALUES_WHEN_EXCEEDS,
                                    0);
                            cuddle = true;
                
                            break;
                
                        case 113 :
                            newLine = !convention.getBoolean(
                                    ConventionKeys.ENUM_LCURLY_NO_NEW_LINE,
                                    true);
                            alignValues = convention.getInt(
                                    ConventionKeys.ENUM_ALIGN_VALUES_WHEN_EXCEEDS,
                                    0);
                            cuddle = true;
                
                            break;
                
                        // After type 115 or 132, the braces are printed only when
                        // hasSpecialStatements requires them; otherwise the body is cuddled.
                        // newlineLeft is cleared in both outcomes.
                        case 115 :
                        case 132 :
                            print = hasSpecialStatements(node);
                            cuddle = !print;
                            newlineLeft = false;

                            break;
                
                        // Types 121, 123, 124 and 131 drop their braces only if the matching
                        // BRACE_REMOVE_* convention is on and hasSpecialStatements returns false.
                        // The newline printed first puts the body on a fresh line.
                        case 121 :
                
                            if (convention.getBoolean(
                                    ConventionKeys.BRACE_REMOVE_IF_ELSE, false) &&
                                    !hasSpecialStatements(node))
                            {
                                out.printNewline();
                                print = false;
                                cuddle = true;
                            }
                
                            break;
                
                        case 123 :
                
                            if (convention.getBoolean(
                                    ConventionKeys.BRACE_REMOVE_WHILE, false) &&
                                    !hasSpecialStatements(node))
                            {
                                out.printNewline();
                                print = false;
                                cuddle = true;
                            }
                
                            break;
                
                        case 124 :
                
                            if (convention.getBoolean(
                                    ConventionKeys.BRACE_REMOVE_DO_WHILE, false) &&
                                    !hasSpecialStatements(node))
                            {
                                out.printNewline();
                                print = false;
                                cuddle = true;
                            }
                
                            break;
                
                        case 131 :
                
                            if (convention.getBoolean(
                                    ConventionKeys.BRACE_REMOVE_FOR, false) &&
                                    !hasSpecialStatements(node))
                            {
                                out.printNewline();
                                print = false;
                                cuddle = true;
                            }
                
                            break;
                
                        default :
                
                            // Any other last type uses the anonymous-class conventions only when
                            // the parent is type 56.
                            if (curly.getParent().getType() == 56)
                            {
                                // ONLY for anonymous classes
                                newLine = !convention.getBoolean(
                                        ConventionKeys.ANON_LCURLY_NO_NEW_LINE,
                                        true);
                                alignValues = convention.getInt(
                                        ConventionKeys.ANON_ALIGN_VALUES_WHEN_EXCEEDS,
                                        0);
                                cuddle = true;
                            }
                            
                        break;
                    }
                }
                
                if (print)
                {
                    printLeftBrace(
                            curly,
                            newlineLeft,
                            newlineBefore,
                            newLine,
                            freestandingBlock,
                        !freestandingBlock && !newlineBefore,
                            out);
                }
                else if (cuddle)
                {
                    /**
                     * this is a cuddled left curly
                     */
                    out.indent();
                    // lastType is set to 7 even though no brace text is written.
                    out.lastType = 7;
                }

        // right ends up holding the first type-8 child. The loop breaks there, so any later
        // siblings are not printed by this loop.
        JavaNode right = null;
        
        // format all other children
        int alignCount = 1;
        boolean wrap = false;
        int begin = out.position;
        AST child = node.getFirstChild();
        
        while (child != null)
        {
            int childType = child.getType();

            if (childType == 8)
            {
                right = (JavaNode)child;

                break;
            }

            // Children of type 85 are not counted toward alignValues. They are printed with the
            // current wrap flag and followed by a newline when it is set.
            if (childType != 85)
            {
                if (alignValues != Integer.MAX_VALUE)
                {
                    alignCount++;

                    if (alignCount > alignValues)
                    {
                        wrap = true;
                        alignCount = 1;
                    }
                    else
                    {
                        wrap = false;
                    } 
                }

                int position = out.position;

                out.wrapNext = wrap;
                PrinterFactory.create(child, out).print(child, out);

                // If printing the child left out.position unchanged, a set wrap becomes a newline
                // before a next sibling that is not type 85. If the position moved, wrap clears
                // and alignCount drops to 0, so the next child counts from 1.
                if (position == out.position)
                {
                    AST next = child.getNextSibling();

                    if (wrap && (next != null) &&
                            (next.getType() != 85))
                    {
                        out.printNewline();
                        wrap = false;
                    }
                }
                else
                {
                    wrap = false;
                    alignCount = 0;
                }

                // wrapNext is cleared so the flag does not reach printing outside this child.
                out.wrapNext = false;
            }
            else
            {
                out.wrapNext = wrap;
                PrinterFactory.create(child, out).print(child, out);

                if (wrap)
                {
                    out.printNewline();
                    out.wrapNext = false;
                }
            } 
            child = child.getNextSibling();
        }

        // The right brace is printed only when the left one was. right must be non-null here
        // because its comments are queried.
        if (print)
        {
            printNode(right, out);

            boolean newlineRight = needsNewlineBeforeRight(
                    curly,
                    type,
                    freestandingBlock);
            boolean addComment = convention.getBoolean(
                    ConventionKeys.BRACE_ADD_COMMENT,
                    false);
            // The newline is requested only when needed and when neither trailing comments nor
            // BRACE_ADD_COMMENT are present, since both are printed after the brace. The second
            // argument is false for freestanding blocks and under special treatment.
            int end = out.printRightBrace(
                    type,
                    !treatDifferent && !freestandingBlock,
                    newlineRight && !right.hasCommentsAfter() && !addComment);
            // When newlineRight is set, the tracked end is one before out.position.
            trackPosition(
                right,
                newlineRight ? (out.position - 1) : out.position,
                end,
                out);

            if (addComment)
            {
                printBraceComment(curly, right, out);
            }

            printAfter(right, false, false, out);
        }
        else if (cuddle)
        {
            // This balances the out.indent made for a brace-less body before the children were
            // printed.
            out.unindent();
        } 
    }
}
