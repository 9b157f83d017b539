// Stand-in for Fabric API's PayloadTypeRegistry: the codec of each registered client-to-server payload.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public final class PayloadTypeRegistry {
	private static final PayloadTypeRegistry PLAY_C2S = new PayloadTypeRegistry();
	private final Map<class_2960, class_9139<class_2540, ? extends class_8710>> codecs = new HashMap<>();

	public static PayloadTypeRegistry playC2S() {
		return PLAY_C2S;
	}

	public <T extends class_8710> void register(class_8710.class_9154<T> id, class_9139<class_2540, T> codec) {
		// A repeated id silently replaces the codec here, where Fabric API throws instead.
		codecs.put(id.id(), codec);
	}

	@SuppressWarnings("unchecked")
	public class_9139<class_2540, class_8710> codec(class_2960 id) {
		class_9139<class_2540, ? extends class_8710> codec = codecs.get(id);
		if (codec == null) {
			throw new IllegalStateException("Payload " + id + " is not registered");
		}
		return (class_9139<class_2540, class_8710>) codec;
	}
}
