package de.belvera.jalopy.printer;

import antlr.collections.AST;

import de.belvera.jalopy.language.TreeWalker;
import de.belvera.jalopy.language.antlr.JavaNode;

import java.util.List;

/**
 * Simple visitor that collects all type names used inside an AST.
 */
class TypeNameCollector
    extends TreeWalker
{
    //~ Instance variables -------------------------------------------------------------------

    /** The list that collects the type names. */
    private final List names;

    //~ Constructors -------------------------------------------------------------------------

    /**
     * Creates a new <code>TypeNameCollector</code> instance.
     *
     * @param names list to collect the types with.
     */
    TypeNameCollector(List names)
    {
        super();
        this.names = names;
    }

    //~ Methods ------------------------------------------------------------------------------

    public void visit(AST node)
    {
        switch (node.getType())
        {
            case 129:
                // Only the grandchild of this node type is checked; its first child holds the type
                // name that gets recorded.
                if (node.getFirstChild().getFirstChild().getType() == 
                    168) {
                    String name = node.getFirstChild().getFirstChild().getFirstChild().getText();
                    // Names are added once each, in first-seen order, and excluded nodes are
                    // skipped.
                    if (!PrinterContext.isExcluded((JavaNode)node) && !names.contains(name))
                        names.add(name);
                }
        }
    }
}
