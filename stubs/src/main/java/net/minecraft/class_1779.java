// Stand-in for Minecraft's ExperienceBottleItem (class_1779).
package net.minecraft;

public class class_1779 extends class_1792 {
	public class_1779() {
		super("experience_bottle", 0);
	}
}
