/*
 * Keeps a Context together with two ten-entry arrays of drawable resource ids and an initially
 * empty list, all set when the object is built; the constructor only stores the context and
 * creates the list.
 */
package app.animation;

import android.content.Context;

import com.talrivan.live.R;

import java.util.ArrayList;
import java.util.List;

public final class FrameResources {
    private Context context;
    /**
     * Both arrays are fixed at field initialisation, hold ten ids each, and list them in matching
     * positions.
     */
    private final int[] firstFrameIds = new int[]{R.drawable.B0, R.drawable.D0,
                R.drawable.F0, R.drawable.H0, R.drawable.J0,
                R.drawable.L0, R.drawable.N0, R.drawable.P0,
                R.drawable.R0, R.drawable.T0};
    private final int[] secondFrameIds = new int[]{R.drawable.C0, R.drawable.E0,
                R.drawable.G0, R.drawable.I0, R.drawable.K0,
                R.drawable.M0, R.drawable.O0, R.drawable.Q0,
                R.drawable.S0, R.drawable.U0};
    private final List items;

    public FrameResources(Context context) {
        this.context = context;
        this.items = new ArrayList();
    }
}
