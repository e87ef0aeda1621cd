package de.belvera.jalopy.printer;

/**
 * {@link ThreadLocal} that provides {@link PrinterContext.Holder} objects.
 *
 * @see     PrinterContext.Holder
 */
class PrinterStateLocal
    extends ThreadLocal
{
    //~ Constructors -------------------------------------------------------------------------

    /**
     * Creates a new {@link PrinterStateLocal PrinterStateLocal} object.
     */
    PrinterStateLocal(PrinterContext context)
    {
        // The context argument is not kept; every holder comes from initialValue alone.
        super();
    }

    //~ Methods ------------------------------------------------------------------------------

    protected Object initialValue()
    {
        // Each thread gets its own fresh holder, so formatting runs on separate threads never
        // share printer state.
        return new PrinterContext.Holder();
    }
}
