/*
 * Starts the MIDlet through the host and checks the registration path. SerialEntryForm must show
 * an ID of five digits followed by one or more dash groups of one to five digits. Saving either
 * empty fields or a full wrong serial must raise an Alert titled "Wrong Serial !!!" while security
 * stays invalid.
 */
package com.sm3.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextField;

import org.junit.Test;
import org.microemu.MIDletBridge;

import unnamed.Emulator;

public class StartTest {

    @Test
    public void anUnregisteredStartShowsTheSerialFormWhichRefusesAWrongSerial() throws Exception {
        Emulator.start();
        // Started again as the host starts it, whatever the other tests left on the screen
        ((CE5thEdition) MIDletBridge.getCurrentMIDlet()).startApp();
        SerialEntryForm form = (SerialEntryForm) Emulator.await(SerialEntryForm.class);
        assertTrue(((TextField) form.get(0)).getString().matches("\\d{5}(-\\d{1,5})+"));
        Field save = SerialEntryForm.class.getDeclaredField("saveCommand");
        save.setAccessible(true);
        // Empty fields, then a full wrong serial
        String[] serials = {"", "9999999999990999991234567"};
        for (String serial : serials) {
            // The Alert from the previous pass is current, so the form is shown again and awaited
            // before its fields are set.
            form.show();
            Emulator.await(SerialEntryForm.class);
            // The 25-character serial is cut into five five-character pieces for items 1 to 5, for
            // example characters 5 to 9 for item 2. The empty serial gives "" to each item.
            for (int i = 0; i < 5; i++) ((TextField) form.get(i + 1)).setString(serial.length() == 0 ? "" : serial.substring(i * 5, i * 5 + 5));
            form.commandAction((Command) save.get(form), form);
            assertEquals(serial, "Wrong Serial !!!", ((Alert) Emulator.await(Alert.class)).getTitle());
            assertTrue(!CE5thEdition.security.isValid());
        }
    }
}
