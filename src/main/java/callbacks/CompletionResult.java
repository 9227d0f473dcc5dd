package callbacks;

/**
 * The result a CompletionCallback receives when the work ends.
 */
public class CompletionResult {
}
