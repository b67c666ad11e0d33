/*
 * Checks how a Chain of runs writes Aztec bits into a BitArray from the source bytes. Runs come
 * out oldest first, and binary shifts use a 5-bit length, or an 11-bit extension when the run is
 * longer than 31 bytes.
 */
package app.chain;

import static org.junit.Assert.assertEquals;

import com.google.zxing.common.BitArray;
import org.junit.Test;

public class ChainTest {

  @Test
  public void writesRunsOldestFirst() {
    byte[] bytes = {(byte) 0xA0, 0x41, 0x42};
    BitArray output = new BitArray();
    // Expects the head's four bits first, then the tail's binary shift: a 5-bit 31, the length 2,
    // and the bytes at offsets 1 and 2.
    Chain.EMPTY.appendHead(0, 4).appendTail(1, 2).write(output, bytes);

    BitArray expected = new BitArray();
    expected.appendBits(0b1010, 4);
    expected.appendBits(31, 5);
    expected.appendBits(2, 5);
    expected.appendBits(0x41, 8);
    expected.appendBits(0x42, 8);
    assertEquals(expected, output);
  }

  @Test
  public void longBinaryShiftCountsInElevenBits() {
    BitArray output = new BitArray();
    Chain.EMPTY.appendTail(0, 40).write(output, new byte[40]);

    BitArray expected = new BitArray();
    expected.appendBits(31, 5);
    // 40 bytes is more than 31, so the 5-bit length is 0 and is followed by 40 - 31 = 9 in 11
    // bits.
    expected.appendBits(0, 5);
    expected.appendBits(9, 11);
    for (int i = 0; i < 40; i++) {
      expected.appendBits(0, 8);
    }
    assertEquals(expected, output);
  }
}
