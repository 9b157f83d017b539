// Stand-in for Minecraft's LivingEntity (class_1309): holds nothing unless it is a player.
package net.minecraft;

public class class_1309 extends class_1297 {
	public class_1309(class_3218 world, String name, double x, double y, double z) {
		super(world, name, x, y, z);
	}

	public class_1799 method_6047() {
		return class_1799.field_8037;
	}

	public class_1268 method_6058() {
		return class_1268.field_5808;
	}
}
