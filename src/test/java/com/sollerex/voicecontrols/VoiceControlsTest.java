/*
 * End-to-end tests of voice controls through the scripted host. Phrases are written with say() and
 * take effect on later ticks. The tests cover how the config file is loaded and rewritten, key
 * tap, hold, toggle and spam phrases, camera, hotbar and inventory-cursor phrases, and the
 * settings screen, whose Save writes the config and restarts recognition.
 */
package com.sollerex.voicecontrols;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sollerex.Host;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class VoiceControlsTest {
    /** A game directory whose config file holds the text given. */
    private static Path gameWithConfig(String json) throws Exception {
        // The host is then started on this directory, so the mod reads the file on its first tick.
        Path gameDir = Files.createTempDirectory("game");
        Files.createDirectories(gameDir.resolve("config"));
        Files.writeString(gameDir.resolve("config/voice-controls.json"), json);
        return gameDir;
    }

    private static JsonObject savedConfig(Host host) throws Exception {
        return JsonParser.parseString(Files.readString(host.gameDir.resolve("config/voice-controls.json"))).getAsJsonObject();
    }

    @Test
    void configIsNormalisedCompletedWithDefaultsAndSavedSorted() throws Exception {
        // "Leap!" and " leap" both normalise to "leap" and only one is kept. The empty sneak list
        // is refilled with defaults, and the microphone name is trimmed.
        try (Host host = new Host(gameWithConfig("{\"aliases\": {\"key.jump\": [\"Leap!\", \" leap\", \"HOP\"], \"key.sneak\": []},"
                + " \"selectedMicrophone\": \" default [default] \"}"))) {
            host.run("tick");
            String text = Files.readString(host.gameDir.resolve("config/voice-controls.json"));
            // The file is rewritten with two-space indentation, keys sorted, so key.advancements
            // comes first.
            assertTrue(text.startsWith("{\n  \"aliases\": {\n    \"key.advancements\": [\n      \"advancements\"\n    ],"), text);
            JsonObject aliases = savedConfig(host).getAsJsonObject("aliases");
            assertEquals("[\"leap\",\"hop\"]", aliases.get("key.jump").toString());
            assertEquals("[\"sneak\",\"crouch\"]", aliases.get("key.sneak").toString());
            assertEquals("[\"slot 3\",\"hotbar 3\"]", aliases.get("key.hotbar.3").toString());
            assertEquals("[\"toggle\"]", aliases.get("key.deadeye.toggle").toString());
            List<String> keys = new ArrayList<>(aliases.keySet());
            assertEquals(keys.stream().sorted().toList(), keys);
            assertEquals("default [default]", savedConfig(host).get("selectedMicrophone").getAsString());
        }
    }

    @Test
    void firstTickStartsListeningForEveryBindingAndTheBuiltInPhrases() throws Exception {
        try (Host host = new Host()) {
            host.listen();
            // "toggle" is Dead Eye's default alias. Nothing is held, so the refusal message proves
            // the phrase reached the key.
            host.sayUntil("toggle", "action bar: Hold a bow or throwable item to use Dead Eye");
            // A built-in camera phrase, recognised alongside the binding aliases.
            host.sayUntil("face east", "yaw -90.0");
        }
    }

    @Test
    void aMicrophoneThatIsMissingShowsAnError() throws Exception {
        try (Host host = new Host(gameWithConfig("{\"aliases\": {}, \"selectedMicrophone\": \"Missing Mic\"}"))) {
            host.run("tick", "options", "click Voice Controls");
            // The engine's error reaches the settings screen's status text.
            host.await("Error: No microphone named Missing Mic", "screen");
        }
    }

    @Test
    void keyPhrasesTapHoldToggleAndSpam() throws Exception {
        try (Host host = new Host()) {
            host.listen();
            // A bare alias taps the key: down for one tick, then up.
            host.sayUntil("jump", "key key.jump down");
            assertTrue(host.run("tick", "state").contains("key key.jump up"));

            host.sayUntil("hold jump", "key key.jump down");
            assertTrue(host.run("tick 5", "state").contains("key key.jump down"));
            // Holding a second key releases the one held before.
            String other = host.sayUntil("hold sneak", "key key.sneak down");
            // Still held after five more ticks, which shows the hold lasts.
            assertTrue(other.contains("key key.jump up"), other);
            // Toggle flips the held sneak to up. Jump was released by "hold sneak", so toggling it
            // turns it on.
            host.sayUntil("toggle sneak", "key key.sneak up");
            host.sayUntil("toggle jump", "key key.jump down");

            host.sayUntil("spam attack", "key key.attack down, presses counted 1");
            // Spam presses every third tick: down, up, up, down, and so on.
            for (String expected : new String[] {"up", "up", "down, presses counted 2", "up"}) {
                String state = host.run("tick", "state");
                assertTrue(state.contains("key key.attack " + expected), state);
            }
            host.say("stop spam");
            // Phrases are handled in order, so seeing slot 5 selected shows that "stop spam" has
            // been handled.
            host.sayUntil("slot 5", "slot 5 holds");
            String stopped = host.run("tick 6", "state");
            assertTrue(stopped.contains("key key.attack up"), stopped);
            assertTrue(stopped.contains("key key.jump down"), stopped);
            // The press count is the same six ticks later, which shows spam has stopped.
            assertEquals(stopped.replaceAll("(?s).*attack up, presses counted (\\d+).*", "$1"),
                    host.run("tick 6", "state").replaceAll("(?s).*attack up, presses counted (\\d+).*", "$1"));
            host.sayUntil("stop jump", "key key.jump up");
        }
    }

    @Test
    void stopAllComesBeforeAnAliasNamedAll() throws Exception {
        // A sneak alias of "all" makes "stop all" ambiguous between stopping everything and
        // stopping sneak.
        try (Host host = new Host(gameWithConfig("{\"aliases\": {\"key.sneak\": [\"all\"]}}"))) {
            host.listen();
            host.sayUntil("hold all", "key key.sneak down");
            host.sayUntil("toggle jump", "key key.jump down");
            host.sayUntil("spam attack", "key key.attack down");
            host.say("stop all");
            host.sayUntil("slot 5", "slot 5 holds");
            String first = host.run("tick 6", "state");
            // Every key is up: jump's toggle and attack's spam are ended too, not just sneak.
            assertFalse(first.contains(" down"), first);
            // Nothing changes over six more ticks.
            assertEquals(first, host.run("tick 6", "state"));
        }
    }

    @Test
    void cameraPhrasesTurnTheViewWithPitchKeptInRange() throws Exception {
        try (Host host = new Host()) {
            host.listen();
            host.sayUntil("face east", "yaw -90.0 pitch 0.0");
            // Each turn adds ±90 to yaw: -90 - 90 = -180.
            host.sayUntil("turn left", "yaw -180.0 pitch 0.0");
            host.sayUntil("look up", "yaw -180.0 pitch -45.0");
            host.sayUntil("tilt up", "pitch -75.0");
            // Tilting up from -75 would reach -105; pitch is clamped to -90.
            host.sayUntil("tilt up", "pitch -90.0");
        }
    }

    @Test
    void hotbarPhrasesPickAndWrapSlots() throws Exception {
        try (Host host = new Host()) {
            host.listen();
            host.sayUntil("slot 9", "slot 9 holds");
            // "next slot" wraps from 9 to 1, and "previous slot" wraps back to 9.
            host.sayUntil("next slot", "slot 1 holds");
            host.sayUntil("previous slot", "slot 9 holds");
        }
    }

    @Test
    void inventoryPhrasesMoveTheCursorAndClickSlots() throws Exception {
        try (Host host = new Host()) {
            host.listen();
            // Opens a 27-slot container as container 1, with the cursor starting on slot 0.
            host.run("inventory 27");
            host.say("cursor right");
            host.say("cursor down");
            host.say("cursor grab");
            // Right, then down, moves 0 + 1 + 9 = 10, so rows are nine slots wide.
            host.await("slot click: container 1 slot 10 button 0 pickup", "tick");
            host.say("cursor shift");
            host.await("slot click: container 1 slot 10 button 0 quick move", "tick");
            host.say("cursor drop");
            host.await("slot click: container 1 slot 10 button 1 throw", "tick");
            host.say("shift result");
            // "shift result" targets slot 0, whatever the cursor is on.
            host.await("slot click: container 1 slot 0 button 0 quick move", "tick");
        }
    }

    @Test
    void inventoryCursorStopsAtTheEndsWrapsAndNeverClicksOutOfRange() throws Exception {
        try (Host host = new Host()) {
            host.listen();
            host.run("inventory 27");
            host.say("cursor left");
            host.say("cursor grab");
            // Left from slot 0 stays on 0: left and right stop at the ends.
            host.await("slot click: container 1 slot 0 button 0 pickup", "tick");
            host.say("cursor previous");
            host.say("cursor grab");
            // "cursor previous" from slot 0 wraps to the last slot, 26.
            host.await("slot click: container 1 slot 26 button 0 pickup", "tick");
            host.run("inventory 5");
            host.say("cursor grab");
            host.say("grab result");
            String clicks = host.await("slot click: container 2 slot 0", "tick");
            // After a smaller container opens as container 2, the old cursor slot 26 is never
            // clicked.
            assertFalse(clicks.contains("slot 26"), clicks);
            host.say("cursor next");
            host.say("cursor grab");
            host.await("slot click: container 2 slot 2 button 0 pickup", "tick");
        }
    }

    @Test
    void settingsScreenEditsPagesSavesAndRestartsRecognition() throws Exception {
        try (Host host = new Host()) {
            host.listen();
            // Types into the first alias field, then changes page; the text must survive the page
            // change.
            host.run("options", "click Voice Controls", "type 1 Dead Eye, Focus!", "click Next");
            assertTrue(host.run("screen").contains("Page 2 / "));
            String kept = host.run("click < Prev", "screen");
            // The kept text is shown normalised.
            assertTrue(kept.contains("\n  dead eye, focus\n"), kept);
            host.run("click Save");
            // Saving writes the config and restarts recognition, which listens again.
            host.await("Listening...", "screen");
            assertEquals("[\"dead eye\",\"focus\"]", savedConfig(host).getAsJsonObject("aliases").get("key.deadeye.toggle").toString());

            // Text typed and then closed without Save is dropped, as the reopened screen shows.
            host.run("type 1 dropped", "click Close");
            String options = host.run("screen");
            assertTrue(options.contains("Voice Controls...") && options.contains("Done"), options);
            assertFalse(host.run("click Voice Controls", "screen").contains("dropped"));
            host.run("click Close", "click Done");
            // The newly saved alias "focus" now triggers Dead Eye.
            host.sayUntil("focus", "action bar: Hold a bow or throwable item to use Dead Eye");
        }
    }

    @Test
    void micButtonCyclesTheMicrophonesAndSaveListensOnTheChosenOne() throws Exception {
        try (Host host = new Host()) {
            host.listen();
            assertTrue(host.run("options", "click Voice Controls", "screen").contains("Mic: Windows default input"));
            // The Mic button moves to the next name from listMicrophoneNames.
            assertTrue(host.run("click Mic", "screen").contains("Mic: default [default]"));
            host.run("click Save");
            host.await("Listening...", "screen");
            assertEquals("default [default]", savedConfig(host).get("selectedMicrophone").getAsString());
            // Clicking again wraps back to the default. Closing without Save keeps the saved
            // microphone, which still hears "jump".
            assertTrue(host.run("click Mic", "screen").contains("Mic: Windows default input"));
            host.run("click Close", "click Done");
            host.sayUntil("jump", "key key.jump down");
        }
    }
}
