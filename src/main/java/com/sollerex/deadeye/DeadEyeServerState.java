/*
 * Holds the server side of Dead Eye in static maps keyed by player UUID. handleToggle and
 * handleRelease record which players are in the mode, and a release turns the sent entity ids into
 * a queue of target UUIDs. On every tick, tickServer drops offline players and slows the tick rate
 * while any player is in the mode. It then fires one projectile per player whose cooldown has run
 * out. A shot picks a launch path by held item type, aims at the target, takes ammo, items or
 * durability unless the player is in creative mode, and spawns the projectile with a sound.
 */
package com.sollerex.deadeye;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1665;
import net.minecraft.class_1667;
import net.minecraft.class_1676;
import net.minecraft.class_1680;
import net.minecraft.class_1681;
import net.minecraft.class_1683;
import net.minecraft.class_1684;
import net.minecraft.class_1685;
import net.minecraft.class_1686;
import net.minecraft.class_1744;
import net.minecraft.class_1753;
import net.minecraft.class_1764;
import net.minecraft.class_1771;
import net.minecraft.class_1776;
import net.minecraft.class_1779;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1803;
import net.minecraft.class_1823;
import net.minecraft.class_1828;
import net.minecraft.class_1835;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3857;
import net.minecraft.server.MinecraftServer;

public final class DeadEyeServerState {
	private static final float NORMAL_TICK_RATE = 20.0F;
	/**
	 * The rate passed while any player is in the mode, a quarter of the normal 20.
	 */
	private static final float DEAD_EYE_TICK_RATE = 5.0F;
	/**
	 * After a shot the cooldown skips 5 ticks, so a shot on tick T is followed by the next on tick
	 * T+6.
	 */
	private static final int FIRE_INTERVAL_TICKS = 5;

	/**
	 * Used as a set: the value repeats the key, and presence means the player is in the mode.
	 */
	private static final Map<UUID, UUID> activePlayers = new HashMap<>();
	/**
	 * At most one pending volley per player; a new release replaces any unfinished one.
	 */
	private static final Map<UUID, VolleySequence> volleys = new HashMap<>();
	/**
	 * The last rate choice applied, so syncTickRate only acts on changes.
	 */
	private static boolean timeSlowActive;

	private DeadEyeServerState() {
	}

	/**
	 * Entering requires the server-side item check to pass; leaving always removes the entry, even
	 * if the player was never in the mode.
	 */
	public static void handleToggle(class_3222 player, boolean active) {
		if (active) {
			if (isSupportedThrowable(player.method_6047())) {
				activePlayers.put(player.method_5667(), player.method_5667());
			}
		} else {
			activePlayers.remove(player.method_5667());
		}
	}

	public static void handleRelease(class_3222 player, List<Integer> targetIds) {
		// The remove ends the mode, so a volley is accepted once per engage, and the toggle-off
		// that follows removes nothing.
		if (activePlayers.remove(player.method_5667()) == null || !isSupportedThrowable(player.method_6047()) || targetIds.isEmpty()) {
			return;
		}

		// Ids are checked now against the player's world and stored as UUIDs, which resolveTarget
		// looks up again before each shot; ids that are dead, non-living or the player are
		// dropped, and order is kept.
		Queue<UUID> targetQueue = new ArrayDeque<>();
		for (int id : targetIds) {
			class_1297 entity = player.method_51469().method_8469(id);
			if (entity instanceof class_1309 living && living.method_5805() && living != player) {
				targetQueue.add(living.method_5667());
			}
		}

		if (!targetQueue.isEmpty()) {
			volleys.put(player.method_5667(), new VolleySequence(targetQueue));
		}
	}

	public static void tickServer(MinecraftServer server) {
		// Players who left the server are dropped, so their Dead Eye does not keep time slowed
		List<UUID> online = server.method_3760().method_14571().stream().map(class_3222::method_5667).toList();
		activePlayers.keySet().retainAll(online);
		volleys.keySet().retainAll(online);
		// Runs every tick, before firing and whether or not any volley exists.
		syncTickRate(server);

		for (class_3222 player : server.method_3760().method_14571()) {
			VolleySequence sequence = volleys.get(player.method_5667());
			if (sequence == null) {
				continue;
			}

			// Dying or switching to an unsupported item cancels the rest of the volley.
			if (!player.method_5805() || !isSupportedThrowable(player.method_6047())) {
				volleys.remove(player.method_5667());
				continue;
			}

			// A new sequence starts with a cooldown of 0, so the first shot goes on the first tick
			// after the release.
			if (sequence.cooldown > 0) {
				sequence.cooldown--;
				continue;
			}

			// poll removes the target before resolving it, so an unresolvable target is skipped
			// without a cooldown and the next one is tried on the next tick.
			UUID nextTargetId = sequence.targets.poll();
			class_1309 target = resolveTarget(player, nextTargetId);
			if (target == null) {
				if (sequence.targets.isEmpty()) {
					volleys.remove(player.method_5667());
				}
				continue;
			}

			if (fireAtTarget(player, target)) {
				sequence.cooldown = FIRE_INTERVAL_TICKS;
			} else {
				// A failed shot, such as one with no ammo, ends the whole volley instead of moving
				// on to the next target.
				volleys.remove(player.method_5667());
				continue;
			}

			if (sequence.targets.isEmpty()) {
				volleys.remove(player.method_5667());
			}
		}
	}

