/*
 * Shows a paged table in which each class_304 binding has an editable alias field, followed by
 * fixed read-only rows listing built-in phrases, plus a footer with status text and buttons for
 * the microphone, saving and closing. The constructor builds allRows once, and method_25426 and
 * changePage both rebuild the widgets for the current page through buildAll. Text fields exist
 * only for KeyRows on the visible page, and their order matches the order of those rows. Because
 * of that, savePage must run before the page changes or the config is saved, or edits on the
 * current page are lost.
 */
package com.sollerex.voicecontrols;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_364;
import net.minecraft.class_4068;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_6379;

public final class VoiceCommandSettingsScreen extends class_437 {

    // ── palette ───────────────────────────────────────────────────────────
    private static final int C_WHITE     = 0xFFFFFFFF;
    /**
     * Colors are ARGB, with the alpha byte first.
     */
    private static final int C_ACCENT    = 0xFF8BE6D3;
    private static final int C_DIM       = 0xFFB0C4CC;
    private static final int C_YELLOW    = 0xFFFFD98A;
    private static final int C_GREEN     = 0xFF7FE87F;
    private static final int C_RED       = 0xFFFF7070;
    private static final int C_HINT      = 0xFF606878;
    private static final int C_BUILTIN   = 0xFF9090A8;
    private static final int C_HEADER_BG = 0x44008080;
    private static final int C_PANEL_DARK= 0xEE0A1520;
    private static final int C_BORDER    = 0xFF3A9080;
    private static final int C_ROW_EVEN  = 0x22FFFFFF;
    private static final int C_ROW_ODD   = 0x11FFFFFF;

    // ── layout ────────────────────────────────────────────────────────────
    private static final int TABLE_TOP = 42;
    /**
     * TABLE_TOP is the y of the first row and ROW_H the height of every row; FOOTER_H is the
     * footer height counted up from four pixels above the screen bottom.
     */
    private static final int ROW_H     = 22;
    private static final int PAD       = 6;
    private static final int FOOTER_H  = 86;

    // ── types ─────────────────────────────────────────────────────────────
    private abstract static class Row {}

    /**
     * A KeyRow is the only row kind that gets a text field; HeaderRow and BuiltinRow are drawn but
     * not editable.
     */
    private static final class KeyRow extends Row {
        final class_304 kb;
        KeyRow(class_304 kb) { this.kb = kb; }
    }

    private static final class HeaderRow extends Row {
        final String text;
        HeaderRow(String text) { this.text = text; }
    }

    private static final class BuiltinRow extends Row {
        final String label;   // short label shown in name column
        final String phrase;  // what the user says
        BuiltinRow(String label, String phrase) { this.label = label; this.phrase = phrase; }
    }

    // ── built-in commands section ──────────────────────────────────────────
    private static final List<Row> BUILTIN_SECTION = new ArrayList<>();
    static {
        // Camera
        BUILTIN_SECTION.add(new HeaderRow("── Camera ──"));
        // Each group below adds a header followed by one row per phrase, with the label equal to
        // the phrase, giving 46 rows in all: 4 headers and 42 phrases.
        for (String p : new String[]{
                "face north", "face south", "face east", "face west",
                "look up", "look down", "look straight",
                "turn left", "turn right", "spin around",
                "tilt up", "tilt down"
        }) BUILTIN_SECTION.add(new BuiltinRow(p, p));

        // Hotbar
        BUILTIN_SECTION.add(new HeaderRow("── Hotbar ──"));
        for (String p : new String[]{
                "next slot", "previous slot",
                "slot 1", "slot 2", "slot 3", "slot 4", "slot 5",
                "slot 6", "slot 7", "slot 8", "slot 9"
        }) BUILTIN_SECTION.add(new BuiltinRow(p, p));

        // Inventory navigation
        BUILTIN_SECTION.add(new HeaderRow("── Inventory (when open) ──"));
        for (String p : new String[]{
                "cursor right", "cursor left", "cursor up", "cursor down",
                "cursor next", "cursor previous",
                "cursor grab", "cursor shift", "cursor drop",
                "grab result", "shift result"
        }) BUILTIN_SECTION.add(new BuiltinRow(p, p));

        // Stop/hold
        BUILTIN_SECTION.add(new HeaderRow("── Global ──"));
        for (String p : new String[]{
                "stop all", "stop everything", "stop spam", "stop spamming",
                "hold [command]", "toggle [command]", "spam [command]", "stop [command]"
        }) BUILTIN_SECTION.add(new BuiltinRow(p, p));
    }

