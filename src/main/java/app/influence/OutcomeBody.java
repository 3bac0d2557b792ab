package app.influence;

/**
 * The body of an outcome in an OutcomeSource; only named, nothing reads it.
 */
public class OutcomeBody {
}
