// Stand-in for Minecraft's InputUtil (class_3675): keys (one instance per type and code) and key types.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_3675 {
	public enum class_307 {
		field_1668, field_1672;

		private final Map<Integer, class_306> keys = new HashMap<>();

		public class_306 method_1447(int code) {
			return keys.computeIfAbsent(code, c -> new class_306(this, c));
		}
	}

	public static final class class_306 {
		private final class_307 type;
		private final int code;

		private class_306(class_307 type, int code) {
			this.type = type;
			this.code = code;
		}

		// The key's name as shown to the player: keyboard keys by their GLFW code, mouse buttons by number.
		String name() {
			if (type == class_307.field_1672) {
				return "Mouse " + (code + 1);
			}
			return code == 32 ? "Space" : code > 32 && code < 97 ? String.valueOf((char) code) : code < 0 ? "Not Bound" : "Key " + code;
		}
	}
}
