/*
 * Unit tests for the node printers. Each test builds a small node tree with PrinterExample.node,
 * prints it into a NodeWriter over a StringWriter through the printer that PrinterFactory picks
 * for the root, and compares the exact text. Settings go into the Convention singleton through set
 * and are cleared after every test, so a test sees only its own settings plus the defaults. Some
 * tests drive a NodeWriter by hand, setting wrapMode, indentation or fields of its state, to check
 * how registered parens and array brackets are used up.
 */
package de.belvera.jalopy.printer;

import static de.belvera.jalopy.printer.PrinterExample.node;
import static org.junit.Assert.assertEquals;

import antlr.CommonHiddenStreamToken;
import antlr.collections.AST;

import de.belvera.jalopy.language.antlr.JavaNode;
import de.belvera.jalopy.storage.Convention;
import de.belvera.jalopy.storage.ConventionKeys;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;

public class PrinterTest
{
    @After
    public void resetConvention()
    {
        // Convention is shared across tests, so anything left set would change the next test's
        // output.
        Convention.getInstance().clear();
    }

    static String print(AST tree)
        throws IOException
    {
        return print(tree, 0);
    }

    static String print(AST tree, int wrapMode)
        throws IOException
    {
        StringWriter text = new StringWriter();
        NodeWriter out = new NodeWriter(text);
        // The one-argument print uses wrapMode 0, and the wrapping tests pass 1.
        out.wrapMode = wrapMode;
        PrinterFactory.create(tree, out).print(tree, out);

        return text.toString();
    }

    static void set(String key, Object value)
    {
        // Values are stored as strings, so true and 16 become "true" and "16".
        Convention.getInstance().setProperty(key, String.valueOf(value));
    }

    static JavaNode statement(String name)
    {
        // A statement is an empty-text node around the call name(...), and it prints as name().
        return node(62, "", node(63, "(", node(60, name), node(109, ")")));
    }

    static JavaNode block(JavaNode... statements)
    {
        // Each statement is followed by its own ; node and the block is closed with }, so
        // block(statement("f")) prints as { f(); }.
        JavaNode block = node(12, "{");

        for (JavaNode s : statements)
        {
            block.addChild(s);
            block.addChild(node(74, ";"));
        }

        block.addChild(node(8, "}"));

        return block;
    }

    static CommonHiddenStreamToken comment(String text)
    {
        return new CommonHiddenStreamToken(1, text);
    }

    @Test
    public void exampleLabelledBlockIsIndented()
        throws IOException
    {
        assertEquals("outer: {\n    print(a << 2 | b);\n}\n", print(PrinterExample.example()));
    }

    @Test
    public void blockBraceOnNewLineWhenConventionSaysSo()
        throws IOException
    {
        set(ConventionKeys.BRACE_NEWLINE_LEFT, true);
        // The space after the label's colon stays at the end of its line when the brace moves
        // down.
        assertEquals("outer: \n{\n    f();\n}\n", print(node(27, ":", node(60, "outer"), block(statement("f")))));
    }

    @Test
    public void nestedFreestandingBlockLosesBracesUnlessKept()
        throws IOException
    {
        JavaNode body = block(statement("f"));
        // Splicing after the first ; puts an inner block where the closing brace was and then adds
        // the closing brace back, giving { f(); { g(); } }.
        body.getFirstChild().getNextSibling().setNextSibling(block(statement("g")));
        body.getFirstChild().getNextSibling().getNextSibling().setNextSibling(node(8, "}"));
        JavaNode tree = node(27, ":", node(60, "l"), body);
        // By default the inner block's braces are dropped and g() joins the outer level. With
        // BRACE_REMOVE_BLOCK off, the braces are kept and g() is indented one level further.
        assertEquals("l: {\n    f();\n    g();\n}\n", print(tree));

        set(ConventionKeys.BRACE_REMOVE_BLOCK, false);
        assertEquals("l: {\n    f();\n    {\n        g();\n    }\n}\n", print(tree));
    }

    @Test
    public void emptyBlockIsCuddledOrGetsAStatement()
        throws IOException
    {
        JavaNode label = node(27, ":", node(60, "l"), node(12, "{", node(8, "}")));
        set(ConventionKeys.BRACE_EMPTY_CUDDLE, true);
        // Cuddled output has two spaces between the colon and {}.
        assertEquals("l:  {}\n", print(label));

        set(ConventionKeys.BRACE_EMPTY_INSERT_STATEMENT, true);
        // BRACE_EMPTY_CUDDLE is still set here, so inserting a statement takes precedence and
        // prints ; inside the braces.
        assertEquals("l: {;\n}\n", print(label));
    }

    @Test
    public void childlessBlockIsCuddledWithoutANewline()
        throws IOException
    {
        set(ConventionKeys.BRACE_EMPTY_CUDDLE, true);
        // A block with no } child prints {} with no trailing newline.
        assertEquals("l:  {}", print(node(27, ":", node(60, "l"), node(12, "{"))));
    }

