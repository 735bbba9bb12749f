/*
 * Exercises the day's note editor NoteView2 and the CalendarNotes store behind it. The first test
 * types, saves and reopens a note, checking through CE5thEdition.note that the text is stored
 * under that date only and that leaving by back keeps the saved text. The second test puts a proxy
 * in place of the emulator's RecordStoreManager, whose openRecordStore fails on the test thread.
 * It checks that CalendarNotes then reads an empty note and takes a save without throwing, and a
 * finally block puts the real manager back.
 */
package com.sm3.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

import javax.microedition.lcdui.Command;
import javax.microedition.rms.RecordStoreException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.RecordStoreManager;
import org.microemu.app.Common;

import unnamed.Emulator;
import unnamed.SymbolPicker;

/** The day's note, opened from the day view's bar as a user would. */
public class NoteViewTest {

    private static DayView day;

    @BeforeClass
    public static void behindTheCheck() throws Exception {
        DayViewTest.behindTheCheck();
        day = CE5thEdition.getDayView();
    }

    /**
     * Shows the day view on 15, 2, 2027, taps the bar at (135, 615), waits for NoteView2 and
     * paints it once before any input.
     */
    private static NoteView2 open() throws Exception {
        DayViewTest.showOn(day, 15, 2, 2027);
        Emulator.tap(day, 135, 615);
        NoteView2 note = (NoteView2) Emulator.await(NoteView2.class);
        Emulator.paint(note);
        return note;
    }

    @Test
    public void keysPadAndSymbolsTypeAndSaveKeepsTheNoteOfThatDayOnly() throws Exception {
        NoteView2 note = open();
        Emulator.key(note, '2');
        Emulator.key(note, '2');
        Emulator.key(note, '3');
        // Three presses leave two characters, so the second '2' is taken as a repeat of the first
        // rather than as a new letter.
        assertEquals(2, note.getText().length());
        Emulator.paint(note);
        Emulator.tap(note, 180, 150);
        Emulator.tap(note, 180, 150);
        Emulator.paint(note);
        // After two taps at (180, 150) and a repaint, this tap at (40, 264) must land on the pad
        // key whose character is checked at index 2.
        Emulator.tap(note, 40, 264);
        assertEquals("the pad types its key", "\u1000", note.getText().substring(2, 3));
        // '*' opens SymbolPicker. Its selectCommand is fired through reflection, and the same
        // NoteView2 object must be current again with one more character.
        Emulator.key(note, '*');
        SymbolPicker picker = (SymbolPicker) Emulator.await(SymbolPicker.class);
        Field select = SymbolPicker.class.getDeclaredField("selectCommand");
        select.setAccessible(true);
        picker.commandAction((Command) select.get(picker), picker);
        assertSame(note, Emulator.await(NoteView2.class));
        String typed = note.getText();
        assertEquals("the picked symbol is inserted", 4, typed.length());
        Emulator.paint(note);
        // The tap at (60, 615) saves and returns to the day view. The stored note must be found
        // under 15, 2, 2027 and not under the next day or the next month, which both read "".
        Emulator.tap(note, 60, 615);
        assertSame(day, Emulator.await(DayView.class));
        assertEquals(typed, CE5thEdition.note.getNote(15, 2, 2027));
        assertEquals("", CE5thEdition.note.getNote(16, 2, 2027));
        assertEquals("", CE5thEdition.note.getNote(15, 3, 2027));

        // Reopening the same date must show the saved text. A '5' is then typed and the tap at
        // (300, 615) leaves through back.
        note = open();
        assertEquals(typed, note.getText());
        Emulator.key(note, '5');
        Emulator.tap(note, 300, 615);
        assertSame(day, Emulator.await(DayView.class));
        assertEquals("back leaves without saving", typed, CE5thEdition.note.getNote(15, 2, 2027));
    }

    @Test
    public void aStoreThatWillNotOpenGivesNoNotesWithoutCrashing() throws Exception {
        // The host is cast to Common, which has both the getter and the setter for the record
        // store manager that the proxy swap needs.
        Common host = (Common) MIDletBridge.getMicroEmulator();
        RecordStoreManager stores = host.getRecordStoreManager();
        // Only openRecordStore calls from this thread fail, so calls made on other threads, such
        // as the display's event thread, still reach the real store.
        Thread test = Thread.currentThread();
        // Opening fails on this thread only, as on a phone whose storage is locked
        host.setRecordStoreManager((RecordStoreManager) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] {RecordStoreManager.class}, (proxy, method, args) -> {
                if (method.getName().equals("openRecordStore") && Thread.currentThread() == test) throw new RecordStoreException("locked");
                try {
                    // Every other call is passed to the real manager. The
                    // InvocationTargetException is unwrapped so callers see the manager's own
                    // exception, as they would without the proxy.
                    return method.invoke(stores, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }));
        try {
            // The CalendarNotes object is built while the proxy is in place, so its store open
            // fails from the start.
            CalendarNotes notes = new CalendarNotes(1, 2013);
            assertEquals("", notes.getNote(3, 4, 2027));
            notes.saveNote("x", 3, 4, 2027);
        } finally {
            // The real manager has to be restored even when an assert fails, because later tests
            // in this JVM share the same emulator.
            host.setRecordStoreManager(stores);
        }
    }

}
