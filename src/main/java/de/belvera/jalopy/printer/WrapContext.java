package de.belvera.jalopy.printer;

/**
 * The state of one group of wrapped operands.
 */
final class WrapContext
{
    //~ Instance variables -------------------------------------------------------------------

    /** The wrap depth that the group starts at. */
    final int depth;

    /** Set when the group exceeded the maximal line length. */
    boolean exceeded;

    //~ Constructors -------------------------------------------------------------------------

    WrapContext(int depth)
    {
        // The depth stays fixed for the group; exceeded starts out false.
        this.depth = depth;
    }
}
