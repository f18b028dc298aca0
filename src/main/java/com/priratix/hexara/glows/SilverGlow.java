/*
 * Renders a 256 by 256 grey glow into the shared static img each time it is constructed.
 * GlowFollower and GlowEnvFollower read img when they draw, so a SilverGlow must be constructed
 * before they draw.
 */
package com.priratix.hexara.glows;

import com.priratix.hexara.util.OvalBandGradient;

import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;

public class SilverGlow {
    
    public static BufferedImage img;

    public SilverGlow(){
        
     
        int glowWidth = 256;
        int glowHeight = 256;
        img = new BufferedImage(glowWidth, glowHeight, BufferedImage.TYPE_INT_ARGB);
        WritableRaster raster = img.getRaster();
        
        // The arguments 128 and 51 come from integer division of the width, so 256 / 5 gives 51.
        int alphaVals[] = OvalBandGradient.get(
                glowWidth, // image width
                glowHeight, // image height
                glowWidth / 2,
                glowWidth / 5,
                0,
                255,
                0,
                255
        );
        
        int[] pixel = new int[4];
        pixel[0] = 192;
        pixel[1] = 192;
        pixel[2] = 192;
        
        for (int j = 0; j < glowHeight; j++) {
            for (int i = 0; i < glowWidth; i++) {
                pixel[3] = alphaVals[j * glowWidth + i];
                raster.setPixel(i, j, pixel);
            }
        }
    }

}
