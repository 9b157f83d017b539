// Stand-in for Minecraft's PlayerEntity (class_1657): abilities, inventory and messages; the
// main hand holds the selected hotbar slot, and action-bar messages are printed when they change.
package net.minecraft;

public class class_1657 extends class_1309 {
	private final class_1656 abilities = new class_1656();
	private final class_1661 inventory = new class_1661();
	private String actionBar = "";

	public class_1657(class_3218 world, String name) {
		super(world, name, 0, 0, 0);
	}

	public class_1656 method_31549() {
		return abilities;
	}

	public class_1661 method_31548() {
		return inventory;
	}

	@Override
	public class_1799 method_6047() {
		return inventory.main[inventory.field_7545];
	}

	public class_1799 method_18808(class_1799 weapon) {
		for (class_1799 stack : inventory.main) {
			if (!stack.method_7960() && stack.method_7909() instanceof class_1744) {
				return stack;
			}
		}
		return class_1799.field_8037;
	}

	public void method_7353(class_2561 message, boolean overlay) {
		if (!overlay) {
			System.out.println("chat: " + message.getString());
		} else if (!message.getString().equals(actionBar)) {
			actionBar = message.getString();
			System.out.println("action bar: " + actionBar);
		}
	}

	public static class_1304 method_56079(class_1268 hand) {
		return hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171;
	}
}
