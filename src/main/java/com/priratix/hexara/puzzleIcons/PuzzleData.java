package com.priratix.hexara.puzzleIcons;

import java.io.Serializable;

public class PuzzleData implements Serializable {

  private static final long serialVersionUID = 1L;

  private int solutions;
  private int branches;
  private int[] hexData;
  private int[] scrollData;
  
  public int getSolutions() {  return solutions;    }
  public void setSolutions(int solutions) {   this.solutions = solutions;   }
  public int getBranches() {  return branches;  }
  public void setBranches(int branches) {   this.branches = branches;  }
    
  public int[] getHexData() {    return hexData;   }
  public void setHexData(int[] hexData) {  this.hexData = hexData;  }
  public int[] getScrollData() {     return scrollData;   }
  public void setScrollData(int[] scrollData) {   this.scrollData = scrollData;  }
  
  public double getDifficultyEstimate() {
    
    // If branches is 0, double division gives Infinity, or NaN when solutions is also 0. It does
    // not throw.
    return (double) solutions / (double) branches;
  }
  /**
   * Creates empty puzzle arrays sized to the string format: 30 scroll values and 23 glyph values.
   * Solutions and branches stay 0.
   */
  public PuzzleData() {
    
    hexData = new int[23];
    scrollData = new int[30];
  }
  /**
   * Puzzles can be represented by scroll data and glyph data along with
   * number of possible solutions (nonsense puzzles have zero solutions) and
   * data defining the number of 'branches' a player must compute to solve
   * the puzzle.
   */
  public PuzzleData(int[] scrollData, int[] hexData, int solutions, int branches) {

    this.scrollData = scrollData;
    this.hexData = hexData;
    this.solutions = solutions;
    this.branches = branches;
  }
  
  /**
   * Parses a string of single-space-separated tokens. Tokens 0 and 1 are decimal solutions and
   * branches, tokens 2-31 are 30 hex scroll values, and tokens 32-54 are 23 hex glyph values. That
   * makes 55 tokens.
   */
  public PuzzleData(String pzString) {
    
    // Splits on exactly one space, so a double space yields an empty token and parseInt throws
    // NumberFormatException.
    String[] tokens = pzString.split(" ");
    solutions = Integer.parseInt(tokens[0]);
    branches = Integer.parseInt(tokens[1]);
    scrollData = new int[30];
    // Too few tokens throws ArrayIndexOutOfBoundsException. Tokens beyond the 55th are ignored.
    for (int i=0; i<30; i++) {
      
      scrollData[i] = Integer.parseInt(tokens[i+2], 16);
    }
    hexData = new int[23];
    for (int i=0; i<23; i++) {
      
      hexData[i] = Integer.parseInt(tokens[i+2+30], 16);
    }
  }
}
