// Stand-in for Minecraft's EnderPearlEntity (class_1684).
package net.minecraft;

public class class_1684 extends class_3857 {
	public class_1684(class_3218 world, class_1309 owner) {
		super(world, owner, "ender_pearl");
	}
}
