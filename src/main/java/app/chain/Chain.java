/*
 * Models a chain of nodes linked through a final parent reference. appendHead and appendTail each
 * return a new node whose parent is the receiver, and subclasses write into a zxing BitArray.
 */
package app.chain;

import com.google.zxing.common.BitArray;

public abstract class Chain {
  public static final Chain EMPTY = new HeadChain(null, 0, 0);
  public final Chain parent;

  public Chain(Chain parent) {
    this.parent = parent;
  }

  public final Chain appendHead(int offset, int length) {
    return new HeadChain(this, offset, length);
  }

  public final Chain appendTail(int offset, int length) {
    return new TailChain(this, offset, length);
  }

  public abstract void write(BitArray output, byte[] bytes);

  public final Chain getParent() {
    return parent;
  }
}
