/*
 * Builds a small labelled block of formatter nodes by hand and prints it through the printer that
 * PrinterFactory picks for the root; PrinterTest reuses node and example.
 */
package de.belvera.jalopy.printer;

import de.belvera.jalopy.language.antlr.JavaNode;

import java.io.IOException;
import java.io.StringWriter;

/**
 * The README's example: builds "outer: { print(a << 2 | b); }" by hand and prints it.
 */
public class PrinterExample
{
    /**
     * Children are attached in argument order, and that is the order they print in.
     */
    static JavaNode node(int type, String text, JavaNode... children)
    {
        JavaNode node = new JavaNode(type, text);

        for (JavaNode child : children)
        {
            node.addChild(child);
        }

        return node;
    }

    static JavaNode example()
    {
        JavaNode operand = node(144, "|", node(140, "<<", node(60, "a"), node(61, "2")), node(60, "b"));
        JavaNode call = node(63, "(", node(60, "print"), node(62, "", operand), node(109, ")"));

        return node(27, ":", node(60, "outer"),
            node(12, "{", node(62, "", call), node(74, ";"), node(8, "}")));
    }

    public static void main(String[] args)
        throws IOException
    {
        JavaNode tree = example();
        StringWriter text = new StringWriter();
        NodeWriter out = new NodeWriter(text);
        // The root's printer writes the whole tree into the writer, which collects the text in
        // memory for printing.
        PrinterFactory.create(tree, out).print(tree, out);
        System.out.print(text);
    }
}
