// Stand-in for Minecraft's DataComponentTypes (class_9334).
package net.minecraft;

public final class class_9334 {
	public static final Object field_49651 = "potion_contents";
}
