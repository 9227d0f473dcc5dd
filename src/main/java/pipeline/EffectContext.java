package pipeline;

/** What the effects of one pipeline share when they are made (EffectRegistry.EffectFactory). */
public class EffectContext {
}
