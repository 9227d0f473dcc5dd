package app.resource;

/** What WeakActivityHolder.dismissProgress hands back (nothing: it returns null). */
public interface ResourceCallback {
}
