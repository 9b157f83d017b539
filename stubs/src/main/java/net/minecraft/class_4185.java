// Stand-in for Minecraft's ButtonWidget (class_4185): a label, a place and an action on press.
package net.minecraft;

public class class_4185 implements class_364, class_4068, class_6379 {
	private class_2561 message;
	private final class_4241 onPress;
	private final int x, y, width, height;
	public boolean field_22763 = true;

	private class_4185(class_2561 message, class_4241 onPress, int x, int y, int width, int height) {
		this.message = message;
		this.onPress = onPress;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public static class_7840 method_46430(class_2561 message, class_4241 onPress) {
		return new class_7840(message, onPress);
	}

	public void method_25355(class_2561 message) {
		this.message = message;
	}

	String label() {
		return message.getString();
	}

	void press() {
		onPress.onPress(this);
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		// Solid fills instead of Minecraft's button textures, with no hover highlight.
		context.method_25294(x, y, x + width, y + height, field_22763 ? 0xFF6F6F6F : 0xFF3A3A3A);
		context.method_25300(new class_327(), message.getString(), x + width / 2, y + (height - 8) / 2, field_22763 ? -1 : 0xFFA0A0A0);
	}

	public interface class_4241 {
		void onPress(class_4185 button);
	}

	public static final class class_7840 {
		private final class_2561 message;
		private final class_4241 onPress;
		private int x, y, width = 150, height = 20;

		private class_7840(class_2561 message, class_4241 onPress) {
			this.message = message;
			this.onPress = onPress;
		}

		public class_7840 method_46434(int x, int y, int width, int height) {
			this.x = x;
			this.y = y;
			this.width = width;
			this.height = height;
			return this;
		}

		public class_4185 method_46431() {
			return new class_4185(message, onPress, x, y, width, height);
		}
	}
}
