package com.jalvitro.equipinvmgr.log;

import com.jalvitro.equipinvmgr.api.post.ApiPostLog;
import com.jalvitro.equipinvmgr.dialogcreator.DialogCreator;
import com.jalvitro.equipinvmgr.object.Log;

/**
 * Log writer class. It posts logs through the API.
 */
public class LogWriter
{
    /**
     * Program id sent with every log entry written through this class.
     */
    public static final String LOG_PROG_ID = "HT";

    /**
     * Write log.
     * @param logDiv The log division.
     * @param title A title of bulk string.
     * @param message A message of bulk string.
     */
    public static void write(Log.LOG_DIV logDiv, String title, String message)
    {
        try
        {
            // Posting is asynchronous; the callback shows an error dialog with the response when
            // the post fails.
            ApiPostLog.executeAsync
            (
                    new Log(LOG_PROG_ID, logDiv.getId(), title, message)
                    ,
                    response ->
                            DialogCreator.createErrorDialog
                            (
                                    logDiv + "ログ記録失敗",
                                    "ログの記録に失敗しました。"
                                            + "\nログ種別:" + logDiv
                                            + "\n\n" + response
                            )
                                    .show()
            );
        }
        catch(Exception e)
        {
            // Covers failures raised while starting the post; failures after it starts reach the
            // callback instead. Either way the user sees a dialog rather than an exception.
            DialogCreator.createErrorDialog
            (
                    logDiv + "ログ記録失敗",
                    "ログの記録に失敗しました。"
                            + "\nログ種別:" + logDiv
                            + "\n\n" + e.getMessage()
            )
                    .show();
        }
    }

    /**
     * Write a message log.
     * @param title A title of bulk string.
     * @param message A message of bulk string.
     */
    public static void writeMessageLog(String title, String message)
    {
        // The wrappers below differ only in the log division passed to write.
        write(Log.LOG_DIV.MESSAGE, title, message);
    }

    /**
     * Write an information log.
     * @param title A title of bulk string.
     * @param message A message of bulk string.
     */
    public static void writeInformationLog(String title, String message)
    {
        write(Log.LOG_DIV.INFORMATION, title, message);
    }

    /**
     * Write a warning log.
     * @param title A title of bulk string.
     * @param message A message of bulk string.
     */
    public static void writeWarningLog(String title, String message)
    {
        write(Log.LOG_DIV.WARNING, title, message);
    }

    /**
     * Write an error log.
     * @param title A title of bulk string.
     * @param message A message of bulk string.
     */
    public static void writeErrorLog(String title, String message)
    {
        write(Log.LOG_DIV.ERROR, title, message);
    }

    /**
     * Write an other log.
     * @param title A title of bulk string.
     * @param message A message of bulk string.
     */
    public static void writeOtherLog(String title, String message)
    {
        write(Log.LOG_DIV.OTHER, title, message);
    }
}
