/*
 * Keeps the voice aliases for each class_304 binding, keyed by its method_1431() string, plus an
 * optional microphone name, and stores both as pretty-printed JSON through Gson. load builds an
 * instance from disk, and ensureDefaults or getAliases fill in missing entries from a fixed table
 * or from aliases generated from the key string. Every alias on every path passes through
 * normalizePhrase: lowercase, punctuation turned into spaces, runs of whitespace collapsed, and
 * duplicates dropped. The setters change memory only; nothing reaches disk until save runs, which
 * ensureDefaults does only when it added something.
 */
package com.sollerex.voicecontrols;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import net.minecraft.class_304;

public final class VoiceCommandConfig {
    /**
     * One pretty-printing instance serves both fromJson in load and toJson in save, so the file
     * round-trips with the same shape FILE_TYPE describes.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Type FILE_TYPE = new TypeToken<VoiceCommandConfigData>() {}.getType();
    /**
     * A zero-width match between a lowercase and an uppercase letter, so "swapOffhand" becomes
     * "swap Offhand" once the match is replaced with a space; runs of capitals such as "HUD" are
     * not split.
     */
    private static final Pattern CAMEL_CASE = Pattern.compile("(?<=[a-z])(?=[A-Z])");
    private static final Pattern PUNCTUATION = Pattern.compile("[\\p{Punct}]+");
    private static final Pattern WHITESPACE = Pattern.compile("\\s+");

    private final Path path;
    /**
     * Insertion order is kept here but not relied on, because save sorts keys before writing; a
     * null or empty list for a key is treated as missing by ensureDefaults.
     */
    private final Map<String, List<String>> aliasesByKey = new LinkedHashMap<>();
    /**
     * Null means no microphone was chosen; normalizeMicrophoneName never stores a blank string.
     */
    private String selectedMicrophone;

    private VoiceCommandConfig(Path path) {
        this.path = path;
    }

    /**
     * A missing file, an empty document, a null aliases map, malformed JSON or a read IOException
     * all return a config with no aliases and no microphone. Defaults come later from
     * ensureDefaults or getAliases.
     */
    public static VoiceCommandConfig load(Path path) {
        VoiceCommandConfig config = new VoiceCommandConfig(path);
        if (!Files.exists(path)) return config;
        try (Reader reader = Files.newBufferedReader(path)) {
            VoiceCommandConfigData data = GSON.fromJson(reader, FILE_TYPE);
            if (data == null || data.aliases == null) return config;
            // Lists read from the file are normalized and deduplicated just like typed input, so a
            // hand-edited entry such as ["Jump!", "jump"] loads as ["jump"].
            data.aliases.forEach((key, aliases) -> config.aliasesByKey.put(key, sanitizeAliases(aliases)));
            config.selectedMicrophone = normalizeMicrophoneName(data.selectedMicrophone);
        } catch (IOException | JsonParseException ignored) {
        }
        return config;
    }

    /**
     * Only keys whose list is absent or empty get defaults, so aliases the user edited are never
     * overwritten; the file is rewritten only if at least one key was filled.
     */
    public void ensureDefaults(class_304[] allKeys) {
        boolean changed = false;
        for (class_304 keyBinding : sortedBindings(allKeys)) {
            List<String> aliases = aliasesByKey.get(keyBinding.method_1431());
            if (aliases != null && !aliases.isEmpty()) continue;
            aliasesByKey.put(keyBinding.method_1431(), defaultAliasesFor(keyBinding.method_1431()));
            changed = true;
        }
        if (changed) save();
    }

    /**
     * A missing key gets its defaults stored on first read, but nothing is saved here; the stored
     * list itself is returned, not a copy.
     */
    public List<String> getAliases(class_304 keyBinding) {
        return aliasesByKey.computeIfAbsent(keyBinding.method_1431(),
                key -> defaultAliasesFor(keyBinding.method_1431()));
    }

    public String getAliasesText(class_304 keyBinding) {
        return String.join(", ", getAliases(keyBinding));
    }

    /**
     * Input that normalizes to nothing, for example " , ; ", falls back to the defaults, so a key
     * is never left with an empty alias list.
     */
    public void setAliases(class_304 keyBinding, String rawValue) {
        List<String> aliases = parseAliases(rawValue);
        if (aliases.isEmpty()) {
            aliases = defaultAliasesFor(keyBinding.method_1431());
        }
        aliasesByKey.put(keyBinding.method_1431(), aliases);
    }

    public void resetToDefault(class_304 keyBinding) {
        aliasesByKey.put(keyBinding.method_1431(), defaultAliasesFor(keyBinding.method_1431()));
    }

    /**
     * Each list is an immutable copy in a HashMap, so later edits to this config don't show
     * through, and the snapshot has no defined key order.
     */
    public Map<String, List<String>> snapshot() {
        Map<String, List<String>> snapshot = new HashMap<>();
        aliasesByKey.forEach((key, aliases) -> snapshot.put(key, List.copyOf(aliases)));
        return snapshot;
    }

    public String getSelectedMicrophone() {
        return selectedMicrophone;
    }

    public void setSelectedMicrophone(String microphoneName) {
        this.selectedMicrophone = normalizeMicrophoneName(microphoneName);
    }

