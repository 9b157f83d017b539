/*
 * Turns recognised spoken phrases into simulated key presses, camera turns, hotbar slot changes
 * and container slot clicks. On start-up it loads the settings from voice-controls.json and builds
 * a WindowsSpeechRecognizer that sends each phrase to handlePhrase and each status message to
 * statusText. syncRecognizer builds the phrase-to-binding maps from the configured aliases and
 * starts the recognizer with the full phrase list. handlePhrase picks the first matching kind of
 * command and queues its work through client.execute. onClientTick runs the first sync once
 * bindings exist, then counts down tap releases and spam timers and applies any pending camera
 * angles, so heldKeys, tapReleaseTicks and spamKeys carry state between these steps.
 */
package com.sollerex.voicecontrols;

import com.sollerex.voicecontrols.mixin.KeyBindingAccessor;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1703;
import net.minecraft.class_1713;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_465;

@Environment(EnvType.CLIENT)
public final class VoiceControlsClient implements ClientModInitializer {
    /**
     * Set in onInitializeClient and stays null until then, so getInstance callers must not run
     * earlier.
     */
    private static VoiceControlsClient INSTANCE;
    private VoiceCommandConfig config;
    private WindowsSpeechRecognizer recognizer;
    /**
     * The status and phrase strings are volatile because the recognizer callback writes them and
     * the getters may read them from another thread.
     */
    private volatile String statusText = "Stopped";
    private volatile String lastHeard = "";
    private volatile String recentPhrase = "";

    /**
     * Rebuilt by syncRecognizer. For each alias, the prefixed maps hold "hold ", "toggle ", "spam
     * " and "stop " plus the alias. If two bindings share an alias, the later one in the key array
     * wins. handlePhrase reads them on the recognizer thread, so they are concurrent maps.
     */
    private final Map<String, class_304> commandsByPhrase = new ConcurrentHashMap<>();
    private final Map<String, class_304> holdCommandsByPhrase = new ConcurrentHashMap<>();
    private final Map<String, class_304> toggleCommandsByPhrase = new ConcurrentHashMap<>();
    private final Map<String, class_304> spamCommandsByPhrase = new ConcurrentHashMap<>();
    private final Map<String, class_304> stopCommandsByPhrase = new ConcurrentHashMap<>();
    /**
     * Keys pressed by hold or toggle stay down until stop, hold, stop all or a second toggle.
     * Insertion order is kept but nothing depends on it.
     */
    private final Set<class_3675.class_306> heldKeys = new LinkedHashSet<>();
    /**
     * Maps each key to the number of updateTapReleases calls left before it is released.
     */
    private final Map<class_3675.class_306, Integer> tapReleaseTicks = new HashMap<>();
    /**
     * A new spam entry starts at 0, so it fires on the next updateSpamKeys call.
     */
    private final Map<class_3675.class_306, Integer> spamKeys = new HashMap<>(); // key → tick countdown until next fire

    // Camera rotation targets (applied on next tick by applyPendingCamera)
    private float pendingYaw = Float.NaN;
    /**
     * NaN means no pending change for that axis. applyPendingCamera resets each one to NaN after
     * using it.
     */
    private float pendingPitch = Float.NaN;

    // Inventory cursor
    private int inventoryCursor = 0;

    private static final int SPAM_INTERVAL = 3; // ticks (~6.6 clicks/sec at 20 TPS)
    /**
     * A plain tap is written as 2 and released when updateTapReleases brings it to 0, which is two
     * calls later.
     */
    private static final int TAP_HOLD_TICKS = 2;

    // Camera direction commands: [targetYaw, targetPitch, relative?1:0]
    // relative=0 → absolute, relative=1 → offset from current, NaN = don't change that axis
    private static final Map<String, float[]> CAMERA_COMMANDS = Map.ofEntries(
        Map.entry("face north",       new float[]{180f,  Float.NaN, 0}),
        Map.entry("face south",       new float[]{0f,    Float.NaN, 0}),
        Map.entry("face east",        new float[]{-90f,  Float.NaN, 0}),
        Map.entry("face west",        new float[]{90f,   Float.NaN, 0}),
        Map.entry("look up",          new float[]{Float.NaN, -45f,  0}),
        Map.entry("look down",        new float[]{Float.NaN, 45f,   0}),
        Map.entry("look straight",    new float[]{Float.NaN, 0f,    0}),
        Map.entry("turn left",        new float[]{-90f,  Float.NaN, 1}),
        Map.entry("turn right",       new float[]{90f,   Float.NaN, 1}),
        Map.entry("spin around",      new float[]{180f,  Float.NaN, 1}),
        Map.entry("tilt up",          new float[]{Float.NaN, -30f,  1}),
        Map.entry("tilt down",        new float[]{Float.NaN, 30f,   1})
    );

