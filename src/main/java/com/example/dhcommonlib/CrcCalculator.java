package com.example.dhcommonlib;

import java.util.zip.CRC32;

/**
 * CRC32 of the first bytes of a buffer, for the smart-config packets.
 */
public class CrcCalculator {

    public long getCrc32(byte[] data, int length) {
        CRC32 crc = new CRC32();
        crc.update(data, 0, length);
        return crc.getValue();
    }
}