    /**
     * Keys are written in sorted order so the file stays stable from one save to the next; any
     * IOException, including one from creating the parent folder, is dropped and the file is left
     * as it was.
     */
    public void save() {
        try {
            Files.createDirectories(path.getParent());
            VoiceCommandConfigData data = new VoiceCommandConfigData();
            data.selectedMicrophone = selectedMicrophone;
            aliasesByKey.entrySet().stream()
                    .sorted(Map.Entry.comparingByKey())
                    .forEach(entry -> data.aliases.put(entry.getKey(), List.copyOf(entry.getValue())));
            try (Writer writer = Files.newBufferedWriter(path)) {
                GSON.toJson(data, FILE_TYPE, writer);
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * Ordering comes from class_304's own compareTo; the same order drives both ensureDefaults and
     * the settings table.
     */
    public static List<class_304> sortedBindings(class_304[] allKeys) {
        return Arrays.stream(allKeys)
                .sorted(Comparator.naturalOrder())
                .toList();
    }

    /**
     * Splits on any run of commas, CR or LF, so "Jump, , hop\nHOP" yields ["jump", "hop"]: the
     * empty piece is dropped and "HOP" collapses into "hop" after normalization.
     */
    public static List<String> parseAliases(String rawValue) {
        if (rawValue == null || rawValue.isBlank()) return List.of();
        return sanitizeAliases(Arrays.asList(rawValue.split("[,\r\n]+")));
    }

    /**
     * Null gives "". Java's \p{Punct} covers ASCII punctuation only. For example, "Move-Forward"
     * becomes "move forward", and "Jump!" becomes "jump": the trim comes after punctuation turns
     * into spaces.
     */
    public static String normalizePhrase(String value) {
        String lower = value == null ? "" : value.toLowerCase(Locale.ROOT);
        lower = PUNCTUATION.matcher(lower).replaceAll(" ");
        return WHITESPACE.matcher(lower).replaceAll(" ").trim();
    }

    /**
     * Surrounding spaces are trimmed, and blank or null becomes null, so a stored name is either
     * null or non-blank.
     */
    private static String normalizeMicrophoneName(String value) {
        if (value == null || value.isBlank()) return null;
        return value.trim();
    }

    /**
     * A LinkedHashSet removes duplicates that appear only after normalization while keeping the
     * first-seen order; empty results are skipped.
     */
    private static List<String> sanitizeAliases(Collection<String> aliases) {
        LinkedHashSet<String> sanitized = new LinkedHashSet<>();
        for (String alias : aliases) {
            String normalized = normalizePhrase(alias);
            if (!normalized.isEmpty()) {
                sanitized.add(normalized);
            }
        }
        return new ArrayList<>(sanitized);
    }

    /**
     * Listed key strings map to fixed phrases and any other string falls through to
     * generatedAliases; both results go through sanitizeAliases, so callers receive a mutable
     * ArrayList.
     */
    private static List<String> defaultAliasesFor(String translationKey) {
        List<String> aliases = switch (translationKey) {
            case "key.forward" -> List.of("forward", "move forward");
            case "key.back" -> List.of("back", "move back", "backward");
            case "key.left" -> List.of("left", "move left", "strafe left");
            case "key.right" -> List.of("right", "move right", "strafe right");
            case "key.jump" -> List.of("jump");
            case "key.sneak" -> List.of("sneak", "crouch");
            case "key.sprint" -> List.of("sprint", "run");
            case "key.attack" -> List.of("attack", "hit");
            case "key.use" -> List.of("use", "place", "interact");
            case "key.drop" -> List.of("drop");
            case "key.inventory" -> List.of("inventory", "open inventory");
            case "key.swapOffhand" -> List.of("swap offhand", "swap hands");
            case "key.chat" -> List.of("chat", "open chat");
            case "key.playerlist" -> List.of("player list", "tab list");
            case "key.pickItem" -> List.of("pick block", "pick item");
            case "key.command" -> List.of("command", "slash command");
            case "key.screenshot" -> List.of("screenshot");
            case "key.togglePerspective" -> List.of("toggle perspective", "change camera", "third person");
            case "key.smoothCamera" -> List.of("smooth camera");
            case "key.fullscreen" -> List.of("fullscreen", "toggle fullscreen");
            case "key.spectatorOutlines" -> List.of("spectator outlines");
            case "key.advancements" -> List.of("advancements");
            case "key.saveToolbarActivator" -> List.of("save toolbar");
            case "key.loadToolbarActivator" -> List.of("load toolbar");
            default -> generatedAliases(translationKey);
        };
        return sanitizeAliases(aliases);
    }

    /**
     * The "hotbar." branch returns before the phrase cleanup, so "key.hotbar.3" gives "slot 3" and
     * "hotbar 3" exactly as built.
     */
    private static List<String> generatedAliases(String translationKey) {
        String raw = translationKey;
        if (raw.startsWith("key.")) {
            raw = raw.substring(4);
        }
        if (raw.startsWith("hotbar.")) {
            String slot = raw.substring("hotbar.".length());
            return List.of("slot " + slot, "hotbar " + slot);
        }

        // Only the last dot-separated part is used. For example, "key.mymod.openMap2" gives the
        // leaf "openMap2", then "open Map2" after the camel-case split, then "open Map 2" after
        // digits are spaced, then "open map 2".
        String[] parts = raw.split("\\.");
        String leaf = parts[parts.length - 1];
        String spaced = CAMEL_CASE.matcher(leaf).replaceAll(" ");
        spaced = spaced.replace('_', ' ');
        spaced = spaced.replace('-', ' ');
        spaced = spaced.replaceAll("(\\d+)", " $1");
        spaced = normalizePhrase(spaced);
        // For an input like "key." the leaf is empty, so the fallback "command" keeps every key
        // with at least one alias.
        if (spaced.isEmpty()) {
            spaced = "command";
        }
        return List.of(spaced);
    }

    /**
     * The JSON shape read and written via FILE_TYPE; Gson fills these fields by reflection, and an
     * "aliases": null in the file leaves the map null, which load checks for.
     */
    private static final class VoiceCommandConfigData {
        private final Map<String, List<String>> aliases = new LinkedHashMap<>();
        private String selectedMicrophone;
    }
}
