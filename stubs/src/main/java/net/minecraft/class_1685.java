// Stand-in for Minecraft's TridentEntity (class_1685).
package net.minecraft;

public class class_1685 extends class_1665 {
	public class_1685(class_3218 world, class_1309 owner, class_1799 stack) {
		super(world, owner, "trident");
	}
}
