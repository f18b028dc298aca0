/*
 * Entry point: audio is loaded first, and load failures are only printed so startup goes on; the
 * puzzle panel and game window are then built on the event thread.
 */
package com.priratix.hexara;

import com.priratix.hexara.audio.GameSound;

import java.awt.EventQueue;
import java.io.IOException;

import javax.sound.sampled.UnsupportedAudioFileException;
import javax.swing.JFrame;

public class Hexara {
	
	public static void main(String[] args) {
		

		try {
			new GameSound();
		} catch (IOException | UnsupportedAudioFileException e) {
			e.printStackTrace();
		}
	    EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				new PuzzlePanel(GameFrame.DEFAULT_WIDTH, GameFrame.DEFAULT_HEIGHT);
				JFrame frame = new GameFrame();
				frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				// Pack resizes the window to its content's preferred size.
				frame.pack();
				frame.setVisible(true);
			}
		});	
	}
}
