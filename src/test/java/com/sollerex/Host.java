package com.sollerex;

import static org.junit.jupiter.api.Assertions.fail;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

/**
 * The stand-in host started as its users start it (stubs/start.sh) in a new game directory: typed
 * commands in, what each printed out, and speech through the stand-in microphone.
 */
public final class Host implements AutoCloseable {
    public final Path gameDir;
    private final Process process;
    private final Reader out;

    public Host() throws IOException {
        this(Files.createTempDirectory("game"));
    }

    public Host(Path gameDir) throws IOException {
        this.gameDir = gameDir;
        ProcessBuilder builder = new ProcessBuilder("bash", "stubs/start.sh", gameDir.toString()).redirectErrorStream(true);
        builder.environment().remove("STANDIN_MIC");
        process = builder.start();
        out = new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8);
        read();
    }

    /** Runs the commands in turn and returns all that they printed. */
    public String run(String... commands) throws IOException {
        StringBuilder printed = new StringBuilder();
        for (String command : commands) {
            process.getOutputStream().write((command + "\n").getBytes(StandardCharsets.UTF_8));
            process.getOutputStream().flush();
            printed.append(read());
        }
        return printed.toString();
    }

    /** Runs the commands again and again until what they print holds the text, for 10 seconds at most. */
    public String await(String text, String... commands) throws Exception {
        StringBuilder printed = new StringBuilder();
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            String latest = run(commands);
            printed.append(latest);
            if (latest.contains(text)) return latest;
        }
        return fail("Never printed \"" + text + "\":\n" + printed);
    }

    /** The first tick starts recognition; waits until the settings screen shows it listening. */
    public void listen() throws Exception {
        run("tick", "options", "click Voice Controls");
        await("Listening...", "screen");
        run("click Close", "click Done");
    }

    public void say(String phrase) throws IOException {
        Files.writeString(gameDir.resolve("mic.txt"), phrase + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    /** Says the phrase and ticks until the state shows the text. */
    public String sayUntil(String phrase, String text) throws Exception {
        say(phrase);
        return await(text, "tick", "state");
    }

    private String read() throws IOException {
        StringBuilder text = new StringBuilder();
        while (!(text.toString().equals("> ") || text.toString().endsWith("\n> "))) {
            int c = out.read();
            if (c < 0) throw new EOFException(text.toString());
            text.append((char) c);
        }
        return text.substring(0, text.length() - 2);
    }

    @Override
    public void close() throws Exception {
        process.destroy();
        process.waitFor();
    }
}
