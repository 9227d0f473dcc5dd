/*
 * Copies an InputStream into a file in two ways. writeStreamToFile overwrites the file using a 1
 * KB buffer and turns an IOException into a RuntimeException. appendStreamToFile appends through a
 * 512 KB buffered stream and reports success as a boolean. Both close the input stream as well as
 * the output, so the caller gives up the stream it passes in.
 */
package app.util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class FileStreams {
    /**
     * Write the InputStream directly to the local file.
     */
    public static final void writeStreamToFile(InputStream inputStream, File outFile) {
        FileOutputStream outputStream = null;
        try {
            // The single-argument constructor truncates any existing file before writing.
            outputStream = new FileOutputStream(outFile);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
            outputStream.close();
            inputStream.close();
        } catch (IOException e) {
            // The finally block still runs before the wrapped exception propagates, so both
            // streams get a close attempt on failure.
            throw new RuntimeException(e);
        } finally {
            try {
                if (outputStream != null)
                    outputStream.close();
                if (inputStream != null)
                    inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Append the InputStream directly to the local files
     */
    public static boolean appendStreamToFile(InputStream inputStream, File outFile) {
        boolean result = false;
        OutputStream out = null;
        try {
            // The true flag appends to existing content, so repeated calls can build one file from
            // successive streams.
            out = new BufferedOutputStream(new FileOutputStream(outFile, true), 512 * 1024);
            byte[] buffer = new byte[512 * 1024];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            // Only a loop that reaches end of stream sets the result, so any IOException leaves it
            // false.
            result = true;
        } catch (IOException e) {
            // An interrupted transfer leaves an incomplete file behind, so it is deleted
            if (e.toString().contains("InterruptedIOException") || e.toString().contains("InterruptedException") || e.toString().contains("SocketException")) {
                if (outFile != null && outFile.exists()) {
                    outFile.delete();
                }
            }
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
