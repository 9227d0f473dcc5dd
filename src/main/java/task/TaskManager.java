package task;

/**
 * The owner of a finished task leaves LoadingDialogHelper's list of owners.
 */
public class TaskManager {
	public static void taskFinished(Object owner) {
		LoadingDialogHelper.dismiss(owner);
	}
}
