// Stand-in for Minecraft's PlayerAbilities (class_1656): field_7477 is creative mode.
package net.minecraft;

public class class_1656 {
	public boolean field_7477;
}
