/*
 * Turns a board array into a graph of HexBranch nodes laid out as five staggered rows of 5, 4, 5,
 * 4 and 5 cells, linking each visible hex to its visible neighbors in up to six directions. Hidden
 * hexes become null placeholders while linking, so list indices still match board positions. They
 * are then dropped from the search list, which keeps board order.
 */
package com.priratix.hexara.solutionTester;

import com.priratix.hexara.puzzlePieces.Hexagon;

import java.util.ArrayList;

public class HexTree {

	private ArrayList<HexBranch> searchList;

	public ArrayList<HexBranch> getSearchList() {
		return searchList;
	}

	public HexTree(Hexagon[] board) {
		searchList = new ArrayList<HexBranch>();
		ArrayList<HexBranch> temp = new ArrayList<HexBranch>();
		for (Hexagon hex : board)
			if (hex.isVisible())
				temp.add(new HexBranch(hex));
			else
				temp.add(null);

		// idx walks the 23 cells row by row; row jj starts at ((jj+1)/2)*5 + (jj/2)*4, which gives
		// row starts 0, 5, 9, 14 and 18.
		int idx = -1;
		int row = 5;
		int idxt = 0;
		for (int jj = 0; jj < row; jj++) {
			for (int ii = 0; ii < 5 - (jj % 2); ii++) {
				idx++;
				if (temp.get(idx) != null) {
					// check neighbors
					if (jj - 1 >= 0 && (ii + jj % 2 < row - (jj - 1) % 2)) {
						idxt = (ii + jj % 2) + ((jj / 2) * row)
								+ (((jj - 1) / 2) * (row - 1));
						if (temp.get(idxt) != null)
							temp.get(idx).addNeighbor(temp.get(idxt));
					}
					if (ii + 1 < 5 - (jj % 2)) {
						idxt = (ii + 1) + (((jj + 1) / 2) * row)
								+ ((jj / 2) * (row - 1));
						if (temp.get(idxt) != null)
							temp.get(idx).addNeighbor(temp.get(idxt));
					}
					// Neighbors are added in the order up-right, right, down-right, down-left,
					// left, up-left; for example, jj 2 and ii 3 (index 12) links down-right to 17
					// and down-left to 16.
					if (jj + 1 < row && (ii + jj % 2 < row - (jj + 1) % 2)) {
						idxt = (ii + jj % 2) + (((jj + 2) / 2) * row)
								+ (((jj + 1) / 2) * (row - 1));
						if (temp.get(idxt) != null)
							temp.get(idx).addNeighbor(temp.get(idxt));
					}
					if (jj + 1 < row && (ii - (jj + 1) % 2 >= 0)) {
						idxt = (ii - (jj + 1) % 2) + (((jj + 2) / 2) * row)
								+ (((jj + 1) / 2) * (row - 1));
						if (temp.get(idxt) != null)
							temp.get(idx).addNeighbor(temp.get(idxt));
					}
					if (ii - 1 >= 0) {
						idxt = (ii - 1) + (((jj + 1) / 2) * row)
								+ ((jj / 2) * (row - 1));
						if (temp.get(idxt) != null)
							temp.get(idx).addNeighbor(temp.get(idxt));
					}
					if (jj - 1 >= 0 && (ii - (jj - 1) % 2 >= 0)) {
						idxt = (ii - (jj - 1) % 2) + ((jj / 2) * row)
								+ (((jj - 1) / 2) * (row - 1));
						if (temp.get(idxt) != null)
							temp.get(idx).addNeighbor(temp.get(idxt));
					}
				}
			}
		}
		for (HexBranch tmp : temp)
			if (tmp != null)
				searchList.add(tmp);
	}

	@Override
	public String toString() {
		String result = new String();
		for (HexBranch search : searchList) {
			result += search.toString() + "; ";
		}
		return result;
	}
}
