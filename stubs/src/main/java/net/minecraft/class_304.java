// Stand-in for Minecraft's KeyBinding (class_304): pressed state and counted presses of a bound key.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_304 implements Comparable<class_304> {
	static final List<class_304> ALL = new ArrayList<>();
	private final String translationKey;
	private final String category;
	private class_3675.class_306 boundKey;
	boolean pressed;
	int timesPressed;

	public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
		this.translationKey = translationKey;
		this.category = category;
		this.boundKey = type.method_1447(code);
		ALL.add(this);
	}

	public boolean method_1436() {
		if (timesPressed == 0) {
			return false;
		}
		timesPressed--;
		return true;
	}

	public boolean method_1434() {
		return pressed;
	}

	public String method_1431() {
		return translationKey;
	}

	public class_2561 method_16007() {
		return class_2561.method_43470(boundKey.name());
	}

	class_3675.class_306 key() {
		return boundKey;
	}

	public static void method_1420(class_3675.class_306 key) {
		// Counts a press on every binding with this key, while Minecraft's key map triggers only
		// one binding per key.
		ALL.stream().filter(binding -> binding.boundKey == key).forEach(binding -> binding.timesPressed++);
	}

	public static void method_1416(class_3675.class_306 key, boolean pressed) {
		ALL.stream().filter(binding -> binding.boundKey == key).forEach(binding -> binding.pressed = pressed);
	}

	@Override
	public int compareTo(class_304 other) {
		// Orders categories alphabetically, unlike Minecraft's fixed category order.
		int byCategory = category.compareTo(other.category);
		return byCategory != 0 ? byCategory : translationKey.compareTo(other.translationKey);
	}
}
