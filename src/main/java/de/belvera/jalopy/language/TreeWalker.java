package de.belvera.jalopy.language;

import antlr.collections.AST;

/**
 * Visits every node of a tree, parents before their children.
 */
public abstract class TreeWalker
{
    //~ Methods ------------------------------------------------------------------------------

    /**
     * Walks the given tree and the siblings that follow it.
     *
     * @param tree the first node to visit.
     */
    public void walk(AST tree)
    {
        for (AST node = tree; node != null; node = node.getNextSibling())
        {
            // Each node is visited before its children, and a whole subtree is walked before the
            // next sibling; the recursion gets as deep as the tree.
            visit(node);
            walk(node.getFirstChild());
        }
    }

    /**
     * Called for each node of a walked tree.
     *
     * @param node the node.
     */
    public abstract void visit(AST node);
}
