package pipeline;

/** The texture an effect hands on. */
public class EffectResult {
    public int outputTexture;

    public EffectResult(int outputTexture) {
        this.outputTexture = outputTexture;
    }
}
