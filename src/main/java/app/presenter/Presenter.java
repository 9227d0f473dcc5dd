package app.presenter;

/**
 * The logic half of a fragment; BaseBindingFragment.createPresenter hands one out (none by
 * default).
 */
public interface Presenter {
}
