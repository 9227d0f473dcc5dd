package registry;

/**
 * The name of an effect or service in the pipeline; unique marks the keys of which one effect at
 * most runs. Keys are equal by name.
 */
public final class EffectKey {
    public final String name;
    public final boolean unique;

    EffectKey(String name, boolean unique) {
        this.name = name;
        this.unique = unique;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof EffectKey && ((EffectKey) o).name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
