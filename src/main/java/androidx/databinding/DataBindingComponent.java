package androidx.databinding;

/**
 * The app's binding component. The data-binding compiler writes this interface with one getter
 * per instance binding adapter; the app's layouts use none, so it declares no member.
 */
public interface DataBindingComponent {
}
