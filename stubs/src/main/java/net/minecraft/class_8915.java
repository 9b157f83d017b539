// Stand-in for Minecraft's ServerTickManager (class_8915): the tick rate, whose syncs to players are printed.
package net.minecraft;

public class class_8915 {
	float tickRate = 20.0F;

	public void method_54671(float tickRate) {
		this.tickRate = tickRate;
	}

	public void method_54674(class_3222 player) {
		System.out.println("tick rate " + tickRate + " sent to " + player.name);
	}
}
