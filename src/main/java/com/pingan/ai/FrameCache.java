/*
 * Per-session scratch state: synchronized lists of frame bytes and float landmark arrays, seven
 * flag bytes and a colour sequence. reset clears the buffers, zeroes the flags and rebuilds the
 * sequence from red, green, blue and yellow in random order.
 */
package com.pingan.ai;

import android.graphics.Color;
import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FrameCache {
    public List<byte[]> frameBuffers = Collections.synchronizedList(new ArrayList<>());
    public List<float[]> landmarkBuffers = Collections.synchronizedList(new ArrayList<>());

    public byte[] flags = new byte[7];
    public SparseIntArray colorMap = new SparseIntArray(5);
    public List<Integer> colors = new ArrayList<>(7);

    public void reset() {
        frameBuffers.clear();
        landmarkBuffers.clear();
        for (int i = 0; i < flags.length; i++) {
            flags[i] = 0;
        }

        colors.clear();
        colors.add(Color.RED);
        colors.add(Color.GREEN);
        colors.add(Color.BLUE);
        colors.add(Color.YELLOW);
        Collections.shuffle(colors);
        // Indices 2 and 3 are read before the transparent entry is inserted at the front, so they
        // are the third and fourth shuffled colours; for example, [B,R,Y,G] becomes [B,R,Y,G,Y,G]
        // and then [T,B,R,Y,G,Y,G], seven entries.
        colors.add(colors.get(2));
        colors.add(colors.get(3));
        colors.add(0, Color.TRANSPARENT);

        colorMap.clear();
        colorMap.append(0, Color.TRANSPARENT);
        colorMap.append(1, Color.RED);
        colorMap.append(2, Color.GREEN);
        colorMap.append(3, Color.BLUE);
        colorMap.append(4, Color.YELLOW);
    }
}
