package unnamed;

import java.nio.charset.Charset;

public final class ByteUtils {

    /** UTF-8 charset */
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Does internal test for byte arrays
     * @param a an array
     * @param aOffset an offset inside array a relative to index 0
     * @param b another array
     * @param bOffset an offset inside array b relative to index 0
     * @param len length of sub-array
     * @return true if sub-array of a matches sub-array of b
     */
    public static boolean regionMatches(byte[] a, int aOffset, byte[] b, int bOffset, int len) {
        // No bounds check is done here. An out-of-range offset or len throws
        // ArrayIndexOutOfBoundsException. A len of zero or less returns true.
        for (int i = 0; i < len; i++) {
            if (a[i + aOffset] != b[i + bOffset]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Ensures that offset and count are valid for an array of length size. Throws
     * ArrayIndexOutOfBoundsException otherwise.
     *
     * @param size the size of the array (length)
     * @param offset the offset in the array
     * @param count the amount counted from the offset
     */
    public static void checkOffsetAndCount(long size, long offset, long count) {
        // OR-ing offset and count gives a negative result if either is negative. Writing size -
        // offset < count avoids the overflow that offset + count could cause.
        if ((offset | count) < 0L || offset > size || size - offset < count) {
            throw new ArrayIndexOutOfBoundsException(String.format("size=%s offset=%s byteCount=%s", size, offset, count));
        }
    }

    /**
     * Rethrows a throwable without declaring it
     * @param t a throwable
     */
    public static void sneakyThrow(Throwable t) {
        // The type argument RuntimeException lets a checked exception pass without a throws
        // clause. The cast is erased, so t is thrown unchanged.
        ByteUtils.<RuntimeException>sneakyThrow2(t);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void sneakyThrow2(Throwable t) throws T { throw (T)t; }

    /**
     * @param x an int
     * @return x with its byte order reversed
     */
    public static int reverseInt(int x) {
        // Example: 0x11223344 becomes 0x44332211. The >>> 24 keeps the top byte from being
        // sign-extended.
        return ((x & 0xff) << 24 | (x & -256) >>> 24 | (x & 0xff0000) >>> 8 | (x & 0xff00) << 8);
    }

    /**
     * @param x a short
     * @return x with its byte order reversed
     */
    public static short reverseShort(short x) {
        // Masking to 16 bits stops sign extension from leaking high bits into the shift.
        int i = x & 0xffff;
        return (short) (((i & 0xff) << 8) | ((i & 0xff00) >>> 8));
    }
}