    @Test
    public void closingBraceCommentNamesTheOwnerAndEndsTheLine()
        throws IOException
    {
        set(ConventionKeys.BRACE_ADD_COMMENT, true);
        JavaNode loop = node(123, "while", node(63, "("), node(60, "x"), node(109, ")"), block(statement("f")));
        JavaNode tree = node(12, "{", loop, statement("after"), node(74, ";"), node(8, "}"));
        // Each closing brace gets a comment with its owner's text, while for the loop and : for
        // the label, and the line ends after that comment.
        assertEquals("l: {\n    while (x) {\n        f();\n    } // end while\n    after();\n} // end :\n",
            print(node(27, ":", node(60, "l"), tree)));
    }

    @Test
    public void commentsBeforeAStatementPrintInSourceOrder()
        throws IOException
    {
        final CommonHiddenStreamToken first = comment("/* first */");
        JavaNode call = statement("g");
        // The comment attached to the call holds an earlier comment in its own hidden-before link.
        // Both print on the call's line, earliest first.
        call.setHiddenBefore(new CommonHiddenStreamToken(1, "/* second */") {{ setHiddenBefore(first); }});
        assertEquals("l: {\n    /* first */ /* second */ g();\n}\n", print(node(27, ":", node(60, "l"), block(call))));
    }

    @Test
    public void elseFollowsTheClosingBraceASpaceApart()
        throws IOException
    {
        JavaNode choice = node(121, "if", node(63, "("), node(60, "x"), node(109, ")"), block(statement("a")),
            node(122, "else", block(statement("b"))));
        // else follows the } on the same line, one space apart.
        assertEquals("l: {\n    if (x) {\n        a();\n    } else {\n        b();\n    }\n}\n",
            print(node(27, ":", node(60, "l"), node(12, "{", choice, node(8, "}")))));
    }

    @Test
    public void labelIsIndentedOnlyWhenConventionSaysSo()
        throws IOException
    {
        JavaNode inner = node(27, ":", node(60, "inner"), statement("f"));
        JavaNode body = block(node(62, "", node(60, "x")));
        // The inner label is spliced in after x; and followed by its own ; and }, so the body
        // reads x; inner: f(); }.
        body.getFirstChild().getNextSibling().setNextSibling(inner);
        inner.setNextSibling(node(74, ";"));
        inner.getNextSibling().setNextSibling(node(8, "}"));
        JavaNode tree = node(27, ":", node(60, "outer"), body);
        // By default the label starts at column 0 and its statement goes to the next line. With
        // INDENT_LABEL on and no wrap after the label, both stay on one indented line.
        assertEquals("outer: {\n    x;\ninner: \n    f();\n}\n", print(tree));

        set(ConventionKeys.INDENT_LABEL, true);
        set(ConventionKeys.LINE_WRAP_AFTER_LABEL, false);
        assertEquals("outer: {\n    x;\n    inner: f();\n}\n", print(tree));
    }

    @Test
    public void closingParenIsPaddedWhenConventionSaysSo()
        throws IOException
    {
        assertEquals("f(x)", print(node(63, "(", node(60, "f"), node(60, "x"), node(109, ")"))));
        set(ConventionKeys.PADDING_PAREN, true);
        // PADDING_PAREN adds a space before ) only, and none after (.
        assertEquals("f(x )", print(node(63, "(", node(60, "f"), node(60, "x"), node(109, ")"))));
    }

    @Test
    public void registeredParenOfAWrappedGroupGoesOnANewLineOnce()
        throws IOException
    {
        set(ConventionKeys.LINE_WRAP_PAREN_GROUPING, true);
        JavaNode paren = node(109, ")");
        StringWriter text = new StringWriter();
        NodeWriter out = new NodeWriter(text);
        out.wrapMode = 1;
        out.indent();
        // The paren is registered before printing. Its first print breaks the line before it and
        // removes it from wrapParens, so the second ) follows directly.
        out.state.wrapParens.add(paren);
        out.print("f(x", 60);
        PrinterFactory.create(paren, out).print(paren, out);
        PrinterFactory.create(paren, out).print(paren, out);
        assertEquals("    f(x\n))", text.toString());
        assertEquals(0, out.state.wrapParens.size());
    }

    @Test
    public void measuringAGroupLeavesItsRegisteredParenForThePrint()
        throws IOException
    {
        set(ConventionKeys.LINE_WRAP_PAREN_GROUPING, true);
        JavaNode paren = node(109, ")");
        // The registered paren closes f(x inside the while condition. The line breaks before it
        // once during the print, and wrapParens ends empty.
        JavaNode tree = node(123, "while", node(63, "("), node(63, "(", node(60, "f"), node(60, "x"), paren),
            node(109, ")"), block(statement("g")));
        StringWriter text = new StringWriter();
        NodeWriter out = new NodeWriter(text);
        out.wrapMode = 1;
        out.indent();
        out.state.wrapParens.add(paren);
        PrinterFactory.create(tree, out).print(tree, out);
        assertEquals("    while (f(x\n    )) {\n        g();\n    }\n", text.toString());
        assertEquals(0, out.state.wrapParens.size());
    }

