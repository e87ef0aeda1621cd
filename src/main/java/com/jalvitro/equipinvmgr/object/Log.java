/*
 * Holds one log entry, with all four fields final and fixed at construction.
 */
package com.jalvitro.equipinvmgr.object;

public class Log {

    final public String progId;
    final public int div;
    final public String title;
    final public String message;

    public Log(String progId, int div, String title, String message)
    {
        this.progId = progId;
        this.div = div;
        this.title = title;
        this.message = message;
    }

    /**
     * Log stores div as a plain int, so getId supplies the code for a division; the codes jump
     * from 3 to 9 for OTHER.
     */
    public enum LOG_DIV {

        MESSAGE(0),
        INFORMATION(1),
        WARNING(2),
        ERROR(3),
        OTHER(9)
        ;

        private final int id;
        public int getId() { return id; }

        LOG_DIV(int id){
            this.id = id;
        }
    }

}
