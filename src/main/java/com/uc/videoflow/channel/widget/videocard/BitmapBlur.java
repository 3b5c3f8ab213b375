/*
 * Blurs a bitmap by averaging each pixel's red, green and blue with neighbours up to 8 pixels
 * away, weighted in a triangle that peaks at the pixel itself. A first pass runs along each row
 * into separate channel arrays. A second pass runs down each column from those arrays back into
 * the pixel buffer. Both passes slide a 17-entry ring of samples, so each step does a constant
 * amount of work. Edge pixels are repeated past the borders, and each pixel keeps its alpha.
 */
package com.uc.videoflow.channel.widget.videocard;

import android.graphics.Bitmap;

public final class BitmapBlur {
    // Stack blur with a radius of 8 pixels, applied in place; returns null if it fails.
    public static Bitmap blur(Bitmap bitmap) {
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // The whole image is copied into one int array; the column pass writes into it and it
            // is written back to the same bitmap at the end.
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            int maxX = width - 1;
            int maxY = height - 1;
            int size = width * height;
            int[] reds = new int[size];
            int[] greens = new int[size];
            int[] blues = new int[size];
            // Sized for the longer side because the row pass stores column offsets in it and the
            // column pass stores row offsets.
            int[] offsets = new int[Math.max(width, height)];
            // The weights 1+2+…+9+…+1 add up to 81, so dividing a weighted sum by 81 gives the
            // average. 256 × 81 = 20736 covers the largest sum, 255 × 81. A flat value of 200, for
            // example, sums to 16200 and maps back to 200.
            int[] divideTable = new int[20736];
            for (int i = 0; i < 20736; i++) {
                divideTable[i] = i / 81;
            }
            int[][] stack = new int[17][3];
            int rowStart = 0;
            int index = 0;
            for (int y = 0; y < height; y++) {
                int inBlue = 0;
                int inRed = 0;
                int outBlue = 0;
                int outGreen = 0;
                int outRed = 0;
                int sumBlue = 0;
                int sumGreen = 0;
                int sumRed = 0;
                int inGreen = 0;
                // Primes the window for the row's first pixel. Indices below 0 clamp to the first
                // column and above maxX to the last, so the left half of the window repeats the
                // edge pixel.
                for (int i = -8; i <= 8; i++) {
                    int pixel = pixels[Math.min(maxX, Math.max(i, 0)) + index];
                    int[] entry = stack[i + 8];
                    entry[0] = (0xff0000 & pixel) >> 16;
                    entry[1] = (0xff00 & pixel) >> 8;
                    entry[2] = pixel & 0xff;
                    int weight = 9 - Math.abs(i);
                    sumRed += entry[0] * weight;
                    sumGreen += entry[1] * weight;
                    sumBlue += weight * entry[2];
                    // Samples right of centre count toward the incoming sums, and the centre and
                    // left side toward the outgoing sums. Sliding one step adds the incoming sum
                    // and subtracts the outgoing one, which shifts every weight by one.
                    if (i > 0) {
                        inRed += entry[0];
                        inGreen += entry[1];
                        inBlue += entry[2];
                    } else {
                        outRed += entry[0];
                        outGreen += entry[1];
                        outBlue += entry[2];
                    }
                }
                int stackPointer = 8;
                for (int x = 0; x < width; x++) {
                    reds[index] = divideTable[sumRed];
                    greens[index] = divideTable[sumGreen];
                    blues[index] = divideTable[sumBlue];
                    int nextSumRed = sumRed - outRed;
                    int nextSumGreen = sumGreen - outGreen;
                    int nextSumBlue = sumBlue - outBlue;
                    // This slot holds the leftmost sample, which is leaving the window; it is
                    // overwritten with the pixel 9 to the right of the current one.
                    int[] entry = stack[(stackPointer - 8 + 17) % 17];
                    int nextOutRed = outRed - entry[0];
                    int nextOutGreen = outGreen - entry[1];
                    int nextOutBlue = outBlue - entry[2];
                    if (y == 0) {
                        // Column offsets are filled on the first row only and reused for all rows.
                        // Near the right edge they clamp: width 10 gives 9 for every x.
                        offsets[x] = Math.min(x + 8 + 1, maxX);
                    }
                    int pixel = pixels[offsets[x] + rowStart];
                    entry[0] = (0xff0000 & pixel) >> 16;
                    entry[1] = (0xff00 & pixel) >> 8;
                    entry[2] = pixel & 0xff;
                    int nextInRed = inRed + entry[0];
                    int nextInGreen = inGreen + entry[1];
                    int nextInBlue = inBlue + entry[2];
                    sumRed = nextSumRed + nextInRed;
                    sumGreen = nextSumGreen + nextInGreen;
                    sumBlue = nextSumBlue + nextInBlue;
                    // Advancing the centre moves its new sample from the incoming to the outgoing
                    // sum, which keeps the split the next step relies on.
                    stackPointer++;
                    stackPointer %= 17;
                    int[] next = stack[stackPointer % 17];
                    outRed = nextOutRed + next[0];
                    outGreen = nextOutGreen + next[1];
                    outBlue = nextOutBlue + next[2];
                    inRed = nextInRed - next[0];
                    inGreen = nextInGreen - next[1];
                    inBlue = nextInBlue - next[2];
                    index++;
                }
                rowStart += width;
            }
            for (int x = 0; x < width; x++) {
                int inBlue = 0;
                int inRed = 0;
                int outBlue = 0;
                int outGreen = 0;
                int outRed = 0;
                int sumBlue = 0;
                int sumGreen = 0;
                int sumRed = 0;
                // Starts 8 rows above the top; Math.max below clamps those reads to row 0.
                int yOffset = width * -8;
                int inGreen = 0;
                for (int i = -8; i <= 8; i++) {
                    int source = Math.max(0, yOffset) + x;
                    int[] entry = stack[i + 8];
                    entry[0] = reds[source];
                    entry[1] = greens[source];
                    entry[2] = blues[source];
                    int weight = 9 - Math.abs(i);
                    sumRed += reds[source] * weight;
                    sumGreen += greens[source] * weight;
                    sumBlue += blues[source] * weight;
                    if (i > 0) {
                        inRed += entry[0];
                        inGreen += entry[1];
                        inBlue += entry[2];
                    } else {
                        outRed += entry[0];
                        outGreen += entry[1];
                        outBlue += entry[2];
                    }
                    // Once i reaches the last row index the offset stops growing. For images under
                    // 9 rows tall, the lower half of the window therefore repeats the bottom row.
                    if (i < maxY) {
                        yOffset += width;
                    }
                }
                int stackPointer = 8;
                int position = x;
                for (int y = 0; y < height; y++) {
                    // Keeps the pixel's alpha byte and replaces the three colour bytes with the
                    // averages.
                    pixels[position] = ~0xffffff & pixels[position] | divideTable[sumRed] << 16 | divideTable[sumGreen] << 8 | divideTable[sumBlue];
                    int nextSumRed = sumRed - outRed;
                    int nextSumGreen = sumGreen - outGreen;
                    int nextSumBlue = sumBlue - outBlue;
                    int[] entry = stack[(stackPointer - 8 + 17) % 17];
                    int nextOutRed = outRed - entry[0];
                    int nextOutGreen = outGreen - entry[1];
                    int nextOutBlue = outBlue - entry[2];
                    if (x == 0) {
                        // Row starts 9 below each y, clamped to the last row, are computed on the
                        // first column and reused for the rest.
                        offsets[y] = Math.min(y + 9, maxY) * width;
                    }
                    int source = offsets[y] + x;
                    entry[0] = reds[source];
                    entry[1] = greens[source];
                    entry[2] = blues[source];
                    int nextInRed = inRed + entry[0];
                    int nextInGreen = inGreen + entry[1];
                    int nextInBlue = inBlue + entry[2];
                    sumRed = nextSumRed + nextInRed;
                    sumGreen = nextSumGreen + nextInGreen;
                    sumBlue = nextSumBlue + nextInBlue;
                    stackPointer++;
                    stackPointer %= 17;
                    int[] next = stack[stackPointer];
                    outRed = nextOutRed + next[0];
                    outGreen = nextOutGreen + next[1];
                    outBlue = nextOutBlue + next[2];
                    inRed = nextInRed - next[0];
                    inGreen = nextInGreen - next[1];
                    inBlue = nextInBlue - next[2];
                    position += width;
                }
            }
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        } catch (Exception exception) {
            bitmap = null;
        }
        return bitmap;
    }
}
