// Stand-in for Minecraft's EggEntity (class_1681).
package net.minecraft;

public class class_1681 extends class_3857 {
	public class_1681(class_3218 world, class_1309 owner) {
		super(world, owner, "egg");
	}
}