    // ── state ─────────────────────────────────────────────────────────────
    private final class_437 parent;
    private final VoiceCommandConfig config;
    /**
     * Fixed after construction, so a row's index within allRows is the same on every page and on
     * every rebuild.
     */
    private final List<Row> allRows;           // combined: key rows + builtin rows
    /**
     * Every widget added through the method_37063 override ends up here, and method_25394 draws
     * them after the table.
     */
    private final List<class_4068> myDrawables = new ArrayList<>();
    private int page = 0;

    // fields only for KeyRow entries
    private final List<class_342> fields = new ArrayList<>();
    /**
     * The absolute allRows index of each entry in fields, recorded in the same order as the
     * fields.
     */
    private final List<Integer> fieldRowIdx = new ArrayList<>();  // index in allRows

    private class_4185 prevBtn, nextBtn;
    private class_4185 saveBtn, closeBtn, micBtn;

    /**
     * Replaced in method_25426; this single-entry list is used only before that call.
     */
    private List<String> micNames = List.of("Windows default input");
    private int micIndex = 0;

    // ── constructor ───────────────────────────────────────────────────────

    public VoiceCommandSettingsScreen(class_437 parent) {
        super(class_2561.method_43470("Voice Controls"));
        this.parent    = parent;
        this.config    = VoiceControlsClient.getInstance().getConfig();

        // Build combined row list: key rows first, then built-in section
        allRows = new ArrayList<>();
        // Key rows come first, sorted as in the config, and the built-in section follows.
        for (class_304 kb : VoiceCommandConfig.sortedBindings(class_310.method_1551().field_1690.field_1839))
            allRows.add(new KeyRow(kb));
        allRows.addAll(BUILTIN_SECTION);
    }

    /**
     * All three widget lists are cleared before buildAll so that a repeated call doesn't keep
     * references to old widgets.
     */
    @Override
    protected void method_25426() {
        myDrawables.clear();
        fields.clear();
        fieldRowIdx.clear();

        micNames = WindowsSpeechRecognizer.listMicrophoneNames();
        String saved = config.getSelectedMicrophone();
        micIndex = 0;
        if (saved != null) {
            // A saved name that is no longer in the list leaves the selection at index 0 without
            // changing the config.
            int idx = micNames.indexOf(saved);
            if (idx >= 0) micIndex = idx;
        }

        buildAll();
    }

    // ── layout helpers ────────────────────────────────────────────────────

    private void buildAll() {
        // The table is split at midX, with names on the left and aliases on the right; the footer
        // buttons are centered on cx.
        int x1   = PAD;
        int x2   = field_22789 - PAD;
        int midX = x1 + (x2 - x1) / 2;
        int cx   = field_22789 / 2;
        int ft   = footerTop();
        int bw   = 100;

        // text fields — only for KeyRows on this page
        List<Row> pg = pageRows();
        // i is the position within the page, so y is the same for any page; the field sits in the
        // right half, 2 px inside the row.
        for (int i = 0; i < pg.size(); i++) {
            if (!(pg.get(i) instanceof KeyRow kr)) continue;
            int y = TABLE_TOP + i * ROW_H;
            class_342 tf = new class_342(field_22793, midX + 2, y + 2, x2 - midX - 4, 18, class_2561.method_43473());
            tf.method_1880(300);
            tf.method_1852(config.getAliasesText(kr.kb));
            fieldRowIdx.add(page * rowsPerPage() + i);
            fields.add(tf);
            method_37063(tf);
        }

        prevBtn = class_4185.method_46430(class_2561.method_43470("< Prev"), b -> changePage(-1))
                .method_46434(x1,      ft + 36, 55, 18).method_46431();
        nextBtn = class_4185.method_46430(class_2561.method_43470("Next >"), b -> changePage(1))
                .method_46434(x1 + 59, ft + 36, 55, 18).method_46431();

        // Each press moves to the next name, wrapping to 0, and writes the choice into the config
        // at once; it reaches disk only through Save & Apply.
        micBtn = class_4185.method_46430(class_2561.method_43470("Mic: " + currentMicName()), b -> {
            micIndex = (micIndex + 1) % micNames.size();
            micBtn.method_25355(class_2561.method_43470("Mic: " + currentMicName()));
            config.setSelectedMicrophone(currentMicName());
        }).method_46434(cx - 80, ft + 36, 160, 18).method_46431();

        // The visible fields are copied into the config before writing, so unsaved edits on this
        // page are included; syncRecognizer runs after the save.
        saveBtn = class_4185.method_46430(class_2561.method_43470("Save & Apply"), b -> {
            savePage();
            config.save();
            VoiceControlsClient.getInstance().syncRecognizer();
        }).method_46434(cx - bw - 2, ft + 57, bw, 18).method_46431();

        closeBtn = class_4185.method_46430(class_2561.method_43470("Close"), b -> field_22787.method_1507(parent))
                .method_46434(cx + 2, ft + 57, bw, 18).method_46431();

        method_37063(prevBtn);
        method_37063(nextBtn);
        method_37063(micBtn);
        method_37063(saveBtn);
        method_37063(closeBtn);
        updateNavButtons();
    }

