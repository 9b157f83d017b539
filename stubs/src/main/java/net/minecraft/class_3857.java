// Stand-in for Minecraft's ThrownItemEntity (class_3857): carries the item it shows.
package net.minecraft;

public class class_3857 extends class_1676 {
	private class_1799 item = class_1799.field_8037;

	protected class_3857(class_3218 world, class_1309 owner, String name) {
		super(world, owner, name);
	}

	public void method_16940(class_1799 item) {
		this.item = item;
	}

	@Override
	public String toString() {
		return super.toString() + " item " + item;
	}
}
