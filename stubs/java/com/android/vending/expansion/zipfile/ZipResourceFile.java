/*
 * Stand-in for the Play expansion-file zip library's ZipResourceFile (not served by any registry).
 * It reads the zip's central directory and hands out descriptors for stored (uncompressed)
 * entries, which is how expansion files keep their media.
 */
package com.android.vending.expansion.zipfile;

import android.content.res.AssetFileDescriptor;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * This stub offers entries only as file descriptors; the expansion library's ZipResourceFile also
 * opens them as streams through getInputStream.
 */
public class ZipResourceFile {
    private static final int END_OF_CENTRAL_DIRECTORY = 0x06054b50;
    private static final int CENTRAL_DIRECTORY_ENTRY = 0x02014b50;

    private final File file;
    /** Entry name to {data offset, length}, for stored entries only. */
    private final Map<String, long[]> entries = new HashMap<>();

    public ZipResourceFile(String path) throws IOException {
        file = new File(path);
        try (RandomAccessFile zip = new RandomAccessFile(file, "r")) {
            int tail = (int) Math.min(zip.length(), 0xFFFF + 22);
            ByteBuffer end = read(zip, zip.length() - tail, tail);
            int eocd = tail - 22;
            while (eocd >= 0 && end.getInt(eocd) != END_OF_CENTRAL_DIRECTORY) {
                eocd--;
            }
            if (eocd < 0) {
                throw new IOException("not a zip file: " + path);
            }
            int count = end.getShort(eocd + 10) & 0xFFFF;
            ByteBuffer dir = read(zip, end.getInt(eocd + 16) & 0xFFFFFFFFL, end.getInt(eocd + 12));
            for (int i = 0, at = 0; i < count; i++) {
                if (dir.getInt(at) != CENTRAL_DIRECTORY_ENTRY) {
                    throw new IOException("bad central directory: " + path);
                }
                int method = dir.getShort(at + 10);
                long size = dir.getInt(at + 20) & 0xFFFFFFFFL;
                int nameLength = dir.getShort(at + 28) & 0xFFFF;
                int extraLength = dir.getShort(at + 30) & 0xFFFF;
                int commentLength = dir.getShort(at + 32) & 0xFFFF;
                long header = dir.getInt(at + 42) & 0xFFFFFFFFL;
                byte[] name = new byte[nameLength];
                dir.position(at + 46);
                dir.get(name);
                if (method == 0) {
                    ByteBuffer local = read(zip, header, 30);
                    long data = header + 30 + (local.getShort(26) & 0xFFFF) + (local.getShort(28) & 0xFFFF);
                    entries.put(new String(name, StandardCharsets.UTF_8), new long[] {data, size});
                }
                at += 46 + nameLength + extraLength + commentLength;
            }
        }
    }

    private static ByteBuffer read(RandomAccessFile zip, long offset, int length) throws IOException {
        byte[] bytes = new byte[length];
        zip.seek(offset);
        zip.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }

    /** A descriptor over the entry's bytes, or null if it is absent or compressed. */
    public AssetFileDescriptor getAssetFileDescriptor(String assetPath) {
        long[] entry = entries.get(assetPath);
        if (entry == null) {
            return null;
        }
        try {
            ParcelFileDescriptor pfd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            return new AssetFileDescriptor(pfd, entry[0], entry[1]);
        } catch (IOException e) {
            return null;
        }
    }
}
