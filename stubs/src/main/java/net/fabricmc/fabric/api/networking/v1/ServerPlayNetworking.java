// Stand-in for Fabric API's ServerPlayNetworking: the integrated server decodes a payload's bytes
// with its registered codec and calls the receiver registered for its id.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;

public final class ServerPlayNetworking {
	private static final Map<class_2960, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

	public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> id, PlayPayloadHandler<T> handler) {
		return RECEIVERS.putIfAbsent(id.id(), handler) == null;
	}

	@SuppressWarnings("unchecked")
	public static void receive(class_3222 player, class_2960 id, byte[] bytes) {
		class_8710 payload = PayloadTypeRegistry.playC2S().codec(id).decode(new class_2540(bytes));
		PlayPayloadHandler<class_8710> handler = (PlayPayloadHandler<class_8710>) RECEIVERS.get(id);
		if (handler != null) {
			handler.receive(payload, () -> player);
		}
	}

	public interface PlayPayloadHandler<T extends class_8710> {
		void receive(T payload, Context context);
	}

	public interface Context {
		class_3222 player();
	}
}
