/*
 * Object that the animation timers step once per tick.
 */
package com.priratix.hexara.animation;

public interface Animatable {
	
	void update();
}
