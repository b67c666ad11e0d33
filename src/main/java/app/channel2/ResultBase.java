package app.channel2;

import app.codec.Codec;

/**
 * The argument readers every request shares; flags and values are read from the call's
 * arguments by name.
 */
public abstract class ResultBase implements MethodCallAccess {
  @Override
  public Codec getMessageCodec() {
    return Codec.STANDARD;
  }

  @Override
  public Boolean getBooleanArgument() {
    return argument("inTransaction");
  }

  @Override
  public Integer getIntegerArgument() {
    return argument("transactionId");
  }

  @Override
  public boolean isEnabled() {
    return Boolean.TRUE.equals(argument("continueOnError"));
  }

  @Override
  public boolean isFlagged() {
    return Boolean.TRUE.equals(argument("noResult"));
  }
}
