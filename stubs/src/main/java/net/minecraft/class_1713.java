// Stand-in for Minecraft's SlotActionType (class_1713).
package net.minecraft;

public enum class_1713 {
	field_7790("pickup"), field_7794("quick move"), field_7795("throw");

	private final String name;

	class_1713(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		// Minecraft prints the constant's name.
		return name;
	}
}
