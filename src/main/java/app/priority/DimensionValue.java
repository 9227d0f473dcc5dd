package app.priority;

/**
 * A preview resolution handed to a PreviewListener.
 */
public class DimensionValue {
}
