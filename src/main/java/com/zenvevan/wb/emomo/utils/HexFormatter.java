package com.zenvevan.wb.emomo.utils;

/**
 * Byte to hex conversion.
 */
public class HexFormatter {

    /**
     * Lower-case only, so output never contains 'A' to 'F'.
     */
    private static final char[] DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };

    private HexFormatter() {
    }

    /**
     * One two-digit lower-case hex string per byte, e.g. {0x0F, (byte) 0xA1} gives {"0f", "a1"}.
     */
    public static String[] toSpacedHex(byte[] bytes) {
        // One entry per byte; an empty array gives an empty result.
        String[] hex = new String[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            // Masks away sign extension: (byte) 0xA1 is -95, and without the mask v >>> 4 would
            // index far past 15.
            int v = bytes[i] & 0xFF;
            hex[i] = new String(new char[]{DIGITS[v >>> 4], DIGITS[v & 0x0F]});
        }
        return hex;
    }
}
