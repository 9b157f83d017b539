/*
 * Drives the Dead Eye feature through the scripted host. Each test places mobs, engages with the
 * toggle key, marks targets by aiming and pressing attack, then checks the printed state:
 * action-bar messages, tick rate, view angles, spawned projectiles and inventory. markBoth builds
 * the common setup of two marked mobs.
 */
package com.sollerex.deadeye;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sollerex.Host;

import org.junit.jupiter.api.Test;

class DeadEyeTest {
    /**
     * Press, release and one tick; the engage or release happens on that tick.
     */
    private static final String[] TOGGLE = {"press key.deadeye.toggle", "release key.deadeye.toggle", "tick"};

    /** Holds the item, spawns a zombie (id 1, east) and a skeleton (id 2, south), engages and marks both. */
    private static Host markBoth(String... setup) throws Exception {
        Host host = new Host();
        host.run(setup);
        // In a fresh host these are entities 1 and 2, so the first projectile fired is entity 3.
        host.run("spawn zombie 6 0 0", "spawn skeleton 0 0 6");
        host.run(TOGGLE);
        // Attack is released between the two presses so that each aim gets a new press edge. The
        // last release has no tick, so the release key can still be pressed on the next run.
        host.run("aim 1", "press key.attack", "tick", "release key.attack", "tick", "aim 2", "press key.attack", "tick", "release key.attack");
        return host;
    }

    @Test
    void engagesOnlyWithABowOrThrowableUntilThePlayerLeaves() throws Exception {
        try (Host host = new Host()) {
            host.run("hold stick");
            String refused = host.run(TOGGLE);
            assertTrue(refused.contains("action bar: Hold a bow or throwable item to use Dead Eye"), refused);
            // A refused engage must not touch the tick rate.
            assertFalse(refused.contains("tick rate"), refused);

            host.run("hold snowball");
            String engaged = host.run(TOGGLE);
            assertTrue(engaged.contains("action bar: Dead Eye engaged"), engaged);
            // While engaged, the game is slowed from 20 to 5 ticks a second.
            assertTrue(engaged.contains("tick rate 5.0 sent to Player"), engaged);

            // Leaving the world with Dead Eye engaged brings the rate back to 20 within four
            // ticks.
            String left = host.run("leave", "tick 4", "state");
            assertTrue(left.contains("tick rate 20.0"), left);
        }
    }

    @Test
    void marksOnTheAttackPressEdgeAndEndsWhenTheItemChanges() throws Exception {
        try (Host host = new Host()) {
            host.run("hold bow", "spawn zombie 6 0 0", "spawn skeleton 0 0 6");
            host.run(TOGGLE);
            // Attack stays held while the aim moves to entity 2, and no second mark follows: only
            // a new press marks.
            String held = host.run("aim 1", "press key.attack", "tick", "aim 2", "tick", "tick");
            assertTrue(held.contains("action bar: Marked zombie\naction bar: Dead Eye: 1 target(s)"), held);
            assertFalse(held.contains("skeleton"), held);

            String pressedAgain = host.run("release key.attack", "tick", "press key.attack", "tick");
            assertTrue(pressedAgain.contains("action bar: Marked skeleton\naction bar: Dead Eye: 2 target(s)"), pressedAgain);

            String ended = host.run("hold stick", "tick");
            assertTrue(ended.contains("action bar: Dead Eye released"), ended);
        }
    }

    @Test
    void releaseTurnsTheViewToEachTargetForSixTicksAndRestoresTheTickRate() throws Exception {
        try (Host host = markBoth("hold bow", "give arrow 8")) {
            String released = host.run(TOGGLE[0], TOGGLE[1], "tick", "state");
            assertTrue(released.contains("action bar: Dead Eye released"), released);
            // The zombie lies along +x, which gives yaw -90.
            assertTrue(released.contains("yaw -90.0 pitch 6.0"), released);
            // The view stays on the first target for the release tick plus five more: six in all.
            assertTrue(host.run("tick 5", "state").contains("yaw -90.0"));
            String next = host.run("tick", "state");
            // On the seventh tick the view turns to the skeleton along +z, which gives yaw 0.
            assertTrue(next.contains("yaw 0.0 pitch 6.0"), next);
            host.await("tick rate 20.0\n", "tick", "state");
        }
    }

