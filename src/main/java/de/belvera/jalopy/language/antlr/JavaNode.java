package de.belvera.jalopy.language.antlr;

import antlr.CommonASTWithHiddenTokens;
import antlr.CommonHiddenStreamToken;
import antlr.collections.AST;

/**
 * A node of a Java AST that knows its parent and carries the comments before and after it as
 * hidden tokens.
 */
public class JavaNode
    extends CommonASTWithHiddenTokens
{
    //~ Instance variables -------------------------------------------------------------------

    /** The parent node, <code>null</code> for the root. */
    private JavaNode parent;

    //~ Constructors -------------------------------------------------------------------------

    /**
     * Creates a new JavaNode object.
     *
     * @param type the node type.
     * @param text the node text.
     */
    public JavaNode(
        int    type,
        String text)
    {
        // Sets type and text only; the parent stays null until this node is added as a child or
        // linked as a sibling.
        initialize(type, text);
    }

    //~ Methods ------------------------------------------------------------------------------

    public JavaNode getParent()
    {
        return this.parent;
    }

    public void addChild(AST child)
    {
        // The superclass appends child to the end of the child list; adopt then sets the parent of
        // child and of every sibling after it.
        super.addChild(child);
        adopt(child);
    }

    public void setNextSibling(AST next)
    {
        super.setNextSibling(next);

        // A sibling shares this node's parent; a null next only cuts the chain and changes no
        // parent. Every node linked here must be a JavaNode.
        if (next != null)
        {
            ((JavaNode)next).parent = this.parent;
        }
    }

    /**
     * Makes this node the parent of the given nodes and the siblings after them.
     */
    private void adopt(AST first)
    {
        for (AST c = first; c != null; c = c.getNextSibling())
        {
            ((JavaNode)c).parent = this;
        }
    }

    public boolean hasCommentsBefore()
    {
        // Only the nearest comment is checked; earlier ones are chained through getHiddenBefore on
        // it.
        return this.hiddenBefore != null;
    }

    public boolean hasCommentsAfter()
    {
        return this.hiddenAfter != null;
    }

    /**
     * Returns the comment after this node.
     *
     * @return the comment, <code>null</code> if there is none.
     */
    public CommonHiddenStreamToken getCommentAfter()
    {
        return this.hiddenAfter;
    }

    public void setHiddenBefore(CommonHiddenStreamToken comment)
    {
        this.hiddenBefore = comment;
    }

    public void setHiddenAfter(CommonHiddenStreamToken comment)
    {
        this.hiddenAfter = comment;
    }
}
