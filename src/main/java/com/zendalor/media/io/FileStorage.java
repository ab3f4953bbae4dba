/*
 * Keeps bytes in a RandomAccessFile opened for reading and writing, addressed by absolute
 * position. Both methods are synchronized because each one seeks and then reads or writes, and
 * another thread's seek in between would move the shared file pointer.
 */
package com.zendalor.media.io;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;

// Storage in a temporary file, deleted when the program ends. Bytes never written read as 0.
public class FileStorage implements Storage {

    protected RandomAccessFile file;

    public FileStorage(File path) throws IOException {
        file = new RandomAccessFile(path, "rw");
        path.deleteOnExit();
    }

    public synchronized void read(long position, byte[] bytes, int offset, int length) throws IOException {
        file.seek(position);
        int done = 0;
        while (done < length) {
            int n = file.read(bytes, offset + done, length - done);
            if (n < 0) {
                break;
            }
            done += n;
        }
        // Zero-fills whatever lies past the end of the file: reading 8 bytes with 5 left gives 3
        // trailing zeros.
        Arrays.fill(bytes, offset + done, offset + length, (byte) 0);
    }

    public synchronized void write(long position, byte[] bytes, int offset, int length) throws IOException {
        file.seek(position);
        file.write(bytes, offset, length);
    }
}
