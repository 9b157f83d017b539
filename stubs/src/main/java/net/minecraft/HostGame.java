// The stand-in game that the host runs: calls the mod's entrypoints, creates the options, the world
// with the player, the client and the integrated server, then runs the game on typed commands.
package net.minecraft;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.minecraft.server.MinecraftServer;

public final class HostGame {
	private static final String USAGE = "commands: hold|give <item> [count], creative on|off, spawn <name> <x> <y> <z>, kill <id>, aim <id>|none, "
		+ "leave, press|release <binding>, tick [n], options, inventory <slots>, click <label>, type <n> <text>, screen [file.png], state, quit; items: "
		+ String.join(" ", class_1802.BY_NAME.keySet());
	private final class_3218 world = new class_3218();
	private final class_3222 player = new class_3222(world, "Player");
	private final class_310 client = new class_310();
	private final MinecraftServer server = new MinecraftServer();
	private float serverTicksDue;
	private int nextSyncId = 1;

	public static void main(List<String> mainEntrypoints, List<String> clientEntrypoints) throws Exception {
		ClassLoader loader = HostGame.class.getClassLoader();
		for (String name : mainEntrypoints) {
			((ModInitializer) loader.loadClass(name).getConstructor().newInstance()).onInitialize();
		}
		for (String name : clientEntrypoints) {
			((ClientModInitializer) loader.loadClass(name).getConstructor().newInstance()).onInitializeClient();
		}
		new HostGame().run(new BufferedReader(new InputStreamReader(System.in)));
		System.exit(0);
	}

	private HostGame() {
		world.method_8649(player);
		server.method_3760().method_14571().add(player);
		client.field_1724 = player;
		client.field_1687 = world;
		client.field_1690 = new class_315();
	}

	private void run(BufferedReader in) throws IOException {
		System.out.println("Game started. " + USAGE);
		for (String line; prompt() && (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
			try {
				command(line.trim());
			} catch (IllegalArgumentException | IndexOutOfBoundsException e) {
				System.out.println(USAGE);
			}
		}
	}

	private static boolean prompt() {
		System.out.print("> ");
		System.out.flush();
		return true;
	}

	private void command(String line) throws IOException {
		String[] args = line.split("\\s+");
		switch (args[0]) {
			case "hold", "give" -> {
				class_1792 item = class_1802.BY_NAME.get(args[1]);
				if (item == null) {
					throw new IllegalArgumentException(args[1]);
				}
				class_1799 stack = new class_1799(item, args.length > 2 ? Integer.parseInt(args[2]) : 1);
				class_1661 inventory = player.method_31548();
				int slot = args[0].equals("hold") ? inventory.field_7545 : Arrays.asList(inventory.main).indexOf(class_1799.field_8037);
				inventory.main[slot] = stack;
				System.out.println("slot " + (slot + 1) + ": " + stack);
			}
			case "creative" -> player.method_31549().field_7477 = switch (args[1]) {
				case "on" -> true;
				case "off" -> false;
				default -> throw new IllegalArgumentException(args[1]);
			};
			case "spawn" -> {
				double x = Double.parseDouble(args[2]), y = Double.parseDouble(args[3]), z = Double.parseDouble(args[4]);
				class_1309 entity = new class_1309(world, args[1], x, y, z);
				world.method_8649(entity);
				System.out.println("spawned " + entity);
			}
			case "kill" -> entity(args[1]).alive = false;
			case "aim" -> client.field_1765 = args[1].equals("none") ? null : new class_3966(entity(args[1]));
			case "leave" -> {
				server.method_3760().method_14571().remove(player);
				client.field_1724 = null;
				client.field_1687 = null;
			}
			case "press", "release" -> {
				class_3675.class_306 key = Arrays.stream(client.field_1690.field_1839).filter(binding -> binding.method_1431().equals(args[1]))
					.findFirst().orElseThrow(IllegalArgumentException::new).key();
				if (args[0].equals("press")) {
					class_304.method_1420(key);
				}
				class_304.method_1416(key, args[0].equals("press"));
			}
			case "tick" -> {
				for (int i = args.length > 1 ? Integer.parseInt(args[1]) : 1; i > 0; i--) {
					tick();
				}
			}
			case "options" -> client.method_1507(new class_429(client.field_1755));
			case "inventory" -> client.method_1507(new class_465<>(new class_1703(nextSyncId++, Integer.parseInt(args[1])), class_2561.method_43470("Container")));
			case "click" -> {
				String label = line.split("\\s+", 2)[1];
				class_4185 button = children(class_4185.class).stream().filter(b -> b.label().startsWith(label)).findFirst().orElseThrow(IllegalArgumentException::new);
				if (button.field_22763) {
					button.press();
				} else {
					System.out.println(button.label() + " is inactive");
				}
			}
			case "type" -> children(class_342.class).get(Integer.parseInt(args[1]) - 1).method_1852(args.length > 2 ? line.split("\\s+", 3)[2] : "");
			case "screen" -> {
				class_332 context = new class_332(class_310.WIDTH, class_310.HEIGHT);
				screen().method_25394(context, 0, 0, 0);
				context.texts.forEach(text -> System.out.println("  " + text));
				if (args.length > 1) {
					ImageIO.write(context.image, "png", new File(args[1]));
				}
			}
			case "state" -> state();
			default -> throw new IllegalArgumentException(args[0]);
		}
	}

	private class_1297 entity(String id) {
		class_1297 entity = world.method_8469(Integer.parseInt(id));
		if (entity == null) {
			throw new IllegalArgumentException(id);
		}
		return entity;
	}

	private class_437 screen() {
		if (client.field_1755 == null) {
			throw new IllegalArgumentException("no screen");
		}
		return client.field_1755;
	}

	private <T> List<T> children(Class<T> type) {
		return screen().children.stream().filter(type::isInstance).map(type::cast).toList();
	}

	private void tick() {
		client.tick();
		// Minecraft's integrated server ticks on its own thread. Here each client tick owes the
		// server tickRate/20 ticks, and the fraction carries over, so at tickRate 10 the server
		// ticks on every second call.
		serverTicksDue += server.method_54833().tickRate / 20.0F;
		for (; serverTicksDue >= 1; serverTicksDue--) {
			server.tick();
		}
	}

	private void state() {
		class_1661 inventory = player.method_31548();
		System.out.printf("player at %s yaw %.1f pitch %.1f%s, slot %d holds %s%n", player.method_19538(), player.method_36454(), player.method_36455(),
			player.method_31549().field_7477 ? ", creative" : "", inventory.field_7545 + 1, player.method_6047());
		for (int slot = 0; slot < inventory.main.length; slot++) {
			if (slot != inventory.field_7545 && !inventory.main[slot].method_7960()) {
				System.out.println("  slot " + (slot + 1) + ": " + inventory.main[slot]);
			}
		}
		for (class_304 binding : client.field_1690.field_1839) {
			if (binding.pressed || binding.timesPressed > 0) {
				System.out.println("key " + binding.method_1431() + (binding.pressed ? " down" : " up") + ", presses counted " + binding.timesPressed);
			}
		}
		world.entities.stream().filter(entity -> entity != player).forEach(entity -> System.out.println("entity " + entity));
		System.out.println("tick rate " + server.method_54833().tickRate);
	}
}
