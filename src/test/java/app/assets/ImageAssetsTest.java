/*
 * Checks, under Robolectric, that each ImageAssets getter decodes a fresh Bitmap of fixed size at
 * 320 density, that the public text constants are Base64 PNG data, and that the private decoder
 * lets malformed Base64 errors reach the caller.
 */
package app.assets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.util.Base64;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageAssetsTest {

    /**
     * Calls the getter twice, so the final identity check fails if a getter caches and reuses one
     * Bitmap.
     */
    private static void assertDecodes(Supplier<Bitmap> getter, int width, int height) {
        final Bitmap bitmap = getter.get();
        assertNotNull(bitmap);
        assertEquals(width, bitmap.getWidth());
        assertEquals(height, bitmap.getHeight());
        assertEquals(320, bitmap.getDensity());
        assertNotSame(bitmap, getter.get());
    }

    @Test
    public void gettersDecodeEachImageAfreshAt320Dpi() {
        assertDecodes(ImageAssets::getLOGO, 126, 126);
        assertDecodes(ImageAssets::getCcPlay, 283, 127);
        assertDecodes(ImageAssets::getNOTICE, 286, 97);
        assertDecodes(ImageAssets::getDownloadBtnBg, 42, 40);
    }

    @Test
    public void publicTextIsBase64Png() {
        final byte[] signature = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'};
        for (String text : new String[] {ImageAssets.LOGO, ImageAssets.CC_PLAY, ImageAssets.NOTICE}) {
            // Arrays.copyOf pads with zeros when the decoded data is under 8 bytes, so short data
            // fails the comparison instead of throwing.
            assertArrayEquals(signature, Arrays.copyOf(Base64.decode(text, Base64.DEFAULT), 8));
        }
    }

    @Test
    public void malformedBase64ThrowsToTheCaller() throws Exception {
        final Method getBitmap = ImageAssets.class.getDeclaredMethod("getBitmap", String.class);
        getBitmap.setAccessible(true);
        try {
            // The null receiver works because getBitmap is static; reflection wraps whatever it
            // throws in InvocationTargetException, hence the cause check below.
            getBitmap.invoke(null, "QUJD=A");
            throw new AssertionError("bad padding was accepted");
        } catch (InvocationTargetException e) {
            assertTrue(e.getCause() instanceof IllegalArgumentException);
        }
    }
}
