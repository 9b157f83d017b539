// Stand-in for Fabric Loader's FabricLoader: the config folder lies in the game directory, which
// the system property game.dir names (default ./run).
package net.fabricmc.loader.api;

import java.nio.file.Path;

public final class FabricLoader {
	private static final FabricLoader INSTANCE = new FabricLoader();

	public static FabricLoader getInstance() {
		return INSTANCE;
	}

	public Path getConfigDir() {
		return Path.of(System.getProperty("game.dir", "run"), "config");
	}
}
