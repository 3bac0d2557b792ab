package app.influence;

/**
 * The kind of an outcome given to OutcomeCallback; only named, nothing reads it.
 */
public enum OutcomeKind {
}
