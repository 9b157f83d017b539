// Stand-in for Minecraft's SoundEvents (class_3417).
package net.minecraft;

public final class class_3417 {
	public static final String field_14600 = "entity.arrow.shoot";
}
