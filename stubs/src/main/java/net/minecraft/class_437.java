// Stand-in for Minecraft's Screen (class_437): title, size and children; drawing the children is
// the default rendering.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 implements class_364, class_4068 {
	final List<class_4068> children = new ArrayList<>();
	public final class_2561 field_22785;
	protected class_310 field_22787;
	protected class_327 field_22793;
	public int field_22789;
	public int field_22790;

	protected class_437(class_2561 title) {
		field_22785 = title;
	}

	final void init(class_310 client, int width, int height) {
		field_22787 = client;
		field_22793 = new class_327();
		field_22789 = width;
		field_22790 = height;
		method_37067();
		method_25426();
	}

	protected void method_25426() {
	}

	protected <T extends class_364 & class_4068 & class_6379> T method_37063(T child) {
		children.add(child);
		return child;
	}

	protected void method_37067() {
		children.clear();
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		method_25420(context, mouseX, mouseY, delta);
		// Minecraft's Screen draws no title here; its subclasses do.
		context.method_27534(field_22793, field_22785, field_22789 / 2, 15, -1);
		for (class_4068 child : children) {
			child.method_25394(context, mouseX, mouseY, delta);
		}
	}

	public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
		// A flat fill replaces Minecraft's panorama or blurred-world background.
		context.method_25294(0, 0, field_22789, field_22790, 0xFF202020);
	}

	public boolean method_25421() {
		return true;
	}
}