    /**
     * Checked in handlePhrase before any alias lookup, so an alias spelled the same as a built-in
     * phrase never reaches its binding.
     */
    private static final Set<String> HOTBAR_CYCLE = Set.of("next slot", "previous slot");
    /**
     * Spoken numbers 1 to 9 map to indexes 0 to 8, which handlePhrase writes straight into
     * field_7545.
     */
    private static final Map<String, Integer> HOTBAR_DIRECT = Map.of(
        "slot 1", 0, "slot 2", 1, "slot 3", 2, "slot 4", 3, "slot 5", 4,
        "slot 6", 5, "slot 7", 6, "slot 8", 7, "slot 9", 8
    );
    private static final Set<String> INVENTORY_COMMANDS = Set.of(
        "cursor right", "cursor left", "cursor up", "cursor down", "cursor next", "cursor previous",
        "cursor grab", "cursor shift", "cursor drop", "grab result", "shift result"
    );
    /**
     * Both stop sets are checked first in handlePhrase, so they win over an alias with the same
     * text.
     */
    private static final Set<String> GLOBAL_STOP = Set.of("stop all", "stop everything");
    private static final Set<String> GLOBAL_STOP_SPAM = Set.of("stop spam", "stop spamming");

    @Override
    public void onInitializeClient() {
        INSTANCE = this;

        Path cfgDir = FabricLoader.getInstance().getConfigDir();
        // load gets the config directory path joined with the file name, and syncRecognizer reads
        // aliases and the microphone from this object.
        config = VoiceCommandConfig.load(cfgDir.resolve("voice-controls.json"));
        // The second callback keeps statusText in sync with whatever status the recognizer
        // reports.
        recognizer = new WindowsSpeechRecognizer(this::handlePhrase, s -> statusText = s);

    }

    public static VoiceControlsClient getInstance() { return INSTANCE; }
    public VoiceCommandConfig getConfig() { return config; }
    public String getStatusText() { return statusText; }
    public String getLastHeard() { return lastHeard; }
    public String getRecentPhrase() { return recentPhrase; }

    /**
     * Makes onClientTick run the first sync once only, on the first tick where the binding array
     * is non-empty.
     */
    private boolean initialized = false;

    /**
     * Rebuilds every phrase map from the current aliases and restarts recognition with the full
     * phrase list. It does nothing if the client or its field_1690 is still null.
     */
    public void syncRecognizer() {
        class_310 client = class_310.method_1551();
        if (client == null || client.field_1690 == null) return;

        class_304[] allKeys = client.field_1690.field_1839;
        // Runs before the alias lookup so that each binding in allKeys has its default aliases in
        // the config.
        config.ensureDefaults(allKeys);

        // The maps are cleared first so aliases removed from the config no longer match.
        commandsByPhrase.clear();
        holdCommandsByPhrase.clear();
        toggleCommandsByPhrase.clear();
        spamCommandsByPhrase.clear();
        stopCommandsByPhrase.clear();

        // A LinkedHashSet drops repeated phrases, such as two bindings sharing an alias, while
        // keeping their order.
        Set<String> phrases = new LinkedHashSet<>();
        for (class_304 kb : allKeys) {
            for (String alias : config.getAliases(kb)) {
                commandsByPhrase.put(alias, kb);
                holdCommandsByPhrase.put("hold " + alias, kb);
                toggleCommandsByPhrase.put("toggle " + alias, kb);
                spamCommandsByPhrase.put("spam " + alias, kb);
                stopCommandsByPhrase.put("stop " + alias, kb);
                phrases.add(alias);
                phrases.add("hold " + alias);
                phrases.add("toggle " + alias);
                phrases.add("spam " + alias);
                phrases.add("stop " + alias);
            }
        }
        // The fixed command phrases are added after the alias phrases; the set keeps only one copy
        // of any phrase that appears in both.
        phrases.addAll(CAMERA_COMMANDS.keySet());
        phrases.addAll(HOTBAR_CYCLE);
        phrases.addAll(HOTBAR_DIRECT.keySet());
        phrases.addAll(INVENTORY_COMMANDS);
        phrases.addAll(GLOBAL_STOP);
        phrases.addAll(GLOBAL_STOP_SPAM);

        String mic = config.getSelectedMicrophone();
        try {
            recognizer.start(phrases, mic);
        } catch (Exception e) {
            statusText = "Error: " + e.getMessage();
        }
    }