    /**
     * Fields on the old page are written back to the config before they are discarded; the target
     * page is clamped to 0 through totalPages()-1, so Prev on page 0 stays on page 0.
     */
    private void changePage(int delta) {
        savePage();
        page = Math.max(0, Math.min(page + delta, totalPages() - 1));
        method_37067();
        myDrawables.clear();
        fields.clear();
        fieldRowIdx.clear();
        buildAll();
    }

    // ── rendering ─────────────────────────────────────────────────────────

    @Override
    public void method_25394(class_332 ctx, int mx, int my, float delta) {
        method_25420(ctx, mx, my, delta);

        int x1   = PAD;
        int x2   = field_22789 - PAD;
        int midX = x1 + (x2 - x1) / 2;

        // top header bar
        panel(ctx, 0, 0, field_22789, TABLE_TOP - 2);
        ctx.method_27534(field_22793, field_22785, field_22789 / 2, 6, C_ACCENT);
        ctx.method_27534(field_22793,
                class_2561.method_43470("Page " + (page + 1) + " / " + totalPages()
                        + "  |  tap: say it  |  hold: 'hold X'  |  toggle/spam/stop: same prefix"),
                field_22789 / 2, 18, C_HINT);

        // column headers
        int hdrY = TABLE_TOP - 9;
        ctx.method_25303(field_22793, "COMMAND / PHRASE", x1 + 4, hdrY, C_DIM);
        ctx.method_25303(field_22793, "VOICE ALIASES  (comma-separated)", midX + 4, hdrY, C_DIM);

        // table body border
        panel(ctx, x1, TABLE_TOP - 11, x2, tableBot());

        // draw rows
        List<Row> pg = pageRows();
        // The stripe parity uses the position within the page, so the first row on every page gets
        // C_ROW_EVEN.
        for (int i = 0; i < pg.size(); i++) {
            Row row = pg.get(i);
            int y = TABLE_TOP + i * ROW_H;

            if (row instanceof HeaderRow hr) {
                ctx.method_25294(x1, y, x2, y + ROW_H, C_HEADER_BG);
                ctx.method_25300(field_22793, hr.text, field_22789 / 2, y + 7, C_ACCENT);

            } else if (row instanceof BuiltinRow br) {
                ctx.method_25294(x1, y, x2, y + ROW_H, i % 2 == 0 ? C_ROW_EVEN : C_ROW_ODD);
                ctx.method_25294(midX, y, midX + 1, y + ROW_H, C_BORDER);
                ctx.method_25303(field_22793, br.label, x1 + 4, y + 7, C_BUILTIN);
                // hint text instead of an editable field
                ctx.method_25303(field_22793, "(built-in — say this phrase)", midX + 4, y + 7, C_HINT);

            } else if (row instanceof KeyRow kr) {
                ctx.method_25294(x1, y, x2, y + ROW_H, i % 2 == 0 ? C_ROW_EVEN : C_ROW_ODD);
                ctx.method_25294(midX, y, midX + 1, y + ROW_H, C_BORDER);
                ctx.method_25303(field_22793, kr.kb.method_16007().getString(),
                        x1 + 4, y + 7, C_WHITE);
            }
        }

        // bottom edge of table
        ctx.method_25294(x1, tableBot(), x2, tableBot() + 1, C_BORDER);

        // footer panel + status text
        panel(ctx, 0, footerTop(), field_22789, field_22790);
        renderFooterText(ctx);

        // Widgets are drawn last so they sit on top of the row backgrounds and panels painted
        // above.
        for (class_4068 d : myDrawables) d.method_25394(ctx, mx, my, delta);
    }

