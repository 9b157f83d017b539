// Stand-in for Minecraft's SnowballEntity (class_1680).
package net.minecraft;

public class class_1680 extends class_3857 {
	public class_1680(class_3218 world, class_1309 owner) {
		super(world, owner, "snowball");
	}
}
