// Stand-in for Fabric API's KeyBindingHelper: a registered binding joins the options' bindings.
package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.class_304;
import net.minecraft.class_315;

public final class KeyBindingHelper {
	public static class_304 registerKeyBinding(class_304 keyBinding) {
		class_315.MOD_BINDINGS.add(keyBinding);
		return keyBinding;
	}
}
