package task;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alsania.ui.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs RequestTasks off the main thread and hands each reply back to its owner: an owner registers
 * before its tasks (register/show), a reply goes to the registered owner that the task's
 * "activityName" names (else to the context the task was started with) as refresh(code, map) on a
 * BaseActivity or onResult(code, map) on a ResultCallback; an owner that has taken its reply, or is
 * destroyed, leaves the list (dismiss and its other names).
 */
public class LoadingDialogHelper {
	private static final List<Object> owners = new ArrayList<Object>();
	private static final List<RequestTask> running = new ArrayList<RequestTask>();
	private static final ExecutorService executor = Executors.newCachedThreadPool();

	public static void register(Object owner) {
		synchronized (owners) {
			if (owner != null && !owners.contains(owner)) {
				owners.add(owner);
			}
		}
	}

	public static void show(Object owner) {
		register(owner);
	}

	public static void dismiss(Object owner) {
		synchronized (owners) {
			owners.remove(owner);
		}
	}

	/** Called by ApiRequestTask once the reply of the task is posted. */
	public static void dismiss(RequestTask task) {
		synchronized (running) {
			running.remove(task);
		}
	}

	public static void unregister(Object owner) {
		dismiss(owner);
	}

	public static void release(Object owner) {
		dismiss(owner);
	}

	public static void hide(Object owner) {
		dismiss(owner);
	}

	public static void hideLoading(Object owner) {
		dismiss(owner);
	}

	public static void finishTask(Object owner) {
		dismiss(owner);
	}

	public static void execute(RequestTask task, Context context) {
		execute(task, context, new ReplyHandler(context));
	}

	public static void execute(RequestTask task, Context context, Handler handler) {
		synchronized (running) {
			running.add(task);
		}
		executor.execute(new ApiRequestTask(context, handler, task));
	}

	public static void addTask(RequestTask task, Context context) {
		execute(task, context);
	}

	public static void submit(RequestTask task, Context context) {
		execute(task, context);
	}

	public static void executeTask(RequestTask task, Context context) {
		execute(task, context);
	}

	public static void addTaskWithHandler(RequestTask task, Context context, Handler handler) {
		execute(task, context, handler != null ? handler : new ReplyHandler(context));
	}

	/** The owner a reply goes to: the registered one named by the task, else the starting context. */
	static Object findOwner(Object activityName, Context context) {
		synchronized (owners) {
			if (activityName != null) {
				for (Object owner : owners) {
					if (owner.getClass().getSimpleName().equals(activityName)) {
						return owner;
					}
				}
			}
		}
		return context;
	}

	static class ReplyHandler extends Handler {
		private final Context context;

		ReplyHandler(Context context) {
			super(Looper.getMainLooper());
			this.context = context;
		}

		@Override
		public void handleMessage(Message msg) {
			HashMap<?, ?> result = (HashMap<?, ?>) msg.obj;
			Object owner = findOwner(result != null ? result.get("activityName") : null, context);
			if (owner instanceof Activity && ((Activity) owner).isFinishing()) {
				return;
			}
			if (owner instanceof BaseActivity) {
				((BaseActivity) owner).refresh(msg.what, result);
			} else if (owner instanceof ResultCallback) {
				((ResultCallback) owner).onResult(msg.what, result);
			}
		}
	}
}
