package de.belvera.jalopy.printer;

import antlr.collections.AST;

import java.io.IOException;

/**
 * Prints a node of a Java AST.
 */
public interface Printer
{
    //~ Methods ------------------------------------------------------------------------------

    /**
     * Prints the given node and its children.
     *
     * @param node the node to print.
     * @param out the writer to print to.
     *
     * @throws IOException if an I/O error occurred.
     */
    void print(
        AST        node,
        NodeWriter out)
        throws IOException;
}