    public void stopRecognizer() {
        if (recognizer != null) recognizer.stop();
        statusText = "Stopped";
    }

    /**
     * The tap countdown runs before the spam update, so a key fired by spam on one tick is
     * released on the next.
     */
    public void onClientTick(class_310 client) {
        if (!initialized && client.field_1690 != null &&
                client.field_1690.field_1839.length > 0) {
            initialized = true;
            syncRecognizer();
        }
        updateTapReleases();
        updateSpamKeys();
        applyPendingCamera(client);
    }

    // ---- Phrase dispatch -----------------------------------------------

    private void handlePhrase(String phrase) {
        lastHeard = phrase;
        class_310 client = class_310.method_1551();
        // Phrases are dropped while field_1724 is null, although lastHeard is still updated.
        if (client == null || client.field_1724 == null) return;

        if (GLOBAL_STOP.contains(phrase)) {
            // State changes go through client.execute rather than happening on the calling thread;
            // recentPhrase is set right away.
            client.execute(() -> { releaseAllHeld(); spamKeys.clear(); });
            recentPhrase = phrase;
            return;
        }
        if (GLOBAL_STOP_SPAM.contains(phrase)) {
            client.execute(() -> spamKeys.clear());
            recentPhrase = phrase;
            return;
        }

        // Camera
        float[] cam = CAMERA_COMMANDS.get(phrase);
        if (cam != null) {
            // Example: "turn left" with a current method_36454 value of 10 gives a pendingYaw of
            // -80, while "face east" always sets -90.
            final boolean relative = cam[2] != 0;
            client.execute(() -> {
                // The check is repeated because field_1724 may have become null before the queued
                // task runs.
                if (client.field_1724 == null) return;
                if (!Float.isNaN(cam[0])) {
                    pendingYaw = relative
                        ? client.field_1724.method_36454() + cam[0]
                        : cam[0];
                }
                if (!Float.isNaN(cam[1])) {
                    pendingPitch = relative
                        ? client.field_1724.method_36455() + cam[1]
                        : cam[1];
                }
            });
            recentPhrase = phrase;
            return;
        }

        // Hotbar cycle
        if ("next slot".equals(phrase)) {
            client.execute(() -> {
                if (client.field_1724 != null)
                    client.field_1724.method_31548().field_7545 = (client.field_1724.method_31548().field_7545 + 1) % 9;
            });
            recentPhrase = phrase;
            return;
        }
        if ("previous slot".equals(phrase)) {
            client.execute(() -> {
                if (client.field_1724 != null)
                    client.field_1724.method_31548().field_7545 = (client.field_1724.method_31548().field_7545 + 8) % 9;
            });
            recentPhrase = phrase;
            return;
        }

        // Hotbar direct
        Integer hotbarSlot = HOTBAR_DIRECT.get(phrase);
        if (hotbarSlot != null) {
            client.execute(() -> {
                if (client.field_1724 != null)
                    client.field_1724.method_31548().field_7545 = hotbarSlot;
            });
            recentPhrase = phrase;
            return;
        }

        // Inventory cursor
        if (INVENTORY_COMMANDS.contains(phrase)) {
            client.execute(() -> handleInventoryCommand(client, phrase));
            recentPhrase = phrase;
            return;
        }

        // stop <x> — release a held key and stop spamming it
        class_304 stopKb = stopCommandsByPhrase.get(phrase);
        if (stopKb != null) {
            // The bound key is read when the phrase arrives, so a rebind after that does not
            // change which key this command acts on.
            class_3675.class_306 boundKey = ((KeyBindingAccessor) stopKb).getBoundKey();
            // Clears both kinds of activity, so "stop x" ends a hold, a toggle or a spam on that
            // key.
            client.execute(() -> { releaseKey(boundKey); spamKeys.remove(boundKey); });
            recentPhrase = phrase;
            return;
        }

        // toggle <x> — press on, press again to off
        class_304 toggleKb = toggleCommandsByPhrase.get(phrase);
        if (toggleKb != null) {
            class_3675.class_306 boundKey = ((KeyBindingAccessor) toggleKb).getBoundKey();
            client.execute(() -> {
                // heldKeys decides the state, so a key already held through hold is released by
                // its toggle phrase.
                if (heldKeys.contains(boundKey)) {
                    releaseKey(boundKey);
                } else {
                    pressKey(boundKey);
                }
            });
            recentPhrase = phrase;
            return;
        }

        // hold <x> — release all others, press this one and keep it
        class_304 holdKb = holdCommandsByPhrase.get(phrase);
        if (holdKb != null) {
            class_3675.class_306 boundKey = ((KeyBindingAccessor) holdKb).getBoundKey();
            // Releasing first means only one hold key is down at a time; spam entries are not
            // touched.
            client.execute(() -> { releaseAllHeld(); pressKey(boundKey); });
            recentPhrase = phrase;
            return;
        }

        // spam <x> — repeated fast taps; say again to stop
        class_304 spamKb = spamCommandsByPhrase.get(phrase);
        if (spamKb != null) {
            class_3675.class_306 boundKey = ((KeyBindingAccessor) spamKb).getBoundKey();
            client.execute(() -> {
                // Saying the same spam phrase a second time turns it off again.
                if (spamKeys.containsKey(boundKey)) {
                    spamKeys.remove(boundKey);
                } else {
                    spamKeys.put(boundKey, 0);
                }
            });
            recentPhrase = phrase;
            return;
        }

        // plain <x> — single tap (held for 2 ticks)
        class_304 tapKb = commandsByPhrase.get(phrase);
        if (tapKb != null) {
            class_3675.class_306 boundKey = ((KeyBindingAccessor) tapKb).getBoundKey();
            client.execute(() -> {
                class_304.method_1420(boundKey);
                class_304.method_1416(boundKey, true);
                // If the key is also in heldKeys, the countdown still ends but updateTapReleases
                // leaves the key down.
                tapReleaseTicks.put(boundKey, TAP_HOLD_TICKS);
            });
            recentPhrase = phrase;
        }
    }

