package com.mibetor.open.scan.main;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

/**
 * The luminance of a YUV preview frame cropped to the framing rectangle. ZXing's class of this
 * name is final, so this one hands the work on to it and adds a greyscale picture of the crop.
 */
public final class PlanarYUVLuminanceSource extends LuminanceSource {
	private final com.google.zxing.PlanarYUVLuminanceSource source;

	public PlanarYUVLuminanceSource(byte[] yuvData, int dataWidth, int dataHeight,
			int left, int top, int width, int height) {
		super(width, height);
		// The last argument leaves the rows unmirrored.
		source = new com.google.zxing.PlanarYUVLuminanceSource(yuvData, dataWidth, dataHeight,
				left, top, width, height, false);
	}

	@Override
	public byte[] getRow(int y, byte[] row) {
		return source.getRow(y, row);
	}

	@Override
	public byte[] getMatrix() {
		return source.getMatrix();
	}

	public Bitmap renderCroppedGreyscaleBitmap() {
		int width = getWidth();
		int height = getHeight();
		byte[] matrix = getMatrix();
		// Row-major, width times height, the same layout getMatrix returns.
		int[] pixels = new int[width * height];
		for (int i = 0; i < pixels.length; i++) {
			// The mask turns the signed byte into 0..255. Times 0x00010101 copies it into red,
			// green and blue, so 0x80 gives 0xFF808080.
			int grey = matrix[i] & 0xff;
			pixels[i] = 0xFF000000 | (grey * 0x00010101);
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}
