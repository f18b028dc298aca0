/*
 * Drives the title animation: subscribers are collected, and start copies them into an array and
 * runs a timer that updates each one every 33 ms, then repaints the stage. Subscribers added or
 * removed after start are not seen until start runs again.
 */
package com.priratix.hexara.animation;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JComponent;

public class Animator {
	
	private static Timer timer;
	private static Animatable[] animatables;
	private static ArrayList<Animatable> subscribers = new ArrayList<Animatable>();
	private static JComponent theater;
	
	public static void setStage(JComponent stage) {
		theater = stage;
	}
	
	public static void addSubscriber (Animatable animatable) {
		subscribers.add(animatable);
	}
	
	public static void deleteSubscriber (Animatable animatable) {
		subscribers.remove(animatable);
	}
	
	// not instantiable
	private Animator() {
	}
	
	// 33 ms period: roughly 30 frames per second
	public static void start() {
		animatables = new Animatable[subscribers.size()];
		int n = animatables.length;
		for (int i=0; i<n;  i++){
			animatables[i] = subscribers.get(i);
		}
		timer = new Timer();
        timer.schedule(new OpeningAnimationTask(), 0, 33);
	}
	
	public static void stop() {
		// Calling stop before any start does nothing.
		if (timer != null)
			timer.cancel();
	}
	
	static class OpeningAnimationTask extends TimerTask { 

        public void run() {
           
        	for (Animatable ani : animatables) {
                ani.update();
            }
        	// A stage must have been set, or this tick throws.
        	theater.repaint();
        }
    }
}
