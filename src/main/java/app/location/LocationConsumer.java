package app.location;

/** A receiver of a location fix, handed to LocationResultHandler. */
public interface LocationConsumer {
}
