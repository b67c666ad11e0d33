package app.codec;

/** The message codec a channel's calls are encoded with. */
public enum Codec {
  STANDARD
}
