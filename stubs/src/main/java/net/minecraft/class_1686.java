// Stand-in for Minecraft's PotionEntity (class_1686).
package net.minecraft;

public class class_1686 extends class_3857 {
	public class_1686(class_3218 world, class_1309 owner) {
		super(world, owner, "potion");
	}
}
