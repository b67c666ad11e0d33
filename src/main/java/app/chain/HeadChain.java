package app.chain;

import com.google.zxing.common.BitArray;

/** A plain bit run: bits offset to offset + length - 1 of the bytes, most significant bit first. */
final class HeadChain extends Chain {
  private final int offset;
  private final int length;

  HeadChain(Chain parent, int offset, int length) {
    super(parent);
    this.offset = offset;
    this.length = length;
  }

  @Override
  public void write(BitArray output, byte[] bytes) {
    if (parent != null) {
      parent.write(output, bytes);
    }
    for (int bit = offset; bit < offset + length; bit++) {
      output.appendBit(((bytes[bit >> 3] >> (7 - (bit & 7))) & 1) != 0);
    }
  }
}
