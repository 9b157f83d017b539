// Stand-in for Minecraft's MinecraftServer: the integrated server's players and tick manager;
// tick() invokes END_SERVER_TICK.
package net.minecraft.server;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_3324;
import net.minecraft.class_8915;

public class MinecraftServer {
	private final class_3324 playerManager = new class_3324();
	private final class_8915 tickManager = new class_8915();

	public class_3324 method_3760() {
		return playerManager;
	}

	public class_8915 method_54833() {
		return tickManager;
	}

	public void tick() {
		ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
	}
}
