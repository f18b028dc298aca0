/*
 * Builds a fixed trapezoid rising above a given front edge, then draws it with a vertical gradient
 * fill and a black outline.
 */
package com.priratix.hexara.pavilion;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Polygon;

public class Floor {

    private Polygon p;
    private int[] xpts = new int[4];
    private int[] ypts = new int[4];
    private GradientPaint gp;

    Floor(int xPos, int yPos){
        // From (20, 520) the points are (20, 520), (760, 520), (670, 490) and (110, 490). The
        // gradient runs from near-white at y 520 to pale yellow at y 490.
        xpts[0] = xPos;
        xpts[1] = xpts[0] + 740;
        xpts[2] = xpts[1] - 90; 
        xpts[3] = xpts[0] + 90; 
        ypts[0] = yPos;
        ypts[1] = ypts[0];
        ypts[2] = ypts[0] - 30; 
        ypts[3] = ypts[0] - 30; 
        
        p = new Polygon(xpts, ypts, 4);
        gp = new GradientPaint(
                xpts[0], 
                ypts[0], 
                new Color(248, 248, 248),  
                xpts[0], 
                ypts[3], 
                new Color(220, 220, 120) 
         );
    }

    public void draw(Graphics2D g2) {
        g2.setPaint(gp);
        g2.fill(p);
        g2.setColor(Color.BLACK);
        g2.drawPolygon(p);
    }
    

}
