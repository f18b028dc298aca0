package com.priratix.hexara.pavilion;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

public class Baseboard {

    private Rectangle rectangle;
    
    /**
     * The last two arguments go to Rectangle as width and height, not as a second corner.
     */
    Baseboard(int xPos, int yPos, int x2, int y2){
        rectangle = new Rectangle(xPos, yPos, x2, y2);
    }

    public void draw(Graphics2D g2) {
        g2.setPaint(Color.WHITE);
        g2.fill(rectangle);
        g2.setPaint(Color.BLACK); 
        g2.draw(rectangle);
    }

}
