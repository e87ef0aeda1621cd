package de.belvera.jalopy.language;

import antlr.collections.AST;

import de.belvera.jalopy.language.antlr.JavaNode;

/**
 * Helpers to query the structure of a tree.
 */
public final class JavaNodeHelper
{
    //~ Constructors -------------------------------------------------------------------------

    private JavaNodeHelper()
    {
    }

    //~ Methods ------------------------------------------------------------------------------

    /**
     * Determines whether the given block stands alone as a statement of an enclosing block
     * (12), not as the body of another construct.
     */
    public static boolean isFreestandingBlock(JavaNode block)
    {
        JavaNode parent = block.getParent();

        // Both the block and its parent must be statement lists (12); a block that is the body of
        // an if (121) has a parent of another type, so it gives false.
        return (block.getType() == 12) && (parent != null) && (parent.getType() == 12);
    }

    /**
     * Determines whether the given block holds nothing but its closing brace (8).
     */
    public static boolean isEmptyBlock(AST block)
    {
        AST child = block.getFirstChild();

        // A block holding any statement has a sibling after the brace, and a block with no child
        // at all also gives false.
        return (child != null) && (child.getType() == 8) && (child.getNextSibling() == null);
    }
}
