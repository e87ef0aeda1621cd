/*
 * Holds, as string constants, the names under which code convention settings are stored, so the
 * printers can look them up through Convention.getBoolean or Convention.getInt. Those getters read
 * the stored string for the key, trim it and parse it, and return the caller's default when the
 * key is not set. Each key is the constant's name in lower case with underscores turned into dots,
 * and the constants are sorted by name.
 */
package de.belvera.jalopy.storage;

/**
 * The keys of the code convention settings that the printers read.
 */
public final class ConventionKeys
{
    //~ Static variables/initializers --------------------------------------------------------

    public static final String ANON_ALIGN_VALUES_WHEN_EXCEEDS = "anon.align.values.when.exceeds";
    /**
     * The string, not the constant name, is what is looked up in the stored convention. Renaming a
     * string makes settings saved under the old key unreachable, so every lookup falls back to the
     * caller's default without any error.
     */
    public static final String ANON_DEF_ALIGN_VALUES_WHEN_EXCEEDS = "anon.def.align.values.when.exceeds";
    public static final String ANON_DEF_LCURLY_NO_NEW_LINE = "anon.def.lcurly.no.new.line";
    public static final String ANON_LCURLY_NO_NEW_LINE = "anon.lcurly.no.new.line";
    public static final String BRACE_ADD_COMMENT = "brace.add.comment";
    public static final String BRACE_EMPTY_CUDDLE = "brace.empty.cuddle";
    public static final String BRACE_EMPTY_INSERT_STATEMENT = "brace.empty.insert.statement";
    public static final String BRACE_NEWLINE_LEFT = "brace.newline.left";
    public static final String BRACE_NEWLINE_RIGHT = "brace.newline.right";
    public static final String BRACE_REMOVE_BLOCK = "brace.remove.block";
    public static final String BRACE_REMOVE_DO_WHILE = "brace.remove.do.while";
    public static final String BRACE_REMOVE_FOR = "brace.remove.for";
    public static final String BRACE_REMOVE_IF_ELSE = "brace.remove.if.else";
    public static final String BRACE_REMOVE_WHILE = "brace.remove.while";
    public static final String BRACE_TREAT_DIFFERENT = "brace.treat.different";
    public static final String ENUM_ALIGN_VALUES_WHEN_EXCEEDS = "enum.align.values.when.exceeds";
    public static final String ENUM_LCURLY_NO_NEW_LINE = "enum.lcurly.no.new.line";
    public static final String INDENT_CONTINUATION_BLOCK = "indent.continuation.block";
    public static final String INDENT_DEEP = "indent.deep";
    public static final String INDENT_LABEL = "indent.label";
    public static final String INDENT_SIZE_BRACE_CUDDLED = "indent.size.brace.cuddled";
    /**
     * A value stored under an int key must parse as a decimal integer after trimming, or getInt
     * throws NumberFormatException. A boolean key reads true only for "true" in any case, and
     * anything else reads false.
     */
    public static final String LINE_LENGTH = "line.length";
    public static final String LINE_WRAP_AFTER_LABEL = "line.wrap.after.label";
    public static final String LINE_WRAP_AFTER_LEFT_PAREN = "line.wrap.after.left.paren";
    public static final String LINE_WRAP_BEFORE_RIGHT_PAREN = "line.wrap.before.right.paren";
    public static final String LINE_WRAP_PARAMS_EXCEED = "line.wrap.params.exceed";
    public static final String LINE_WRAP_PAREN_GROUPING = "line.wrap.paren.grouping";
    public static final String PADDING_BITWISE_OPERATORS = "padding.bitwise.operators";
    public static final String PADDING_PAREN = "padding.paren";
    public static final String PADDING_SHIFT_OPERATORS = "padding.shift.operators";

    //~ Constructors -------------------------------------------------------------------------

    private ConventionKeys()
    {
    }
}
