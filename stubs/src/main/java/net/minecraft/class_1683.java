// Stand-in for Minecraft's ExperienceBottleEntity (class_1683).
package net.minecraft;

public class class_1683 extends class_3857 {
	public class_1683(class_3218 world, class_1309 owner) {
		super(world, owner, "experience_bottle");
	}
}
