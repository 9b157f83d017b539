// Stand-in for Minecraft's GameOptions (class_315): the vanilla key bindings with their default
// keys, then the bindings that mods registered.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_315 {
	public static final List<class_304> MOD_BINDINGS = new ArrayList<>();
	// name, default key (GLFW code; "m" for a mouse button), category
	private static final String VANILLA = "forward 87 movement,left 65 movement,back 83 movement,right 68 movement,"
		+ "jump 32 movement,sneak 340 movement,sprint 341 movement,attack m0 gameplay,use m1 gameplay,pickItem m2 gameplay,"
		+ "drop 81 inventory,inventory 69 inventory,swapOffhand 70 inventory,chat 84 multiplayer,playerlist 258 multiplayer,"
		+ "command 47 multiplayer,spectatorOutlines -1 misc,screenshot 291 misc,togglePerspective 294 misc,"
		+ "smoothCamera -1 misc,fullscreen 300 misc,advancements 76 misc,saveToolbarActivator 67 creative,"
		+ "loadToolbarActivator 88 creative";
	public final class_304 field_1886;
	public final class_304[] field_1839;

	/**
	 * Keys keep their defaults, while Minecraft's GameOptions also reads the player's saved
	 * bindings from its options file.
	 */
	public class_315() {
		List<class_304> bindings = new ArrayList<>();
		for (String entry : VANILLA.split(",")) {
			String[] parts = entry.split(" ");
			boolean mouse = parts[1].startsWith("m");
			bindings.add(new class_304("key." + parts[0], mouse ? class_3675.class_307.field_1672 : class_3675.class_307.field_1668,
				Integer.parseInt(mouse ? parts[1].substring(1) : parts[1]), "key.categories." + parts[2]));
		}
		for (int slot = 1; slot <= 9; slot++) {
			bindings.add(new class_304("key.hotbar." + slot, class_3675.class_307.field_1668, 48 + slot, "key.categories.inventory"));
		}
		bindings.addAll(MOD_BINDINGS);
		field_1839 = bindings.toArray(new class_304[0]);
		field_1886 = bindings.get(7);
	}
}
