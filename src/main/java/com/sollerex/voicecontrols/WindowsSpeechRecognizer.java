/*
 * Runs Windows speech recognition as a PowerShell child process limited to a given phrase list,
 * and reports what it hears through two callbacks. start() writes the bundled script and the
 * phrases to temp files, launches the engine and hands its output to a daemon reader thread. When
 * a named microphone is chosen, a second daemon thread captures it and pipes raw PCM into the
 * engine's standard input. start() and stop() share process and microphoneLine under this object's
 * monitor, and the reader takes the same monitor to tell a stop() from a crash.
 */
package com.sollerex.voicecontrols;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.TargetDataLine;

/**
 * Windows speech recognition (System.Speech), run by PowerShell as a child process with the script
 * recognize.ps1 and limited to a fixed set of phrases. The system property voicecontrols.powershell
 * names the PowerShell executable. Recognised phrases reach onPhrase from a background thread.
 */
public final class WindowsSpeechRecognizer {
    /**
     * Listed first by listMicrophoneNames; like null, it makes start() leave device choice to the
     * engine instead of capturing here.
     */
    private static final String DEFAULT_MICROPHONE = "Windows default input";
    /**
     * The script prints this line once the engine listens; no phrase can equal it, since
     * normalizePhrase turns '#' into a space.
     */
    private static final String READY = "#ready";
    /**
     * 16 kHz, 16-bit signed, mono, little-endian PCM: 32000 bytes a second, so the pump's
     * 3200-byte buffer holds 100 ms of sound.
     */
    private static final AudioFormat FORMAT = new AudioFormat(16000f, 16, 1, true, false);

    private final Consumer<String> onPhrase;
    private final Consumer<String> onStatus;
    /**
     * The running engine, or null. readPhrases compares its own process with this field to tell an
     * engine that stop() ended from one that died.
     */
    private Process process;
    private TargetDataLine microphoneLine;

    public WindowsSpeechRecognizer(Consumer<String> onPhrase, Consumer<String> onStatus) {
        this.onPhrase = onPhrase;
        this.onStatus = onStatus;
    }

    /**
     * A null or the default microphone name lets the engine read the default input device. Any
     * other name is captured here and streamed to the engine's standard input.
     */
    public synchronized void start(Set<String> phrases, String microphone) {
        // Ends any earlier engine and capture line first, so at most one of each is alive, and a
        // new start always reports "Stopped" before "Listening...".
        stop();
        try {
            // A new pair of temp files for every start; they are only removed when the JVM exits.
            Path script = Files.createTempFile("voicecontrols", ".ps1");
            Path grammar = Files.createTempFile("voicecontrols", ".txt");
            script.toFile().deleteOnExit();
            grammar.toFile().deleteOnExit();
            try (InputStream in = WindowsSpeechRecognizer.class.getResourceAsStream("/voicecontrols/recognize.ps1")) {
                Files.copy(in, script, StandardCopyOption.REPLACE_EXISTING);
            }
            // One phrase per line, UTF-8, as the script's -Phrases argument reads them.
            Files.write(grammar, phrases, StandardCharsets.UTF_8);

            boolean namedMicrophone = microphone != null && !microphone.equals(DEFAULT_MICROPHONE);
            // Falls back to "powershell" on the PATH when the system property is unset; Bypass
            // lets the unsigned temp script run.
            List<String> command = new ArrayList<>(List.of(System.getProperty("voicecontrols.powershell", "powershell"),
                    "-NoProfile", "-ExecutionPolicy", "Bypass", "-File", script.toString(), "-Phrases", grammar.toString()));
            if (namedMicrophone) command.add("-Stdin");
            Process started = new ProcessBuilder(command).start();
            // Set before the microphone is opened, so that if opening it throws, the catch's
            // stop() still destroys the engine that was just started.
            process = started;
            if (namedMicrophone) streamMicrophone(microphone, started);
            // Daemon, so a listening engine never keeps the JVM alive.
            Thread reader = new Thread(() -> readPhrases(started), "Voice recognizer");
            reader.setDaemon(true);
            reader.start();
        } catch (IOException | LineUnavailableException | IllegalArgumentException e) {
            stop();
            onStatus.accept("Error: " + e.getMessage());
        }
    }

    public synchronized void stop() {
        if (process != null) {
            // Process.destroy() acts only on that process, so any children PowerShell started are
            // destroyed first.
            process.descendants().forEach(ProcessHandle::destroy);
            process.destroy();
            process = null;
        }
        if (microphoneLine != null) {
            microphoneLine.close();
            microphoneLine = null;
        }
        // Reported even when nothing was running.
        onStatus.accept("Stopped");
    }

    /**
     * The default input first, then every capture device of this machine.
     */
    public static List<String> listMicrophoneNames() {
        List<String> names = new ArrayList<>(List.of(DEFAULT_MICROPHONE));
        for (Mixer.Info info : AudioSystem.getMixerInfo()) {
            // Keeps only mixers that can capture (offer a TargetDataLine); their names are what
            // start() and streamMicrophone match exactly.
            if (AudioSystem.getMixer(info).isLineSupported(new Line.Info(TargetDataLine.class))) {
                names.add(info.getName());
            }
        }
        return names;
    }

    private void streamMicrophone(String name, Process target) throws LineUnavailableException {
        // Exact name match; if two devices share a name, the first mixer listed wins.
        Mixer.Info info = Arrays.stream(AudioSystem.getMixerInfo())
                .filter(candidate -> candidate.getName().equals(name))
                .findFirst()
                .orElseThrow(() -> new LineUnavailableException("No microphone named " + name));
        TargetDataLine line = AudioSystem.getTargetDataLine(FORMAT, info);
        line.open(FORMAT);
        line.start();
        // Kept so stop() can close the capture line.
        microphoneLine = line;
        Thread pump = new Thread(() -> {
            byte[] buffer = new byte[3200];
            try (OutputStream out = target.getOutputStream()) {
                // Pumps until read returns 0 or less; leaving the try then closes the engine's
                // standard input.
                for (int read; (read = line.read(buffer, 0, buffer.length)) > 0; ) {
                    out.write(buffer, 0, read);
                }
            } catch (IOException ignored) {
                // The engine has gone; readPhrases reports it.
            }
        }, "Voice microphone");
        pump.setDaemon(true);
        pump.start();
    }

    private void readPhrases(Process source) {
        String error;
        // Reads until end of stream, which comes when the engine exits or is destroyed; onStatus
        // and onPhrase therefore run on this thread.
        try (BufferedReader out = source.inputReader(StandardCharsets.UTF_8)) {
            for (String line; (line = out.readLine()) != null; ) {
                if (line.equals(READY)) {
                    onStatus.accept("Listening...");
                } else if (!line.isBlank()) {
                    onPhrase.accept(line.trim());
                }
            }
            // Standard error is read only after standard output ends. When it is empty, the exit
            // code becomes the message.
            error = new String(source.getErrorStream().readAllBytes(), StandardCharsets.UTF_8).trim();
            if (error.isEmpty()) error = "speech engine exited with code " + source.waitFor();
        } catch (IOException | InterruptedException e) {
            error = e.getMessage();
        }
        // Holding the monitor makes the check and the stop() atomic with start(). After a restart,
        // process no longer equals source, so the old engine's end stays silent.
        synchronized (this) {
            // An engine that stop() ended is no error.
            if (process == source) {
                stop();
                // Only the last line of the message is shown: error "a\nb" gives "Error: b".
                onStatus.accept("Error: " + error.lines().reduce((first, last) -> last).orElse(error));
            }
        }
    }
}