    private void renderFooterText(class_332 ctx) {
        VoiceControlsClient vc = VoiceControlsClient.getInstance();
        int ft = footerTop();
        int lx = 10, rx = field_22789 / 2 + 10;

        String status = vc.getStatusText();
        String lbl    = "Status: ";
        ctx.method_25303(field_22793, lbl, lx, ft + 5, C_DIM);
        // Any status containing "listening", in any case, shows green, and every other status
        // shows red.
        int sc = status.toLowerCase().contains("listening") ? C_GREEN : C_RED;
        ctx.method_25303(field_22793, status, lx + field_22793.method_1727(lbl), ft + 5, sc);

        String heard = vc.getLastHeard();
        if (!heard.isEmpty())
            ctx.method_25303(field_22793, "Heard: " + heard, lx, ft + 16, C_ACCENT);

        // show camera/hotbar hint inline
        String builtinHint = "Camera/hotbar/inventory commands are shown as built-in rows in the table";
        ctx.method_25303(field_22793, builtinHint, lx, ft + 27, C_HINT);

        String matched = vc.getRecentPhrase();
        if (!matched.isEmpty())
            ctx.method_25303(field_22793, "Matched: " + matched, rx, ft + 5, C_YELLOW);
    }

    /**
     * Fills the rectangle, then draws a 1 px C_BORDER line on each of its four edges, inside the
     * given bounds.
     */
    private void panel(class_332 ctx, int x1, int y1, int x2, int y2) {
        ctx.method_25294(x1, y1, x2, y2, C_PANEL_DARK);
        ctx.method_25294(x1, y1, x2, y1 + 1, C_BORDER);
        ctx.method_25294(x1, y2 - 1, x2, y2, C_BORDER);
        ctx.method_25294(x1, y1, x1 + 1, y2, C_BORDER);
        ctx.method_25294(x2 - 1, y1, x2, y2, C_BORDER);
    }

    // ── layout math ───────────────────────────────────────────────────────

    private int footerBot()  { return field_22790 - 4; }
    /**
     * The footer and table derive from the screen height: for a height of 240, footerBot is 236,
     * footerTop is 150 and tableBot is 148.
     */
    private int footerTop()  { return footerBot() - FOOTER_H; }
    private int tableBot()   { return footerTop() - 2; }

    /**
     * At a height of 240, (148-42)/22 gives 4 rows; at 480 it gives 15, capped to 14; a very short
     * screen still gets 2.
     */
    private int rowsPerPage() {
        int avail = tableBot() - TABLE_TOP;
        return Math.max(2, Math.min(14, avail / ROW_H));
    }

    /**
     * If a resize shrinks the page so that start passes the end, page is moved to the last page.
     * For example, 60 rows with 4 per page gives page 14.
     */
    private List<Row> pageRows() {
        int rpp   = rowsPerPage();
        int start = page * rpp;
        if (start >= allRows.size()) {
            page = Math.max(0, (allRows.size() - 1) / rpp);
            start = page * rpp;
        }
        return allRows.subList(start, Math.min(start + rpp, allRows.size()));
    }

    /**
     * Ceiling division: 60 rows at 14 per page gives (60+13)/14 = 5 pages, and an empty list still
     * reports 1.
     */
    private int totalPages() {
        int rpp = rowsPerPage();
        return Math.max(1, (allRows.size() + rpp - 1) / rpp);
    }

    // ── helpers ───────────────────────────────────────────────────────────

    private void updateNavButtons() {
        // field_22763 is set from the page bounds, making it false for Prev on the first page and
        // for Next on the last.
        if (prevBtn != null) prevBtn.field_22763 = page > 0;
        if (nextBtn != null) nextBtn.field_22763 = page < totalPages() - 1;
    }

    /**
     * Pairs the n-th KeyRow on the current page with fields[n], relying on buildAll having created
     * the fields in that same order; the size check stops the loop if there are fewer fields than
     * key rows.
     */
    private void savePage() {
        List<Row> pg = pageRows();
        int fi = 0;
        for (Row row : pg) {
            if (!(row instanceof KeyRow kr) || fi >= fields.size()) continue;
            config.setAliases(kr.kb, fields.get(fi).method_1882());
            fi++;
        }
    }

    /**
     * The modulo keeps the index in range if the list changed size since micIndex was set.
     */
    private String currentMicName() {
        if (micNames.isEmpty()) return "Windows default input";
        return micNames.get(micIndex % micNames.size());
    }

    @Override
    protected <T extends class_364 & class_4068 & class_6379>
    T method_37063(T child) {
        // Recording each child here is what lets method_25394 draw the widgets that buildAll
        // added.
        myDrawables.add(child);
        return super.method_37063(child);
    }

    @Override
    public boolean method_25421() { return false; }
}
