package de.belvera.jalopy.printer;

/**
 * A saved indentation level.
 */
final class IndentMemento
{
    //~ Instance variables -------------------------------------------------------------------

    final int level;

    //~ Constructors -------------------------------------------------------------------------

    IndentMemento(int level)
    {
        // Fixed at creation; restore finds a memento by identity, so two mementos with the same
        // level are still different.
        this.level = level;
    }
}
