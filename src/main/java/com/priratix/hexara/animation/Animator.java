package com.priratix.hexara.animation;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JComponent;

public class Animator {
	
	private static Timer timer;
	private static Animatable[] animatables;
	private static ArrayList<Animatable> fastFA = new ArrayList<Animatable>();
	private static JComponent theater;
	
	public static void setStage(JComponent j) {
		theater = j;
	}
	
	public static void addSubscriber (Animatable animatable) {
		fastFA.add(animatable);
	}
	
	public static void deleteSubscriber (Animatable fa) {
		fastFA.remove(fa);
	}
	
	// not instantiable
	private Animator() {
	}
	
	// 33 ms period: roughly 30 frames per second
	public static void start() {
		animatables = new Animatable[fastFA.size()];
		int n = animatables.length;
		for (int i=0; i<n;  i++){
			animatables[i] = fastFA.get(i);
		}
		timer = new Timer();
        timer.schedule(new OpeningAnimationTask(), 0, 33);
	}
	
	public static void stop() {
		if (timer != null)
			timer.cancel();
	}
	
	static class OpeningAnimationTask extends TimerTask { 

        public void run() {
           
        	for (Animatable ani : animatables) {
                ani.update();
            }
        	theater.repaint();
        }
    }
}
