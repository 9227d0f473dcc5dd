package algorithm;

import android.util.Size;

/** One frame handed to an algorithm task: its texture and size. */
public class ProcessInput {
    public int texture;
    public Size size;

    public ProcessInput(int texture, Size size) {
        this.texture = texture;
        this.size = size;
    }
}
