package app.info;

/** Something that tells what it is in one line. */
public interface Describable {
    String describe();
}
