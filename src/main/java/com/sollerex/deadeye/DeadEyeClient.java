/*
 * Runs the client side of Dead Eye: a key toggles a marking mode, but only while the held item
 * passes isSupportedThrowable. While the mode is on, each fresh attack-key press on a living
 * entity other than the player adds that entity's network id to an ordered set. Turning the mode
 * off sends those ids to the server and then a toggle-off. It then replays the aim by snapping the
 * player's view to each target in turn for SNAP_TICKS ticks. All state is static and is driven by
 * tickClient once per client tick.
 */
package com.sollerex.deadeye;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1753;
import net.minecraft.class_1764;
import net.minecraft.class_1771;
import net.minecraft.class_1776;
import net.minecraft.class_1779;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1803;
import net.minecraft.class_1823;
import net.minecraft.class_1828;
import net.minecraft.class_1835;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_3966;
import org.lwjgl.glfw.GLFW;

public final class DeadEyeClient implements ClientModInitializer {
	/**
	 * Client ticks the view stays on each released target; with 2 targets playback covers ticks
	 * 1-6 and 7-12, and clears on tick 13.
	 */
	private static final int SNAP_TICKS = 6;
	private static class_304 deadEyeKey;
	private static boolean active;
	/**
	 * Insertion order is kept and duplicates are dropped, so the server gets the targets in
	 * marking order, each at most once.
	 */
	private static final LinkedHashSet<Integer> markedTargets = new LinkedHashSet<>();
	/**
	 * Attack-key state from the previous active tick, used to detect a new press.
	 */
	private static boolean lastAttackPressed;
	/**
	 * An empty list means no playback is running; playbackIndex and playbackTicks only matter
	 * while it is non-empty.
	 */
	private static List<Integer> playbackTargets = List.of();
	private static int playbackIndex;
	private static int playbackTicks;

	@Override
	public void onInitializeClient() {
		deadEyeKey = KeyBindingHelper.registerKeyBinding(new class_304("key.deadeye.toggle", class_3675.class_307.field_1668, GLFW.GLFW_KEY_R, "category.deadeye.main"));
		ClientTickEvents.END_CLIENT_TICK.register(DeadEyeClient::tickClient);
	}

	/**
	 * Order per tick: reset if there is no world, handle toggle presses, update marking while
	 * active, then run playback, which also runs after the mode has ended.
	 */
	private static void tickClient(class_310 client) {
		// With no player or world, marks and playback are discarded so nothing carries over into
		// the next world.
		if (client.field_1724 == null || client.field_1687 == null) {
			active = false;
			markedTargets.clear();
			playbackTargets = List.of();
			return;
		}

		// Loops while method_1436 reports true and toggles once per report, so two reports in one
		// tick engage and then release.
		while (deadEyeKey.method_1436()) {
			if (active) {
				stopDeadEye();
			} else if (isSupportedThrowable(client.field_1724.method_6047())) {
				active = true;
				markedTargets.clear();
				// The server records the mode only if its own held-item check also passes.
				ClientPlayNetworking.send(new DeadEyePayloads.TogglePayload(true));
				client.field_1724.method_7353(class_2561.method_43470("Dead Eye engaged"), true);
			} else {
				client.field_1724.method_7353(class_2561.method_43470("Hold a bow or throwable item to use Dead Eye"), true);
			}
		}

		if (active) {
			// Switching to an unsupported item ends the mode like a normal release, so the marked
			// targets are still fired at.
			if (!isSupportedThrowable(client.field_1724.method_6047())) {
				stopDeadEye();
				// Returning here skips tickPlayback, so the new playback starts on the next tick.
				return;
			}

			captureTargets(client);
			client.field_1724.method_7353(class_2561.method_43470("Dead Eye: " + markedTargets.size() + " target(s)"), true);
		}

		tickPlayback(client);
	}

