package com.mm.android.lc.smartConfig;

import java.util.zip.CRC32;

/**
 * CRC-32 of the Wi-Fi configuration packet that LinkIPC appends to it.
 */
public class Checksum {
    public long compute(byte[] data, int length) {
        CRC32 crc = new CRC32();
        crc.update(data, 0, length);
        return crc.getValue();
    }
}
