/*
 * Converts a camera frame in NV21 layout into opaque ARGB pixels, one int per pixel in row order.
 */
package com.bridetra.vin.utils;

/**
 * 相机预览的NV21数据转ARGB像素
 */
public class NV21ToARGBUtil {

	public int[] convertYUV420_NV21toARGB8888(byte[] data, int width, int height) {
		int size = width * height;
		int[] pixels = new int[size];
		for (int j = 0; j < height; j++) {
			// Chroma starts after the width×height luma bytes, with one interleaved V/U row
			// serving each pair of pixel rows: rows 4 and 5 both read chroma row 2.
			int uvRow = size + (j >> 1) * width;
			for (int i = 0; i < width; i++) {
				int y = (data[j * width + i] & 0xff) - 16;
				if (y < 0) {
					y = 0;
				}
				// Clearing the low bit makes neighbouring pixels share a V/U pair: pixels 6 and 7
				// both start at offset 6.
				int uvIndex = uvRow + (i & ~1);
				int v = (data[uvIndex] & 0xff) - 128;
				int u = (data[uvIndex + 1] & 0xff) - 128;
				int y1192 = 1192 * y;
				int r = clamp(y1192 + 1634 * v);
				int g = clamp(y1192 - 833 * v - 400 * u);
				int b = clamp(y1192 + 2066 * u);
				// Each channel is clamped to 0..262143 (18 bits), and the shifts and masks keep
				// bits 10 to 17 of each, placing red, green and blue in bytes 2, 1 and 0.
				pixels[j * width + i] = 0xff000000 | ((r << 6) & 0xff0000) | ((g >> 2) & 0xff00) | ((b >> 10) & 0xff);
			}
		}
		return pixels;
	}

	private int clamp(int value) {
		return value < 0 ? 0 : (value > 262143 ? 262143 : value);
	}
}
