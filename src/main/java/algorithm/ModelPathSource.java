package algorithm;

/** Where an algorithm task finds its model files. */
public interface ModelPathSource {
    String getModelPath();
}
