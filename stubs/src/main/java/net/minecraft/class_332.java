// Stand-in for Minecraft's DrawContext (class_332), the renderer's stand-in: draws fills and text
// into a picture and lists the texts drawn.
package net.minecraft;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public class class_332 {
	final BufferedImage image;
	final List<String> texts = new ArrayList<>();
	private final Graphics2D graphics;

	class_332(int width, int height) {
		image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		graphics = image.createGraphics();
		graphics.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 10));
	}

	public void method_25294(int x1, int y1, int x2, int y2, int color) {
		graphics.setColor(new Color(color, true));
		graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
	}

	public int method_25303(class_327 renderer, String text, int x, int y, int color) {
		texts.add(text);
		graphics.setColor(new Color(color | 0xFF000000, true));
		// Draws with no shadow, unlike Minecraft's drawTextWithShadow, and in an AWT monospaced
		// font.
		graphics.drawString(text, x, y + 8);
		return x + renderer.method_1727(text);
	}

	public void method_25300(class_327 renderer, String text, int centerX, int y, int color) {
		method_25303(renderer, text, centerX - renderer.method_1727(text) / 2, y, color);
	}

	public void method_27534(class_327 renderer, class_2561 text, int centerX, int y, int color) {
		method_25300(renderer, text.getString(), centerX, y, color);
	}
}
