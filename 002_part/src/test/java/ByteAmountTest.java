/*
 * Pins ByteAmount's unit steps and formatting: a value stays in a unit up to 1500 of it, moves to
 * the next unit above that, and shows two decimals from KB upward.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ByteAmountTest {

	@Test
	void eachUnitStartsAboveFifteenHundredOfTheSmallerOne() {
		assertEquals("1500 Bytes", ByteAmount.getReadableBytes(1500d));
		// 1501 bytes gives 1501 / 1000 = 1.501, shown as 1.50 KB, so each unit step is a factor of
		// 1000.
		assertEquals("1.50 KB", ByteAmount.getReadableBytes(1501d));
		assertEquals("1500.00 KB", ByteAmount.getReadableBytes(1500000d));
		assertEquals("1.50 MB", ByteAmount.getReadableBytes(1500001d));
		assertEquals("1500.00 MB", ByteAmount.getReadableBytes(1500000000d));
		assertEquals("2.00 GB", ByteAmount.getReadableBytes(2000000000d));
		assertEquals("2000.00 GB", ByteAmount.getReadableBytes(2e12));
	}

	@Test
	void intOverloadTruncatesBytesAndFormatsLargerUnits() {
		assertEquals("999 Bytes", ByteAmount.getReadableBytes(999));
		assertEquals("0 Bytes", ByteAmount.getReadableBytes(0));
		assertEquals("2.50 KB", ByteAmount.getReadableBytes(2500));
		assertEquals("0.50", FloatFormat.getReadableFloat(0.5f));
	}
}