    // ---- Held key helpers ---------------------------------------------

    private void pressKey(class_3675.class_306 key) {
        // heldKeys is updated first, so updateTapReleases will not release this key while a tap
        // countdown is running.
        heldKeys.add(key);
        class_304.method_1420(key);
        class_304.method_1416(key, true);
    }

    private void releaseKey(class_3675.class_306 key) {
        heldKeys.remove(key);
        class_304.method_1416(key, false);
        // Dropping the countdown keeps an earlier tap from acting on this key after the release.
        tapReleaseTicks.remove(key);
    }

    private void releaseAllHeld() {
        // Iterates over a copy so the set can be cleared afterwards; tapReleaseTicks entries for
        // these keys are left to expire.
        for (class_3675.class_306 key : new ArrayList<>(heldKeys)) {
            class_304.method_1416(key, false);
        }
        heldKeys.clear();
    }

    private void updateTapReleases() {
        if (tapReleaseTicks.isEmpty()) return;
        // Every countdown drops by one, then keys at or below zero are collected into a list
        // before removal so the map is not changed while forEach walks it.
        tapReleaseTicks.replaceAll((k, v) -> v - 1);
        List<class_3675.class_306> toRelease = new ArrayList<>();
        tapReleaseTicks.forEach((k, v) -> { if (v <= 0) toRelease.add(k); });
        for (class_3675.class_306 key : toRelease) {
            tapReleaseTicks.remove(key);
            // Keys held by hold or toggle stay down. Taps and spam fires are released here.
            if (!heldKeys.contains(key)) {
                class_304.method_1416(key, false);
            }
        }
    }