    @Test
    public void semicolonEndsTheLineAfterItsComment()
        throws IOException
    {
        JavaNode semi = node(74, ";");
        // A bare ; ends its line. An after-comment is printed first, a space apart, and the
        // newline follows it.
        assertEquals(";\n", print(semi));

        semi.setHiddenAfter(comment("// done"));
        assertEquals("; // done\n", print(semi));
    }

    @Test
    public void shiftAndBitwiseOperatorsArePaddedByConvention()
        throws IOException
    {
        JavaNode expr = node(145, "^", node(141, ">>", node(60, "a"), node(61, "1")), node(60, "b"));
        // Shift and bitwise operators are padded by default, and each setting removes only the
        // spaces around its own operators.
        assertEquals("a >> 1 ^ b", print(expr));

        set(ConventionKeys.PADDING_SHIFT_OPERATORS, false);
        assertEquals("a>>1 ^ b", print(expr));

        set(ConventionKeys.PADDING_BITWISE_OPERATORS, false);
        assertEquals("a>>1^b", print(expr));
    }

    @Test
    public void arrayBracketsHeldInTheStateFollowTheNodeOnce()
        throws IOException
    {
        StringWriter text = new StringWriter();
        NodeWriter out = new NodeWriter(text);
        // The two dimensions held in the state are printed after the first node and then cleared,
        // so the second int prints bare.
        out.state.arrayDims = 2;
        JavaNode type = node(146, "int");
        PrinterFactory.create(type, out).print(type, out);
        PrinterFactory.create(type, out).print(type, out);
        assertEquals("int[][]int", text.toString());
    }

    @Test
    public void operandGroupWrapsPastTheLineLength()
        throws IOException
    {
        JavaNode cond = node(144, "|", node(60, "first"), node(60, "second"));
        JavaNode tree = node(123, "while", node(63, "("), cond, node(109, ")"), block(statement("f")));
        set(ConventionKeys.LINE_WRAP_AFTER_LEFT_PAREN, true);
        set(ConventionKeys.LINE_WRAP_BEFORE_RIGHT_PAREN, true);
        // The default length fits the 24-character line while (first | second) {, so nothing
        // wraps.
        assertEquals("while (first | second) {\n    f();\n}\n", print(tree, 1));

        set(ConventionKeys.LINE_LENGTH, 16);
        // At 16 that line is too long, so it breaks after ( and before ), and both the operands
        // and the ) are indented four spaces. INDENT_DEEP puts the ) back at column 0.
        assertEquals("while (\n    first | second\n    ) {\n    f();\n}\n", print(tree, 1));

        set(ConventionKeys.INDENT_DEEP, true);
        assertEquals("while (\n    first | second\n) {\n    f();\n}\n", print(tree, 1));
    }

    @Test
    public void parenCommentOfABracedStatementFollowsTheBrace()
        throws IOException
    {
        JavaNode paren = node(109, ")");
        paren.setHiddenAfter(comment("// loop"));
        JavaNode tree = node(123, "while", node(63, "("), node(60, "x"), paren, block(statement("f")));
        // The comment after ) moves behind the opening brace, so the line ends with that comment.
        assertEquals("while (x) { // loop\n    f();\n}\n", print(tree, 1));
    }

    @Test
    public void operandChainOfAnExceededGroupBreaksBeforeTheOperator()
        throws IOException
    {
        JavaNode chain = node(144, "|", node(144, "|", node(144, "|", node(60, "firstCondition"),
            node(60, "secondCondition")), node(60, "thirdCondition")), node(60, "fourthCondition"));
        JavaNode tree = node(123, "while", node(63, "("), chain, node(109, ")"), block(statement("f")));
        set(ConventionKeys.LINE_LENGTH, 40);
        // At 40, the 77-character first line still does not wrap while LINE_WRAP_PARAMS_EXCEED is
        // off.
        assertEquals("while (firstCondition | secondCondition | thirdCondition | fourthCondition) {",
            print(tree, 1).split("\n")[0]);

        set(ConventionKeys.LINE_WRAP_PARAMS_EXCEED, true);
        // With that setting on, the chain breaks before the operator that would pass 40: while
        // (firstCondition | secondCondition is 39 characters, and adding | thirdCondition would
        // reach 56.
        assertEquals("while (firstCondition | secondCondition\n    | thirdCondition | fourthCondition) {\n    f();\n}\n",
            print(tree, 1));
    }

    @Test
    public void thrownTypeNamesAreCollectedOnceInFirstSeenOrder()
    {
        JavaNode excluded = thrown("Hidden");
        // A node whose hidden-before comment turns formatting off is skipped, along with its type
        // name.
        excluded.setHiddenBefore(comment("// " + PrinterContext.FORMATTER_OFF));
        JavaNode tree = node(12, "{", thrown("B"), thrown("A"), thrown("B"), excluded, node(8, "}"));
        List names = new ArrayList();
        new TypeNameCollector(names).walk(tree);
        // Duplicates are dropped and first-seen order is kept, so B, A, B gives B, A.
        assertEquals(Arrays.asList("B", "A"), names);
    }

    static JavaNode thrown(String type)
    {
        return node(129, "throw", node(62, "", node(168, "new", node(60, type))));
    }
}
