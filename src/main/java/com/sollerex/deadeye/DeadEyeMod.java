/*
 * Registers the two client-to-server payload types with their codecs, routes each received payload
 * to DeadEyeServerState for the sending player, and runs DeadEyeServerState.tickServer at the end
 * of every server tick.
 */
package com.sollerex.deadeye;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;

public final class DeadEyeMod implements ModInitializer {
	/**
	 * Namespace for the payload identifiers built in DeadEyePayloads.
	 */
	public static final String MOD_ID = "deadeye";

	@Override
	public void onInitialize() {
		PayloadTypeRegistry.playC2S().register(DeadEyePayloads.TogglePayload.ID, DeadEyePayloads.TogglePayload.CODEC);
		PayloadTypeRegistry.playC2S().register(DeadEyePayloads.ReleasePayload.ID, DeadEyePayloads.ReleasePayload.CODEC);

		ServerPlayNetworking.registerGlobalReceiver(DeadEyePayloads.TogglePayload.ID, (payload, context) -> DeadEyeServerState.handleToggle(context.player(), payload.active()));
		ServerPlayNetworking.registerGlobalReceiver(DeadEyePayloads.ReleasePayload.ID, (payload, context) -> DeadEyeServerState.handleRelease(context.player(), payload.targetIds()));
		ServerTickEvents.END_SERVER_TICK.register(DeadEyeServerState::tickServer);
	}
}
