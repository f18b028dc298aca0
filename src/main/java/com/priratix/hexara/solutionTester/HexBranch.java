/*
 * Wraps one board Hexagon as a search-graph node. It copies the hexagon's fixed flag and icon
 * value at construction, and holds the neighbor nodes added through addNeighbor plus six boolean
 * tags that a search sets and clears.
 */
package com.priratix.hexara.solutionTester;

import com.priratix.hexara.puzzlePieces.Hexagon;

import java.util.LinkedHashSet;

public class HexBranch {
	/**
	 * Keeps insertion order, so searches visit neighbors in the order they were added.
	 */
	private LinkedHashSet<HexBranch> neighbors;
	private Hexagon boardHex;
	private int iVal;
	private boolean fixed = false;
	private boolean[] tagInUse;

	HexBranch(Hexagon hx) {
		neighbors = new LinkedHashSet<HexBranch>();
		tagInUse = new boolean[6];
		boardHex = hx;
		fixed = hx.isFixed();
		iVal = hx.getIconVal();
	}

	public Hexagon getBoardHex() {
		return boardHex;
	}

	public LinkedHashSet<HexBranch> getNeighbors() {
		return neighbors;
	}

	public boolean isFixed() {
		return fixed;
	}

	public int getIVal() {
		return iVal;
	}

	public void setIVal(int value) {
		iVal = value;
	}

	public boolean getTagInUse(int index) {
		return tagInUse[index];
	}

	public void setTagInUse(boolean flag, int index) {
		tagInUse[index] = flag;
	}

	public void addNeighbor(HexBranch neighbor) {
		neighbors.add(neighbor);
	}
}
