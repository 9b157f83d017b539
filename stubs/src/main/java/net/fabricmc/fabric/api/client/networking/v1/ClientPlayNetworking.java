// Stand-in for Fabric API's ClientPlayNetworking: encodes a payload with its registered codec and
// hands the bytes to the integrated server, as sent by the client's player.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_8710;

public final class ClientPlayNetworking {
	public static void send(class_8710 payload) {
		class_2960 id = payload.method_56479().id();
		class_2540 buf = new class_2540();
		PayloadTypeRegistry.playC2S().codec(id).encode(buf, payload);
		ServerPlayNetworking.receive(class_310.method_1551().field_1724, id, buf.toByteArray());
	}
}
