// Stand-in for Minecraft's EnderPearlItem (class_1776).
package net.minecraft;

public class class_1776 extends class_1792 {
	public class_1776() {
		super("ender_pearl", 0);
	}
}
