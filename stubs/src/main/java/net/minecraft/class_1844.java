// Stand-in for Minecraft's PotionContentsComponent (class_1844).
package net.minecraft;

public final class class_1844 {
	public static final class_1844 field_49274 = new class_1844();
}
