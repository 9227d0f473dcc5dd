package model;

/**
 * One of the two pictures of the three-seat layout (glrender.PreviewRenderer): its path and the
 * loaded resource, both empty when there is none.
 */
public class ModelEntry {
    public String name;
    public EffectResource resource;
}
