package binding;

/**
 * What a screen binds through data binding; BaseActivity.getDataBindingConfig gives none by default.
 */
public class DataBindingConfig {
}
