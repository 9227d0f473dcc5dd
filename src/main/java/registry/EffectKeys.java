package registry;

/** Makes the keys of effects and services. */
public final class EffectKeys {
    private EffectKeys() {
    }

    public static EffectKey create(String name) {
        return new EffectKey(name, false);
    }

    public static EffectKey create(String name, boolean unique) {
        return new EffectKey(name, unique);
    }
}
