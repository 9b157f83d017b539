// Stand-in for Minecraft's PersistentProjectileEntity (class_1665): arrows and tridents.
package net.minecraft;

public class class_1665 extends class_1676 {
	public class_1666 field_7572 = class_1666.field_7593;
	private boolean critical;

	protected class_1665(class_3218 world, class_1309 owner, String name) {
		super(world, owner, name);
	}

	public void method_7439(boolean critical) {
		this.critical = critical;
	}

	// Nothing in this stand-in behaves differently for this flag.
	public void method_7433(boolean flag) {
	}

	@Override
	public String toString() {
		return super.toString() + " pickup " + field_7572 + (critical ? " critical" : "");
	}

	public enum class_1666 {
		field_7593, field_7594;

		@Override
		public String toString() {
			return this == field_7593 ? "allowed" : "creative only";
		}
	}
}
