package com.alsania.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.ImageView;

import com.talrivan.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The star counter of the room messages spells a number in digit images, most significant first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DigitCounterTest {

    private final DigitImageBuilder builder = new DigitImageBuilder(RuntimeEnvironment.getApplication());

    private List<Integer> images(int number, boolean alt) {
        List<Integer> ids = new ArrayList<>();
        for (ImageView view : builder.build(number, alt)) {
            ids.add(shadowOf(view.getDrawable()).getCreatedFromResId());
        }
        return ids;
    }

    @Test
    public void digitsTakeTheSizeOfTheirRangeAndFiveDigitsShowAsNineThousandNineHundredNinetyNinePlus() {
        assertEquals(Arrays.asList(R.drawable.g7, R.drawable.b0), images(7, false));
        assertEquals(Arrays.asList(R.drawable.h7, R.drawable.J, R.drawable.H, R.drawable.P), images(208, false));
        assertEquals(Arrays.asList(R.drawable.h7, R.drawable.Q, R.drawable.Q, R.drawable.Q, R.drawable.Q, R.drawable.G),
                images(12345, false));
    }

    @Test
    public void theOtherStyleHasNoLeadingMark() {
        assertEquals(Arrays.asList(R.drawable.a7, R.drawable.W6), images(40, true));
    }
}
