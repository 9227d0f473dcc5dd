/*
 * Packs a file or directory tree into a new zip archive: zipFile opens one stream, addToZip walks
 * the tree recursively adding one entry per regular file, and zipFile closes the stream even if
 * copying fails.
 */
package app.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public abstract class ZipUtil {

    public ZipUtil() {
    }

    public static void zipFile(File source, File target) throws IOException {
        ZipOutputStream zipOut = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(target), 0x100000));
        try {
            addToZip(source, zipOut, "");
        } finally {
            zipOut.close();
        }
    }

    public static void addToZip(File file, ZipOutputStream zipOut, String parentPath) throws IOException {
        // A blank parentPath keeps just the name; otherwise, for example, "docs" and "a.txt"
        // become "docs" + File.separator + "a.txt".
        String entryPath = parentPath + (parentPath.trim().length() != 0 ? File.separator + file.getName() : file.getName());
        String entryName = entryPath;
        int length;
        BufferedInputStream input;
        byte buffer[];
        // Directories get no entry of their own.
        if (file.isDirectory()) {
            File children[] = file.listFiles();
            for (File child : children) {
                addToZip(child, zipOut, entryName);
            }

        } else {
            buffer = new byte[0x100000];
            input = new BufferedInputStream(new FileInputStream(file), 0x100000);
            try {
                zipOut.putNextEntry(new ZipEntry(entryName));
                // Copies in 1 MiB chunks until read returns -1.
                while ((length = input.read(buffer)) != -1) {
                    zipOut.write(buffer, 0, length);
                }
            } finally {
                input.close();
            }
            zipOut.flush();
            // Finishes this entry before the next putNextEntry.
            zipOut.closeEntry();
        }
    }
}
