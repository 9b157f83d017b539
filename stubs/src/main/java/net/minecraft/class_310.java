// Stand-in for Minecraft's MinecraftClient (class_310): the client's player, world, options,
// crosshair target and screen; tasks queued from any thread run on the next tick.
package net.minecraft;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

public class class_310 {
	static final int WIDTH = 854;
	static final int HEIGHT = 480;
	private static class_310 instance;
	private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
	public class_3222 field_1724;
	public class_3218 field_1687;
	public class_315 field_1690;
	public class_239 field_1765;
	public class_437 field_1755;
	public final class_636 field_1761 = new class_636();

	public class_310() {
		instance = this;
	}

	public static class_310 method_1551() {
		return instance;
	}

	public void method_1507(class_437 screen) {
		field_1755 = screen;
		if (screen != null) {
			screen.init(this, WIDTH, HEIGHT);
		}
	}

	public void execute(Runnable task) {
		tasks.add(task);
	}

	public void tick() {
		for (Runnable task; (task = tasks.poll()) != null; ) {
			task.run();
		}
		ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
	}
}
