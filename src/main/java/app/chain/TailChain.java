package app.chain;

import com.google.zxing.common.BitArray;

/**
 * A binary-shift run: the shift code 31 in 5 bits, the byte count (5 bits up to 31, else 5 zero
 * bits and the count less 31 in 11 bits), then bytes offset to offset + length - 1, 8 bits each.
 */
final class TailChain extends Chain {
  private final int offset;
  private final int length;

  TailChain(Chain parent, int offset, int length) {
    super(parent);
    this.offset = offset;
    this.length = length;
  }

  @Override
  public void write(BitArray output, byte[] bytes) {
    if (parent != null) {
      parent.write(output, bytes);
    }
    output.appendBits(31, 5);
    if (length <= 31) {
      output.appendBits(length, 5);
    } else {
      output.appendBits(0, 5);
      output.appendBits(length - 31, 11);
    }
    for (int i = offset; i < offset + length; i++) {
      output.appendBits(bytes[i] & 0xFF, 8);
    }
  }
}