	// Slows the server tick rate while any player is in Dead Eye and tells all players about changes
	private static void syncTickRate(MinecraftServer server) {
		// Time stays slowed until the last active player leaves the mode or goes offline.
		boolean shouldSlowTime = !activePlayers.isEmpty();
		if (shouldSlowTime == timeSlowActive) {
			return;
		}

		timeSlowActive = shouldSlowTime;
		server.method_54833().method_54671(shouldSlowTime ? DEAD_EYE_TICK_RATE : NORMAL_TICK_RATE);
		for (class_3222 player : server.method_3760().method_14571()) {
			server.method_54833().method_54674(player);
		}
	}

	private static class_1309 resolveTarget(class_3222 player, UUID targetUuid) {
		// poll returns null for an empty queue.
		if (targetUuid == null) {
			return null;
		}

		class_1297 entity = player.method_51469().method_14190(targetUuid);
		return entity instanceof class_1309 living && living.method_5805() ? living : null;
	}

	/**
	 * The first matching instanceof wins. Each thrown kind gets its own projectile class and
	 * speed, takes a one-item copy of the stack as its item, and consumes one item outside
	 * creative mode. Unlisted items return false.
	 */
	private static boolean fireAtTarget(class_3222 player, class_1309 target) {
		class_1799 stack = player.method_6047();
		class_1792 item = stack.method_7909();
		if (item instanceof class_1753) {
			return fireBow(player, target, stack);
		}

		if (item instanceof class_1764) {
			return fireCrossbow(player, target, stack);
		}

		if (item instanceof class_1835) {
			return fireTrident(player, target, stack);
		}

		if (item instanceof class_1823) {
			class_1680 projectile = new class_1680(player.method_37908(), player);
			projectile.method_16940(stack.method_46651(1));
			return launchThrownItem(player, target, stack, projectile, 1.7F, true);
		}

		if (item instanceof class_1771) {
			class_1681 projectile = new class_1681(player.method_37908(), player);
			projectile.method_16940(stack.method_46651(1));
			return launchThrownItem(player, target, stack, projectile, 1.7F, true);
		}

		if (item instanceof class_1776) {
			class_1684 projectile = new class_1684(player.method_37908(), player);
			projectile.method_16940(stack.method_46651(1));
			return launchThrownItem(player, target, stack, projectile, 1.5F, true);
		}

		if (item instanceof class_1779) {
			class_1683 projectile = new class_1683(player.method_37908(), player);
			projectile.method_16940(stack.method_46651(1));
			return launchThrownItem(player, target, stack, projectile, 1.4F, true);
		}

		if (item instanceof class_1828 || item instanceof class_1803) {
			class_1686 projectile = new class_1686(player.method_37908(), player);
			projectile.method_16940(stack.method_46651(1));
			return launchThrownItem(player, target, stack, projectile, 0.9F, true);
		}

		return false;
	}

	private static boolean fireBow(class_3222 player, class_1309 target, class_1799 bowStack) {
		class_1799 ammoStack = player.method_18808(bowStack);
		boolean creative = player.method_31549().field_7477;
		if (ammoStack.method_7960() && !creative) {
			return false;
		}

		// A creative player with no ammo shoots a fresh field_8107 stack; the cast assumes the
		// ammo's item is a class_1744.
		class_1799 shotAmmo = ammoStack.method_7960() ? new class_1799(class_1802.field_8107) : ammoStack.method_46651(1);
		class_1744 arrowItem = (class_1744) shotAmmo.method_7909();
		class_1665 arrow = arrowItem.method_7702(player.method_37908(), shotAmmo, player, bowStack);
		configureProjectile(player, target, arrow, 2.8F, 0.0F);
		arrow.method_7439(true);
		// Creative shots set field_7572 to field_7594 and keep the ammo; otherwise one ammo item
		// is removed.
		if (creative) {
			arrow.field_7572 = class_1665.class_1666.field_7594;
		} else {
			ammoStack.method_7934(1);
		}

		// Each bow shot costs 1 durability.
		damageHeldItem(player, bowStack, 1);
		spawnProjectile(player, arrow);
		return true;
	}