    @Test
    void volleyShootsAnArrowAtEachTargetWithAPauseBetween() throws Exception {
        try (Host host = markBoth("hold bow", "give arrow 8")) {
            host.run(TOGGLE[0], TOGGLE[1]);
            // Entity 3 is the first arrow, because entities 1 and 2 are the mobs.
            String first = host.await("entity 3 arrow", "tick", "state");
            assertTrue(first.contains("sound entity.arrow.shoot (players)"), first);
            assertTrue(first.contains("entity 3 arrow at (0.00, 1.53, 0.00) velocity (2.80, -0.11, 0.00) pickup allowed critical"), first);
            // No second shot during the following five ticks; it comes on the sixth.
            assertFalse(host.run("tick 5", "state").contains("entity 4"));
            String second = host.run("tick", "state");
            assertTrue(second.contains("entity 4 arrow at (0.00, 1.53, 0.00) velocity (0.00, -0.11, 2.80)"), second);
            // Two shots give bow damage 2 and use two of the eight arrows, leaving 6.
            assertTrue(second.contains("slot 1 holds bow x1 damage 2/384"), second);
            assertTrue(second.contains("slot 2: arrow x6"), second);
        }
    }

    @Test
    void creativeShootsFreeCreativeOnlyArrowsWithoutDamage() throws Exception {
        try (Host host = markBoth("creative on", "hold crossbow")) {
            host.run(TOGGLE[0], TOGGLE[1]);
            String state = host.await("entity 4", "tick 6", "state");
            // Creative mode consumes no arrows: the second shot still flies, at the crossbow's
            // higher speed, with creative-only pickup.
            assertTrue(state.contains("entity 4 arrow at (0.00, 1.53, 0.00) velocity (0.00, -0.13, 3.15) pickup creative only"), state);
            // Damage 0/465 shows the crossbow took no wear.
            assertTrue(state.contains("slot 1 holds crossbow x1 damage 0/465"), state);
        }
    }

    @Test
    void volleyStopsWhenTheArrowsRunOut() throws Exception {
        try (Host host = markBoth("hold bow", "give arrow 1")) {
            host.run(TOGGLE[0], TOGGLE[1]);
            host.await("entity 3 arrow", "tick", "state");
            String state = host.run("tick 20", "state");
            // With one arrow only the first shot fires, and the emptied slot 2 is no longer
            // listed.
            assertFalse(state.contains("entity 4"), state);
            assertFalse(state.contains("slot 2"), state);
        }
    }

    @Test
    void volleySkipsATargetThatDiedBeforeItsShot() throws Exception {
        try (Host host = markBoth("hold snowball 3")) {
            host.run(TOGGLE[0], TOGGLE[1]);
            String first = host.await("entity 3 snowball", "tick", "state");
            // Here "item snowball x1" describes the thrown snowball entity.
            assertTrue(first.contains("item snowball x1"), first);
            String state = host.run("kill 2", "tick 20", "state");
            assertFalse(state.contains("entity 4"), state);
            // With entity 2 dead, its throw is skipped, so 3 − 1 = 2 snowballs remain in the hand.
            assertTrue(state.contains("slot 1 holds snowball x2"), state);
        }
    }

    @Test
    void aThrownTridentLeavesTheInventoryAndEndsTheVolley() throws Exception {
        try (Host host = markBoth("hold trident")) {
            host.run(TOGGLE[0], TOGGLE[1]);
            String first = host.await("entity 3 trident", "tick", "state");
            // The trident itself is thrown, so the slot empties and no second target can be shot.
            assertTrue(first.contains("slot 1 holds empty"), first);
            assertFalse(host.run("tick 20", "state").contains("entity 4"));
        }
    }
}
