/*
 * Catches any uncaught exception in the process and renders its stack trace to text. When
 * Logger2.enabled is set, it appends the trace and a minute-precision timestamp line to
 * errorlog.txt under the external cache path. It then ends the process. install must be called
 * before it takes effect.
 */
package app.util;

import android.content.Context;

import com.alsania.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static CrashHandler instance;


    /**
     * Returns the stored instance when one is set, otherwise a fresh handler on each call; context
     * is not read.
     */
    public static CrashHandler getInstance(Context context) {
        if (instance != null) {
            return instance;
        }
        return new CrashHandler();
    }

    public void install(){
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {

        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            // Closing the writer flushes the trace into os, so os.toString below sees all of it.
            PrintWriter pw = new PrintWriter(os);
            ex.printStackTrace(pw);
            pw.close();

            if (Logger2.enabled) {
                //创建StringBuilder
                StringBuilder sb = new StringBuilder();
                sb.append(os.toString());

                FileWriter writer = null;
                try {
                    //获取系统时间
                    Date date = new Date();
                    DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

                    //插入时间
                    sb.append("===========================")
                            .append(format.format(date))
                            .append("============================")
                            .append("\n\n");

                    File catchedPath = new File(Utils.getExternalCachePath(), "errorlog.txt");

                    // Append mode keeps earlier crash logs; write errors are caught here, so the
                    // exit below is still reached.
                    writer = new FileWriter(catchedPath, true);
                    writer.write(sb.toString());
                    writer.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (writer != null) {
                            writer.close();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            os.close();

            // Ends the process with status 0 whether or not the log was written or logging was
            // enabled.
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
