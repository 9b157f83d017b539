/*
 * Unit tests for VoiceCommandConfig: loading falls back to no aliases on bad files, alias text is
 * parsed and normalised, and default aliases are generated from a binding's translation key.
 */
package com.sollerex.voicecontrols;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_304;
import net.minecraft.class_3675;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VoiceCommandConfigTest {
    private static class_304 binding(String translationKey) {
        // Only the translation key varies between these bindings; the other arguments are the same
        // for each.
        return new class_304(translationKey, class_3675.class_307.field_1668, 65, "key.categories.misc");
    }

    @Test
    void aMissingEmptyOrMalformedFileLoadsWithoutAliases(@TempDir Path dir) throws Exception {
        assertTrue(VoiceCommandConfig.load(dir.resolve("missing.json")).snapshot().isEmpty());
        Files.writeString(dir.resolve("empty.json"), "");
        assertTrue(VoiceCommandConfig.load(dir.resolve("empty.json")).snapshot().isEmpty());
        Files.writeString(dir.resolve("malformed.json"), "{ \"aliases\": { \"key.jump\": [\"hop\" }");
        // The JSON lacks a closing bracket, yet load still succeeds with no aliases.
        assertTrue(VoiceCommandConfig.load(dir.resolve("malformed.json")).snapshot().isEmpty());
    }

    @Test
    void parsedAliasesAreNormalisedWithoutDuplicatesOrEdgeSpaces() {
        // Parsing splits on commas and newlines and lowercases. Punctuation becomes spaces
        // ("Move-Forward" gives "move forward"), edges are trimmed, blanks are dropped, and the
        // repeated "JUMP" is dropped as a duplicate of "jump".
        assertEquals(List.of("jump", "hop", "move forward"), VoiceCommandConfig.parseAliases("Jump!, ,hop\n JUMP,,Move-Forward"));
        assertEquals(List.of(), VoiceCommandConfig.parseAliases(" ,\n"));
    }

    @Test
    void blankInputAndUnknownKeysGetGeneratedAliases(@TempDir Path dir) {
        VoiceCommandConfig config = VoiceCommandConfig.load(dir.resolve("voice-controls.json"));
        class_304 jump = binding("key.jump");
        // Input that parses to nothing leaves the binding with its generated alias.
        config.setAliases(jump, " , ");
        assertEquals(List.of("jump"), config.getAliases(jump));
        // Hotbar keys get two generated aliases.
        assertEquals(List.of("slot 4", "hotbar 4"), config.getAliases(binding("key.hotbar.4")));
        // camelCase and digits are split into words: "openMap2" gives "open map 2".
        assertEquals(List.of("open map 2"), config.getAliases(binding("key.mymod.openMap2")));
        // A key segment with nothing usable falls back to "command".
        assertEquals(List.of("command"), config.getAliases(binding("key.mymod.!!")));
    }
}
