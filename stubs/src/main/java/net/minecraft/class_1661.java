// Stand-in for Minecraft's PlayerInventory (class_1661): 36 slots, the first 9 the hotbar.
package net.minecraft;

import java.util.Arrays;

public class class_1661 {
	final class_1799[] main = new class_1799[36];
	public int field_7545;

	class_1661() {
		Arrays.fill(main, class_1799.field_8037);
	}

	public void method_7378(class_1799 stack) {
		for (int slot = 0; slot < main.length; slot++) {
			if (main[slot] == stack) {
				main[slot] = class_1799.field_8037;
				return;
			}
		}
	}
}