	private static void stopDeadEye() {
		class_310 client = class_310.method_1551();
		active = false;
		// The copy is needed because markedTargets is cleared next, and the copy serves both as
		// the payload and as the playback list.
		List<Integer> releasedTargets = new ArrayList<>(markedTargets);
		markedTargets.clear();
		// The release goes first: the server fires only for a player it still has in Dead Eye
		if (!releasedTargets.isEmpty()) {
			ClientPlayNetworking.send(new DeadEyePayloads.ReleasePayload(releasedTargets));
			playbackTargets = releasedTargets;
			playbackIndex = 0;
			playbackTicks = SNAP_TICKS;
		} else {
			// A release with no marks also cancels any playback still running.
			playbackTargets = List.of();
		}
		// Sent even when nothing was marked, so the server always leaves the mode.
		ClientPlayNetworking.send(new DeadEyePayloads.TogglePayload(false));

		if (client.field_1724 != null) {
			client.field_1724.method_7353(class_2561.method_43470("Dead Eye released"), true);
		}
	}

	private static void captureTargets(class_310 client) {
		boolean attackPressed = client.field_1690.field_1886.method_1434();
		// Mark only on the press edge of the attack key
		if (attackPressed && !lastAttackPressed && client.field_1765 instanceof class_3966 hitResult) {
			class_1297 entity = hitResult.method_17782();
			// Dead entities, non-living entities and the player itself are ignored; add returns
			// false for an id already marked, so no repeat message appears.
			if (entity instanceof class_1309 living && living.method_5805() && living != client.field_1724) {
				if (markedTargets.add(entity.method_5628())) {
					client.field_1724.method_7353(class_2561.method_43470("Marked " + living.method_5477().getString()), true);
				}
			}
		}

		lastAttackPressed = attackPressed;
	}

	private static void tickPlayback(class_310 client) {
		if (playbackTargets.isEmpty() || client.field_1724 == null || client.field_1687 == null) {
			return;
		}

		if (playbackIndex >= playbackTargets.size()) {
			playbackTargets = List.of();
			return;
		}

		// The id is looked up again on every tick; a missing or dead target is not looked at, but
		// it still uses up its time slot.
		class_1297 target = client.field_1687.method_8469(playbackTargets.get(playbackIndex));
		if (target instanceof class_1309 living && living.method_5805()) {
			lookAt(client.field_1724, living);
		}

		// Hold the view on each released target for a few ticks before moving on
		playbackTicks--;
		if (playbackTicks <= 0) {
			playbackIndex++;
			playbackTicks = SNAP_TICKS;
		}
	}

	// Turns the player's view from the eyes toward the middle of the target's body
	private static void lookAt(class_1309 player, class_1297 target) {
		double dx = target.method_23317() - player.method_23317();
		double dy = target.method_23323(0.5D) - player.method_23320();
		double dz = target.method_23321() - player.method_23321();
		double horizontal = Math.sqrt(dx * dx + dz * dz);
		// Yaw is measured from +z: a target straight along +z gives dx=0, dz=1, atan2 = 90, so yaw
		// = 0.
		float yaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F;
		// A target above the eyes gives a negative pitch: with dy=1 and horizontal=1 the pitch is
		// -45.
		float pitch = (float) -Math.toDegrees(Math.atan2(dy, horizontal));

		player.method_36456(yaw);
		player.method_36457(pitch);
		player.method_5847(yaw);
		player.method_5636(yaw);
	}

	/**
	 * Must list the same item classes as the server copy, because the server repeats this check
	 * before it accepts a toggle or fires a shot; an empty stack is never supported.
	 */
	public static boolean isSupportedThrowable(class_1799 stack) {
		if (stack.method_7960()) {
			return false;
		}

		class_1792 item = stack.method_7909();
		return item instanceof class_1753
			|| item instanceof class_1764
			|| item instanceof class_1835
			|| item instanceof class_1823
			|| item instanceof class_1771
			|| item instanceof class_1776
			|| item instanceof class_1828
			|| item instanceof class_1803
			|| item instanceof class_1779;
	}
}
