/*
 * Static helpers: binary searches over the first size elements of a sorted int or long array, an
 * equality test that accepts nulls, and array sizing that rounds a byte count up to the form 2^i −
 * 12.
 */
package unnamed;

public class ArrayUtils {
	public static final int[] EMPTY_INTS = new int[0];

	public static final long[] EMPTY_LONGS = new long[0];

	public static final Object[] EMPTY_OBJECTS = new Object[0];

	public static int binarySearchInt(int[] array, int size, int value)
	{
		int lo = 0, hi = size - 1;
		while (lo <= hi) {
			final int mid = (lo + hi) >>> 1;
			final int midVal = array[mid];

			if (midVal < value) {
				lo = mid + 1;
			} else if (midVal > value) {
				hi = mid - 1;
			} else {
				return mid;  // value found
			}
		}
		// The complement of the insertion point is always negative. Searching 5 in [1, 3, 7] moves
		// lo to 2, then hi to 1, and returns ~2 = -3.
		return ~lo;  // value not present
	}

	public static int binarySearchLong(long[] array, int size, long value)
	{
		int lo = 0, hi = size - 1;
		while (lo <= hi) {
			final int mid = (lo + hi) >>> 1;
			final long midVal = array[mid];

			if (midVal < value) {
				lo = mid + 1;
			} else if (midVal > value) {
				hi = mid - 1;
			} else {
				return mid;  // value found
			}
		}
		return ~lo;  // value not present
	}

	public static boolean objectsEqual(Object a, Object b) {
		return a == b || (a != null && a.equals(b));
	}

	public static int idealIntArraySize(int need) {
		return idealByteArraySize(need * 4) / 4;
	}

	public static int idealLongArraySize(int need) {
		return idealByteArraySize(need * 8) / 8;
	}

	/**
	 * Rounds need up to the smallest 2^i − 12 from i = 4 upward. For example, a need of 100 passes
	 * 4, 20 and 52 and returns 116 (128 − 12).
	 */
	public static int idealByteArraySize(int need) {
		for (int i = 4; i < 32; i++)
			if (need <= (1 << i) - 12)
				return (1 << i) - 12;

		return need;
	}

}
