/*
 * Draws a column as a front rectangle plus a side face that slants toward a vanishing point. The
 * side face is computed once in the constructor.
 */
package com.priratix.hexara.pavilion;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;

public class Column {

    private Rectangle rectangle, frect;
    private Polygon siding;
    
    Column(int xPos, int yPos, int width, int height, Point vp){
        
        rectangle = new Rectangle(xPos, yPos, width, height);
        frect = new Rectangle(xPos + 1, yPos + 1, width - 1, height - 1);
        
        siding = new Polygon();
        double x1 = xPos;
        double y1 = yPos;
        double y2 = yPos + height;
        double xp = vp.getX();
        double yp = vp.getY();
        double xn, yn, ym;
        // A column to the right of the vanishing point shows its left side; any other column shows
        // its right side. The side extends half the width, by integer division.
        if(xPos > vp.getX()){
            x1 = xPos;
            xn = x1 - width / 2;
        } else {
            x1 = xPos + width;
            xn = x1 + width / 2;
        }
        // The corners move along lines toward the vanishing point. For example, at (40, 87) with
        // width 20 and the point at (390, 300), this gives x1 = 60, xn = 70 and yn = 213 * 10 /
        // 330 + 87, about 93.
        yn = ((yp - y1)  * (xn - x1) / (xp - x1)) + y1;
        ym = ((yp - y2)  * (xn - x1) / (xp - x1)) + y2;
       
        
        siding.addPoint((int)x1, (int)y1);
        siding.addPoint((int)xn, (int)yn);
        siding.addPoint((int)xn, (int)ym);
        siding.addPoint((int)x1, (int)y2);
    }

    public void draw(Graphics2D g2) {
        
        g2.setPaint(Color.BLACK);
        g2.draw(rectangle);
        g2.setPaint(Color.WHITE); 
        g2.fill(frect);
        g2.fill(siding);
        g2.setPaint(Color.BLACK); 
        g2.drawPolygon(siding);
    }

}
