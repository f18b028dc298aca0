/*
 * Places every part at fixed pixel positions in the constructor; the vanishing point is used only
 * by the columns for their side faces. draw paints from back to front: ceiling, floor, lintel,
 * baseboard, back columns, front columns, scrolls, then the rope and its anchors. The rope sizes
 * stay zero until setRopeEnd runs. width and height are only stored and returned.
 */
package com.priratix.hexara.pavilion;

import com.priratix.hexara.scrolls.Scroll;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;

/**
 * <p>The structure drawn around the scrolls: ceiling, floor, lintel,
 * baseboard and columns, plus the six scrolls and the hanging rope
 * with its fixtures.
 * </p>
 */
public class Pavilion {

    private int height, width;
    private Lintel lintel;
    private Baseboard baseboard;
    
    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    private Ceiling ceiling;
    private Floor floor;
    private Column columnFL, columnFR, columnBL, columnBR;
    private Scroll[] scrolls;
    private Color ropeRightSide = new Color(224, 208, 188);
    private Color ropeLeftSide = new Color(164, 148, 128);
    private Color fixtureA = new Color (160, 125, 125);
    private Color fixtureB = new Color(80, 35, 35);
    private int ropeLength, ropeBottom;
    
    public Scroll getScroll(int idx) {
    	return scrolls[idx];
    }
    
    /**
     * Returns the internal array itself, so writes into it change what draw paints.
     */
    public Scroll[] getScrolls() {
        return scrolls;
    }
    
    public Pavilion(int width, int height, Point vanishingPoint) {
        
        this.width = width;
        this.height = height;
        
        ceiling = new Ceiling(20, 80);
        floor = new Floor(20, 520);
        lintel = new Lintel(20, 48, 740, 31);
        baseboard =  new Baseboard(20, 521, 740, 12);
        columnFR = new Column(722, 87, 20, 428, vanishingPoint);
        columnFL = new Column(40, 87, 20, 428, vanishingPoint);
        columnBR = new Column(660, 135, 8, 360, vanishingPoint);
        columnBL = new Column(113, 135, 8, 360, vanishingPoint);
        
        scrolls = new Scroll[6];
        // The scrolls form two groups of three, 57 apart: x 75 to 189 on the left and 541 to 655
        // on the right.
        scrolls[0] = new Scroll(75, 145, 1);
        scrolls[1] = new Scroll(132, 145, 2);
        scrolls[2] = new Scroll(189, 145, 3);
        scrolls[3] = new Scroll(541, 145, 4);
        scrolls[4] = new Scroll(598, 145, 5);
        scrolls[5] = new Scroll(655, 145, 6);     
    }
    
    public void setRopeEnd(int[] hexData){
        int ropeRows = 0;
        int pads = 0;
        // The first test that matches wins, so later slots of hexData are read only when the
        // earlier tests fail. For example, hexData[2] = 0 with hexData[6] and hexData[7] positive
        // gives 2 rows and 1 pad.
        if(hexData[2] > 0){
            ropeRows = 0;
            pads = 0;
        } else if(hexData[6] > 0 && hexData[7] > 0){
            ropeRows = 2;
            pads = 1;
        } else if(hexData[11] > 0){
            ropeRows = 3;
            pads = 2;
        } else if(hexData[15] > 0 && hexData[16] > 0){
            ropeRows = 5;
            pads = 3;
        } else {
            ropeRows = 6;
            pads = 4;
        }
        // That example gives a length of 62 + 64 + 4 = 130 and a bottom of 231. ropeBottom always
        // equals ropeLength + 101, so the edge line ends on the last row of the fill that starts
        // at y 102.
        ropeLength = 62 + (32 * ropeRows) + (pads * 4);
        ropeBottom = 163 + (32 * ropeRows) + (pads * 4);
    }
    
    public void draw(Graphics2D g2){
        ceiling.draw(g2); 
        floor.draw(g2);
        lintel.draw(g2);
        baseboard.draw(g2);
        columnBR.draw(g2);
        columnBL.draw(g2);
        columnFR.draw(g2);
        columnFL.draw(g2);
        
        for(int ii = 0; ii < 6; ii++){
            scrolls[ii].draw(g2);
        }
        
        g2.setPaint(ropeRightSide);
        g2.fillRect(389, 102, 2, ropeLength);
        g2.setPaint(ropeLeftSide);
        g2.drawLine(389, 102, 389, ropeBottom);
        
        // rope anchor
        g2.setPaint(fixtureA);
        g2.fillOval(380, 99, 18, 6);
        g2.setPaint(fixtureB);
        // The darker inner oval is inset 3 right and 2 down, inside the outer 18 by 6 oval.
        g2.fillOval(383, 101, 12, 4);
        
        // scroll end anchors on floor
        
        g2.setPaint(fixtureA);
        g2.fillOval(118, 510, 18, 6);
        g2.fillOval(289, 510, 18, 6);
        g2.fillOval(469, 510, 18, 6);
        g2.fillOval(639, 510, 18, 6);
        g2.setPaint(fixtureB);
        // Here the inner ovals start 2 above the top of the outer ones, each still 3 to the right.
        g2.fillOval(121, 508, 12, 4);
        g2.fillOval(292, 508, 12, 4);
        g2.fillOval(472, 508, 12, 4);
        g2.fillOval(642, 508, 12, 4);
        
    }
}
