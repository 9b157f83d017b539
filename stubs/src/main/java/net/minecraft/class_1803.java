// Stand-in for Minecraft's LingeringPotionItem (class_1803).
package net.minecraft;

public class class_1803 extends class_1792 {
	public class_1803() {
		super("lingering_potion", 0);
	}
}
