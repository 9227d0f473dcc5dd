package bitmap;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BitmapDecoderTest {

    private static byte[] png(int width, int height) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    @Test
    public void sampleSizeHalvesWhileBothSidesStayAtLeastTheRequest() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = 3000;
        options.outHeight = 4000;
        assertEquals(4, SampleSizeCalculator.instance.calculateInSampleSize(options, 750, 1000));
        assertEquals(2, SampleSizeCalculator.instance.calculateInSampleSize(options, 751, 1000));
        assertEquals(1, SampleSizeCalculator.instance.calculateInSampleSize(options, 0, 1000));
    }

    @Test
    public void decodesBytesAndFilesShrunkTowardTheRequestedSize() throws Exception {
        byte[] data = png(400, 300);
        Bitmap small = ByteArrayDecoder.instance.decodeSampled(data, 100, 75);
        assertEquals(100, small.getWidth());
        assertEquals(75, small.getHeight());

        File file = File.createTempFile("decode", ".png");
        Files.write(file.toPath(), data);
        Bitmap half = FileDecoder.instance.decodeSampled(file.getPath(), 150, 150);
        assertEquals(200, half.getWidth());
        assertEquals(150, half.getHeight());

        Bitmap full = ByteArrayDecoder.instance.decodeSampled(data, 0, 0);
        assertEquals(400, full.getWidth());
        assertEquals(Bitmap.Config.RGB_565, full.getConfig());
    }
}