	/**
	 * Works like fireBow, but builds a class_1667 directly at speed 3.15 and does not call
	 * method_7439.
	 */
	private static boolean fireCrossbow(class_3222 player, class_1309 target, class_1799 crossbowStack) {
		class_1799 ammoStack = player.method_18808(crossbowStack);
		boolean creative = player.method_31549().field_7477;
		if (ammoStack.method_7960() && !creative) {
			return false;
		}

		class_1799 shotAmmo = ammoStack.method_7960() ? new class_1799(class_1802.field_8107) : ammoStack.method_46651(1);
		class_1667 arrow = new class_1667(player.method_37908(), player, shotAmmo, crossbowStack);
		configureProjectile(player, target, arrow, 3.15F, 0.0F);
		if (creative) {
			arrow.field_7572 = class_1665.class_1666.field_7594;
		} else {
			ammoStack.method_7934(1);
		}

		damageHeldItem(player, crossbowStack, 1);
		spawnProjectile(player, arrow);
		return true;
	}

	private static boolean fireTrident(class_3222 player, class_1309 target, class_1799 tridentStack) {
		// Refuse to throw a trident that is about to break
		if (tridentStack.method_7919() >= tridentStack.method_7936() - 1) {
			return false;
		}

		// Damage is applied before the copy is made, so the thrown trident carries the new damage
		// value.
		damageHeldItem(player, tridentStack, 1);
		class_1685 trident = new class_1685(player.method_37908(), player, tridentStack.method_46651(1));
		configureProjectile(player, target, trident, 2.3F, 0.0F);
		trident.method_7433(player.method_31549().field_7477);
		// Outside creative mode the held trident stack is removed from the inventory; the spawned
		// entity holds the copy.
		if (!player.method_31549().field_7477) {
			player.method_31548().method_7378(tridentStack);
		}
		spawnProjectile(player, trident);
		return true;
	}

	/**
	 * Every call site passes consumeItem as true; the shrink happens after spawning, since the
	 * projectile already holds its own one-item copy.
	 */
	private static boolean launchThrownItem(class_3222 player, class_1309 target, class_1799 stack, class_3857 projectile, float speed, boolean consumeItem) {
		configureProjectile(player, target, projectile, speed, 0.0F);
		spawnProjectile(player, projectile);
		if (consumeItem && !player.method_31549().field_7477) {
			stack.method_7934(1);
		}
		return true;
	}

	// Aims from the player's eyes at a point a little below the target's mid-height, lifting the shot with distance
	private static void configureProjectile(class_1657 player, class_1309 target, class_1676 projectile, float speed, float divergence) {
		// The target point is the target's position raised by 0.45 of its height, minus the
		// player's eye position.
		class_243 aim = target.method_19538().method_1031(0.0D, target.method_17682() * 0.45D, 0.0D).method_1020(player.method_33571());
		double horizontal = Math.sqrt(aim.field_1352 * aim.field_1352 + aim.field_1350 * aim.field_1350);
		// The lift grows linearly with distance: a level target 20 blocks away gets 1.6 added to
		// the vertical aim component; every caller passes a divergence of 0.
		projectile.method_7485(aim.field_1352, aim.field_1351 + horizontal * 0.08D, aim.field_1350, speed, divergence);
	}

	private static void spawnProjectile(class_3222 player, class_1676 projectile) {
		class_3218 world = player.method_51469();
		world.method_8649(projectile);
		// Played at the player's block position at volume 0.8, with a random pitch between 0.9 and
		// 1.1.
		world.method_8396(null, player.method_24515(), class_3417.field_14600, class_3419.field_15248, 0.8F, 0.9F + world.field_9229.method_43057() * 0.2F);
	}

	private static void damageHeldItem(class_3222 player, class_1799 stack, int amount) {
		// The slot passed to method_7970 comes from method_56079 applied to the player's
		// method_6058 result.
		stack.method_7970(amount, player, class_1657.method_56079(player.method_6058()));
	}

	/**
	 * Must stay in step with DeadEyeClient.isSupportedThrowable, which the client checks before
	 * sending a toggle.
	 */
	private static boolean isSupportedThrowable(class_1799 stack) {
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

	/**
	 * Mutable per-player volley state: targets are consumed one poll per shot attempt, and
	 * cooldown counts the ticks left before the next shot.
	 */
	private static final class VolleySequence {
		private final Queue<UUID> targets;
		private int cooldown;

		private VolleySequence(Queue<UUID> targets) {
			this.targets = targets;
		}
	}
}
