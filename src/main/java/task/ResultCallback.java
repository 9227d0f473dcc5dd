package task;

/**
 * A non-activity owner of RequestTasks (a service): LoadingDialogHelper hands it each reply as
 * (request code, result map).
 */
public interface ResultCallback {
	void onResult(Object... results);
}
