// Stand-in for Minecraft's ItemStack (class_1799): an item, a count and damage; it is empty at count 0.
package net.minecraft;

public final class class_1799 {
	public static final class_1799 field_8037 = new class_1799(null, 0);
	private final class_1792 item;
	private int count;
	private int damage;

	public class_1799(class_1792 item) {
		this(item, 1);
	}

	public class_1799(class_1792 item, int count) {
		this.item = item;
		this.count = count;
	}

	public boolean method_7960() {
		return item == null || count <= 0;
	}

	public class_1792 method_7909() {
		return item;
	}

	public class_1799 method_46651(int count) {
		class_1799 copy = new class_1799(item, count);
		copy.damage = damage;
		return copy;
	}

	public void method_7934(int amount) {
		count -= amount;
	}

	public int method_7919() {
		return damage;
	}

	public int method_7936() {
		return item.maxDamage;
	}

	// Creative players' items take no damage; an item that reaches its maximum damage breaks.
	public void method_7970(int amount, class_1309 entity, class_1304 slot) {
		if (item.maxDamage == 0 || entity instanceof class_1657 player && player.method_31549().field_7477) {
			return;
		}
		damage += amount;
		if (damage >= item.maxDamage) {
			count = 0;
		}
	}

	@Override
	public String toString() {
		return method_7960() ? "empty" : item.name + " x" + count + (item.maxDamage > 0 ? " damage " + damage + "/" + item.maxDamage : "");
	}
}
