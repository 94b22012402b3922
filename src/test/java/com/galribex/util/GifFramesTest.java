/*
 * Checks GifFrames against a two-frame banner file and a GIF written by ImageIO, under Robolectric
 * with native graphics so that Bitmap pixels hold real decoded colours. Each test calls parse with
 * the GIF bytes and a target width and height, then reads frames through size, currentBitmap and
 * advance. The banner files are read by relative paths, so the tests must run from the project's
 * root.
 */
package com.galribex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GifFramesTest {
	private static final int PURPLE = 0xFF663399;
	private static final int ORANGE = 0xFFFF9933;

	@Test
	public void framesAreScaledAndFollowOneAnotherInTurn() throws Exception {
		// The banner is parsed to 160x25, and the next assertion expects bitmaps of exactly that
		// size.
		GifFrames gif = GifFrames.parse(Files.readAllBytes(Path.of("stubs/images/banner.gif")), 160, 25);
		assertEquals(2, gif.size());
		assertEquals("160x25", gif.currentBitmap().getWidth() + "x" + gif.currentBitmap().getHeight());
		// (159, 24) is the last pixel of a 160x25 bitmap, so this checks the bottom-right corner.
		assertEquals(PURPLE, gif.currentBitmap().getPixel(159, 24));
		gif.advance();
		assertEquals(ORANGE, gif.currentBitmap().getPixel(0, 0));
		// With two frames, a second advance is expected to wrap back to the first frame, which is
		// purple again.
		gif.advance();
		assertEquals(PURPLE, gif.currentBitmap().getPixel(0, 0));
	}

	@Test
	public void everyPixelOfAnInterlacedImageDecodes() throws Exception {
		// On an indexed image, setRGB stores the nearest palette colour, so the check below
		// compares against getRGB rather than the value computed here.
		BufferedImage image = new BufferedImage(40, 21, BufferedImage.TYPE_BYTE_INDEXED);
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				// ((x*37 + y*91) % 5) is 0 to 4, so five colours mix across the image; for x=1,
				// y=0 it gives 2 * 0x331F0B = 0x663E16.
				image.setRGB(x, y, (x * 37 + y * 91) % 5 * 0x331F0B);
			}
		}
		ByteArrayOutputStream gif = new ByteArrayOutputStream();
		ImageIO.write(image, "gif", gif);
		// The target size equals the source size, so every pixel can be compared one to one.
		Bitmap frame = GifFrames.parse(gif.toByteArray(), 40, 21).currentBitmap();
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				assertEquals(x + "," + y, image.getRGB(x, y), frame.getPixel(x, y));
			}
		}
	}

	@Test
	public void bytesThatAreNoGifGiveNoFrameAndACutGifKeepsTheFramesBeforeTheCut() throws Exception {
		GifFrames none = GifFrames.parse(Files.readAllBytes(Path.of("stubs/images/banner.png")), 160, 25);
		assertEquals(0, none.size());
		assertNull(none.currentBitmap());
		byte[] gif = Files.readAllBytes(Path.of("stubs/images/banner.gif"));
		// Dropping the last 20 bytes of the two-frame banner is expected to leave one whole frame.
		assertEquals(1, GifFrames.parse(Arrays.copyOf(gif, gif.length - 20), 160, 25).size());
	}
}
