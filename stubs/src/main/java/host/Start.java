// The stand-in host's start, in Fabric Loader's place: reads the mod's fabric.mod.json, applies its
// mixins through sponge-mixin while a transforming class loader defines the game, Fabric and mod
// classes, then hands the entrypoints to the stand-in game (net.minecraft.HostGame).
package host;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class Start {
	public static void main(String[] args) throws Exception {
		JsonObject mod;
		try (Reader reader = new InputStreamReader(Start.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
			mod = JsonParser.parseReader(reader).getAsJsonObject();
		}
		GameLoader loader = new GameLoader(Start.class.getClassLoader());
		HostMixinService.loader = loader;
		MixinBootstrap.init();
		for (JsonElement config : mod.getAsJsonArray("mixins")) {
			Mixins.addConfiguration(config.getAsString());
		}
		MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
		HostMixinService.phaseSwitch.accept(MixinEnvironment.Phase.DEFAULT);
		loader.transformer = HostMixinService.transformerFactory.createTransformer();

		JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
		Class.forName("net.minecraft.HostGame", true, loader).getMethod("main", List.class, List.class)
			.invoke(null, classNames(entrypoints, "main"), classNames(entrypoints, "client"));
	}

	private static List<String> classNames(JsonObject entrypoints, String kind) {
		List<String> names = new ArrayList<>();
		if (entrypoints.has(kind)) {
			entrypoints.getAsJsonArray(kind).forEach(name -> names.add(name.getAsString()));
		}
		return names;
	}
}
