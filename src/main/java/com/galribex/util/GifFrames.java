package com.galribex.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * The frames of an animated GIF, each scaled to the ad's size, shown one after
 * the other. Bytes that are not a GIF give no frame; a GIF cut short keeps the
 * frames read before the cut.
 */
public final class GifFrames {
	private static final int MAX_CODES = 4096;

	private static final int[] PASS_START = { 0, 4, 2, 1 };

	private static final int[] PASS_STEP = { 8, 8, 4, 2 };

	private final List<Bitmap> frames = new ArrayList<Bitmap>();

	private int current = 0;

	public static GifFrames parse(byte[] data, int width, int height) {
		GifFrames gifFrames = new GifFrames();
		try {
			gifFrames.decode(ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN),
					width, height);
		} catch (BufferUnderflowException | IndexOutOfBoundsException e) {
			AdUtils.logError("GIF cut short or broken", e);
		}
		return gifFrames;
	}

	public int size() {
		return frames.size();
	}

	public Bitmap currentBitmap() {
		// null when no frame was read.
		return frames.isEmpty() ? null : frames.get(current);
	}

	/**
	 * Turns to the next frame, to the first again after the last
	 */
	public void advance() {
		if (!frames.isEmpty()) {
			current = (current + 1) % frames.size();
		}
	}

	private void decode(ByteBuffer in, int width, int height) {
		// 13 bytes: the 6-byte signature and version plus the 7-byte screen descriptor.
		if (in.remaining() < 13 || in.get() != 'G' || in.get() != 'I'
				|| in.get() != 'F') {
			return;
		}
		// The version, bytes 3 to 5, is not checked.
		in.position(6);
		int screenWidth = in.getShort() & 0xFFFF;
		int screenHeight = in.getShort() & 0xFFFF;
		int flags = in.get() & 0xFF;
		in.getShort(); // background colour index and aspect ratio
		// Bit 7 of flags marks a global colour table.
		int[] globalColors = (flags & 0x80) != 0 ? readColors(in, flags) : null;
		// Pixels not yet drawn stay 0, fully transparent.
		int[] canvas = new int[screenWidth * screenHeight];
		// -1 matches no index, since indexes run from 0 to 255.
		int transparent = -1;
		int disposal = 0;
		while (in.hasRemaining()) {
			int block = in.get() & 0xFF;
			if (block == 0x21) {
				int label = in.get() & 0xFF;
				byte[] extension = readBlocks(in);
				if (label == 0xF9 && extension.length >= 4) {
					// graphic control: disposal, transparent flag and index
					disposal = (extension[0] >> 2) & 7;
					transparent = (extension[0] & 1) != 0 ? extension[3] & 0xFF : -1;
				}
			} else if (block == 0x2C) {
				int left = in.getShort() & 0xFFFF;
				int top = in.getShort() & 0xFFFF;
				int w = in.getShort() & 0xFFFF;
				int h = in.getShort() & 0xFFFF;
				int imageFlags = in.get() & 0xFF;
				int[] colors = (imageFlags & 0x80) != 0 ? readColors(in,
						imageFlags) : globalColors;
				// With neither a local nor a global table no frame can be drawn; the frames read
				// so far stay.
				if (colors == null) {
					return;
				}
				byte[] pixels = decodeLzw(in, w * h);
				// Disposal 3 restores the canvas as it was before this frame, so it is saved
				// first.
				int[] before = disposal == 3 ? canvas.clone() : null;
				for (int row = 0; row < h; row++) {
					int y = top + ((imageFlags & 0x40) != 0 ? interlacedRow(row, h) : row);
					// Pixels outside the logical screen are dropped.
					for (int x = 0; x < w && y < screenHeight && left + x < screenWidth; x++) {
						int index = pixels[row * w + x] & 0xFF;
						if (index != transparent) {
							canvas[y * screenWidth + left + x] = colors[index];
						}
					}
				}
				// The frame is taken before its disposal applies; scaling without filtering keeps
				// hard pixel edges.
				frames.add(Bitmap.createScaledBitmap(Bitmap.createBitmap(canvas,
						screenWidth, screenHeight, Bitmap.Config.ARGB_8888),
						width, height, false));
				if (disposal == 2) {
					// restore the frame's area to the transparent background
					for (int y = top; y < Math.min(top + h, screenHeight); y++) {
						for (int x = left; x < Math.min(left + w, screenWidth); x++) {
							canvas[y * screenWidth + x] = 0;
						}
					}
				} else if (before != null) {
					canvas = before;
				}
				// A graphic control block applies to the next image only.
				transparent = -1;
				disposal = 0;
			} else {
				break; // trailer
			}
		}
	}

	private static int[] readColors(ByteBuffer in, int flags) {
		// Size is 2 << the low three bits: 7 gives 256 colours, 768 bytes; each entry is opaque
		// ARGB.
		int[] colors = new int[2 << (flags & 7)];
		for (int i = 0; i < colors.length; i++) {
			colors[i] = 0xFF000000 | (in.get() & 0xFF) << 16
					| (in.get() & 0xFF) << 8 | (in.get() & 0xFF);
		}
		return colors;
	}

	/**
	 * @return the data sub-blocks up to the empty one, joined
	 */
	private static byte[] readBlocks(ByteBuffer in) {
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		int size;
		while ((size = in.get() & 0xFF) != 0) {
			// Needs the buffer's backing array at offset 0, as ByteBuffer.wrap gives; a size past
			// the end throws IndexOutOfBoundsException, which parse catches.
			data.write(in.array(), in.position(), size);
			in.position(in.position() + size);
		}
		return data.toByteArray();
	}

	/**
	 * The image row that the n-th row of an interlaced image stands for: rows
	 * 0, 8, 16…, then 4, 12…, then 2, 6…, then 1, 3…
	 */
	private static int interlacedRow(int n, int height) {
		for (int pass = 0; pass < 4; pass++) {
			// Rows in this pass, rounded up. Height 10 gives 2, 1, 2 and 5 rows, so n = 3 is image
			// row 2.
			int rows = (height - PASS_START[pass] + PASS_STEP[pass] - 1)
					/ PASS_STEP[pass];
			if (n < rows) {
				return PASS_START[pass] + n * PASS_STEP[pass];
			}
			n -= rows;
		}
		return n;
	}

	/**
	 * Decodes the LZW image data into colour indexes, one a pixel
	 */
	private static byte[] decodeLzw(ByteBuffer in, int pixelCount) {
		int minCodeSize = in.get() & 0xFF;
		byte[] data = readBlocks(in);
		byte[] pixels = new byte[pixelCount];
		short[] prefix = new short[MAX_CODES];
		byte[] suffix = new byte[MAX_CODES];
		// One more than MAX_CODES: a code being defined adds its first index on top of a
		// full-length string.
		byte[] stack = new byte[MAX_CODES + 1];
		// minCodeSize 8 gives clear 256, end 257, first free code 258 and 9-bit codes.
		int clear = 1 << minCodeSize;
		for (int code = 0; code < clear; code++) {
			suffix[code] = (byte) code;
		}
		int codeSize = minCodeSize + 1;
		int available = clear + 2;
		int old = -1;
		int first = 0;
		int bits = 0;
		int datum = 0;
		int position = 0;
		int n = 0;
		while (n < pixelCount) {
			while (bits < codeSize) {
				// Data ran out: the pixels not reached stay index 0.
				if (position == data.length) {
					return pixels;
				}
				// Codes are packed from the low bit up, so each byte goes above the bits already
				// held.
				datum |= (data[position++] & 0xFF) << bits;
				bits += 8;
			}
			int code = datum & ((1 << codeSize) - 1);
			datum >>>= codeSize;
			bits -= codeSize;
			if (code == clear) {
				codeSize = minCodeSize + 1;
				available = clear + 2;
				old = -1;
				continue;
			}
			if (code == clear + 1) {
				break; // end of information
			}
			// The first code after a clear is a single index and defines nothing.
			if (old == -1) {
				pixels[n++] = suffix[code];
				old = code;
				first = code;
				continue;
			}
			int inCode = code;
			int top = 0;
			if (code >= available) {
				// the code being defined: the previous string and its first index
				stack[top++] = (byte) first;
				code = old;
			}
			// Walks the chain back to its root; the stack holds the string reversed.
			while (code > clear) {
				stack[top++] = suffix[code];
				code = prefix[code];
			}
			first = suffix[code] & 0xFF;
			stack[top++] = (byte) first;
			if (available < MAX_CODES) {
				prefix[available] = (short) old;
				suffix[available] = (byte) first;
				available++;
				// Codes widen when the next free code no longer fits, at 512 for 9 bits; 12 bits
				// is the limit, and a full table takes no more codes until a clear.
				if (available == 1 << codeSize && codeSize < 12) {
					codeSize++;
				}
			}
			old = inCode;
			// Indexes past pixelCount are dropped.
			while (top > 0 && n < pixelCount) {
				pixels[n++] = stack[--top];
			}
		}
		return pixels;
	}
}
