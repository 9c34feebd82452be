/*
 * Picks a camera resolution: a width cap of 1280 or 1920 follows from the maximum dimensions, then
 * the largest-area size within the cap is returned, or the smallest-area size if none fits.
 */
package com.synelin.nda.tools.photo;

import io.fotoapparat.parameter.Resolution;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class SizeSelectors
{
    private static final CompareSizesByArea COMPARATOR_BY_AREA = new CompareSizesByArea();

    public static Resolution biggestSizeLimited(final int maxWidth, final int maxHeight, ArrayList<Resolution> sizes)
    {

        int limitSize;
        // Only when both maxima are below 1920 does the cap drop to 1280; 1080x1920 keeps 1920.
        if (maxWidth < 1920 && maxHeight < 1920)
            limitSize = 1280;
        else
            limitSize = 1920;

        if (sizes.isEmpty()) return null;

        boolean exist = false;
        for (Resolution r : sizes)
        {
            if (r.width <= limitSize) exist = true;
        }

        if (exist)
        {
            Iterator<Resolution> it = sizes.iterator();
            while (it.hasNext())
            {
                // Removes over-cap entries from the caller's list itself, so the argument is
                // modified.
                if (it.next().width > limitSize) it.remove();
            }

            return Collections.max(sizes, COMPARATOR_BY_AREA);
        }
        else
        {
            return Collections.min(sizes, COMPARATOR_BY_AREA);
        }

    }

    private static class CompareSizesByArea implements Comparator<Resolution>
    {
        @Override
        public int compare(Resolution lhs, Resolution rhs)
        {
            // Long arithmetic keeps the area product from overflowing int; signum reduces the
            // difference to -1, 0 or 1.
            return Long.signum((long) lhs.width * lhs.height -
                    (long) rhs.width * rhs.height);
        }
    }
}
