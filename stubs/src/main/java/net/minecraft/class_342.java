// Stand-in for Minecraft's TextFieldWidget (class_342): an editable line of text up to a maximum length.
package net.minecraft;

public class class_342 implements class_364, class_4068, class_6379 {
	private final class_327 renderer;
	private final int x, y, width, height;
	private int maxLength = 32;
	private String text = "";

	/**
	 * Ignores message, which Minecraft uses as narration.
	 */
	public class_342(class_327 renderer, int x, int y, int width, int height, class_2561 message) {
		this.renderer = renderer;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public void method_1880(int maxLength) {
		// Minecraft also trims longer current text here.
		this.maxLength = maxLength;
	}

	public void method_1852(String text) {
		this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
	}

	public String method_1882() {
		return text;
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		context.method_25294(x, y, x + width, y + height, 0xFFA0A0A0);
		context.method_25294(x + 1, y + 1, x + width - 1, y + height - 1, 0xFF000000);
		context.method_25303(renderer, text, x + 4, y + (height - 8) / 2, 0xFFE0E0E0);
	}
}
