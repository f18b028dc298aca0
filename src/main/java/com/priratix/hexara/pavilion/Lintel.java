/*
 * Draws a light band with a black outline and spells HEXARA across it in bold serif. The letters
 * are spaced evenly around a centre fixed at construction.
 */
package com.priratix.hexara.pavilion;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;

public class Lintel {

    private Rectangle rectangle;
    private int xCenter, yBaseline;
    private int xSeparation = 40;
    private Color lintelColor = new Color(248, 248, 248);
    
    /**
     * The text centre is shifted left by 12, roughly half a glyph, so letters sit centred.
     */
    Lintel(int xPos, int yPos, int width, int height){
        // The baseline sits 4 above the bottom edge. For (20, 48, 740, 31) the centre is 378 and
        // the baseline is 75.
        xCenter = xPos -12 +  width / 2;
        yBaseline = yPos + height - 4;
        rectangle = new Rectangle(xPos, yPos, width, height);
    }

    public void draw(Graphics2D g2) {
        g2.setPaint(lintelColor);
        g2.fill(rectangle);
        g2.setPaint(Color.BLACK); 
        g2.draw(rectangle);
        
        g2.setPaint(new Color(191, 191, 63));
        Font font = new Font("Serif", Font.BOLD, 33);
        g2.setFont(font);
        // The letters sit at odd multiples of 40 from the centre, from -200 to +200. That puts
        // them 80 apart with none on the centre, and the paint and font are left changed on g2.
        g2.drawString("H", xCenter-(5*xSeparation), yBaseline);
        g2.drawString("E", xCenter-(3*xSeparation), yBaseline);
        g2.drawString("X", xCenter-(xSeparation), yBaseline);
        g2.drawString("A", xCenter+(xSeparation), yBaseline);
        g2.drawString("R", xCenter+(3*xSeparation), yBaseline);
        g2.drawString("A", xCenter+(5*xSeparation), yBaseline);
    }

}
