/*
 * Runs the swap from the title screen to the puzzle stage, then the puzzle animation.
 * startPanelSwap runs a one-shot task that stops the title animation and, on the event thread,
 * replaces the held panel with the stage. It then calls start, which snapshots the subscribers,
 * ticks them every 33 ms and starts the wind chime. The swap and the animation share one timer
 * field, and both the held panel and the stage must be set beforehand.
 */
package com.priratix.hexara.animation;

import com.priratix.hexara.audio.GameSound;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class PuzzleAnimator {
	
	private static Timer timer;
	private static Animatable[] animatables;
	private static ArrayList<Animatable> subscribers = new ArrayList<Animatable>();
	private static JComponent theater;
	private static JPanel removePanel;
	
	public static void setStage(JComponent stage) {
		theater = stage;
	}
	
	public static void addSubscriber (Animatable animatable) {
		subscribers.add(animatable);
	}
	
	public static void deleteSubscriber (Animatable animatable) {
		subscribers.remove(animatable);
	}
	
	public static void holdRemovePanel(JPanel panel) {
		removePanel = panel;
	}
	
	// not instantiable
	private PuzzleAnimator() {
	}
	
	public static void startPanelSwap(JFrame frame) {
		timer = new Timer();
		// Delay zero and no period: the task runs once, right away.
		timer.schedule(new PanelSwapTask(frame), 0);
	}
	
	// 33 ms period: roughly 30 frames per second
	public static void start() {
		animatables = new Animatable[subscribers.size()];
		int n = animatables.length;
		for (int i=0; i<n;  i++){
			animatables[i] = subscribers.get(i);
		}
		timer = new Timer();
        timer.schedule(new AnimationTask(), 0, 33);
        // The chime starts together with the animation ticks.
        GameSound.startWindChime();
	}
	
	public static void stop() {
		if (timer != null)
			timer.cancel();
	}
	
	static class PanelSwapTask extends TimerTask {
		JFrame gameFrame;
		
		public PanelSwapTask(JFrame gameFrame) {
			this.gameFrame = gameFrame;
		}
		
		public void run() {
			System.out.println("PuzzleAnimator.PanelSwapTask.run");
			// This one-shot swap timer and the title animation end here, before start replaces the
			// timer field; the panels are swapped on the event thread.
			timer.cancel();
			Animator.stop();
			SwingUtilities.invokeLater(() -> {
				gameFrame.remove(removePanel);
				gameFrame.add(theater);
				gameFrame.revalidate();
				// Start comes last so its first tick repaints a stage already in the frame.
				gameFrame.setVisible(true);
				PuzzleAnimator.start();
			});
		}
	}
	
	static class AnimationTask extends TimerTask { 

        public void run() {
           
        	for (Animatable ani : animatables) {
                ani.update();
            }
        	theater.repaint();
        }
    }

}