    /**
     * Trace with SPAM_INTERVAL 3: a key fires when its value reaches 0 and is reset to 3, then
     * reads 2, 1 and 0 on the next three ticks, so it fires every third tick.
     */
    private void updateSpamKeys() {
        if (spamKeys.isEmpty()) return;
        spamKeys.replaceAll((k, v) -> v - 1);
        List<class_3675.class_306> toFire = new ArrayList<>();
        spamKeys.forEach((k, v) -> { if (v <= 0) toFire.add(k); });
        for (class_3675.class_306 key : toFire) {
            class_304.method_1420(key);
            class_304.method_1416(key, true);
            // Released on the next tick by updateTapReleases, so the key goes down and up once per fire
            tapReleaseTicks.put(key, 1);
            // Reset after each fire; the key is not removed, so spamming goes on until a stop,
            // stop spam or second spam phrase.
            spamKeys.put(key, SPAM_INTERVAL);
        }
    }

    private void applyPendingCamera(class_310 client) {
        if (client.field_1724 == null) return;
        if (!Float.isNaN(pendingYaw)) {
            client.field_1724.method_36456(pendingYaw);
            pendingYaw = Float.NaN;
        }
        if (!Float.isNaN(pendingPitch)) {
            // Clamp pitch to valid range
            client.field_1724.method_36457(Math.max(-90f, Math.min(90f, pendingPitch)));
            pendingPitch = Float.NaN;
        }
    }

    // ---- Inventory ----------------------------------------------------

    private void handleInventoryCommand(class_310 client, String phrase) {
        // Only acts while field_1755 is a class_465; otherwise the cursor is not moved.
        if (!(client.field_1755 instanceof class_465<?> handledScreen)) return;
        class_1703 handler = handledScreen.method_17577();
        int total = handler.field_7761.size();
        // Without this guard the modulo steps below would divide by zero.
        if (total == 0) return;

        // The column count only affects cursor up and cursor down, which move by one row.
        int cols = guessColumns(total);

        switch (phrase) {
            // Right, left, up and down stop at the ends, while next and previous wrap around:
            // previous from 0 with 46 slots goes to 45.
            case "cursor right" -> inventoryCursor = Math.min(inventoryCursor + 1, total - 1);
            case "cursor left"  -> inventoryCursor = Math.max(inventoryCursor - 1, 0);
            case "cursor down"  -> inventoryCursor = Math.min(inventoryCursor + cols, total - 1);
            case "cursor up"    -> inventoryCursor = Math.max(inventoryCursor - cols, 0);
            case "cursor next"  -> inventoryCursor = (inventoryCursor + 1) % total;
            case "cursor previous" -> inventoryCursor = (inventoryCursor + total - 1) % total;
            case "cursor grab"  -> slotClick(client, handler, inventoryCursor, 0, class_1713.field_7790);
            case "cursor shift" -> slotClick(client, handler, inventoryCursor, 0, class_1713.field_7794);
            case "cursor drop"  -> slotClick(client, handler, inventoryCursor, 1, class_1713.field_7795);
            // The result commands always click slot index 0, whatever the cursor position.
            case "grab result"  -> slotClick(client, handler, 0, 0, class_1713.field_7790);
            case "shift result" -> slotClick(client, handler, 0, 0, class_1713.field_7794);
        }
    }

    /**
     * Examples: 45 slots give 9 columns, 10 give 5, 6 give 3, and 46 fall through to the square
     * root, giving 6. Totals below 9 that divide by 9 cannot exist, so only the 5 and 3 rules
     * apply to them.
     */
    private static int guessColumns(int total) {
        if (total >= 9 && total % 9 == 0) return 9;
        if (total % 5 == 0) return 5;
        if (total % 3 == 0) return 3;
        return Math.max(1, (int) Math.sqrt(total));
    }

    private void slotClick(class_310 client, class_1703 handler, int slotIndex, int button, class_1713 type) {
        // inventoryCursor is kept between screens, so a cursor left past the end of a smaller
        // container is skipped here.
        if (slotIndex < 0 || slotIndex >= handler.field_7761.size()) return;
        client.field_1761.method_2906(handler.field_7763, slotIndex, button, type, client.field_1724);
    }
}
