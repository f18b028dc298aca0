/*
 * Draws a fixed white strip with a black outline, filling first so the outline stays on top.
 */
package com.priratix.hexara.pavilion;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

public class Baseboard {

    private Rectangle rectangle;
    
    Baseboard(int xPos, int yPos, int width, int height){
        rectangle = new Rectangle(xPos, yPos, width, height);
    }

    public void draw(Graphics2D g2) {
        g2.setPaint(Color.WHITE);
        g2.fill(rectangle);
        g2.setPaint(Color.BLACK); 
        g2.draw(rectangle);
    }

}
