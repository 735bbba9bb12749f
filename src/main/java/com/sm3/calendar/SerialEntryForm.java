/*
 * Registration form that shows this device's unlock code in dash-separated groups, with five
 * numeric fields for the serial that are pre-filled from any stored activation code. Save pads
 * each field to five digits and has the shared DeviceKey verify the joined serial. On success it
 * replaces the newest record in the rD003 record store and shows a thank-you alert before
 * returning to returnTo. Back hands control to returnTo as a MainMenu, and calls CE5thEdition.exit
 * if that throws.
 */
package com.sm3.calendar;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;

import unnamed.Callback;
import unnamed.DeviceKey;

public final class SerialEntryForm extends Form implements Callback, CommandListener {

    private Display display;
    private Callback returnTo;
    private TextField unlockCodeField;
    private TextField[] serialFields;
    
    private Command saveCommand;
    private Command backCommand;
    
    public SerialEntryForm(Display display, Callback returnTo) {
        super("Enter Serial No.");
        
        saveCommand = new Command("Save", Command.OK, 0);
        backCommand = new Command("Back", Command.BACK, 1);
        
        // Each field takes at most five digits, so a full serial is 25 digits.
        serialFields = new TextField[5];
        serialFields[0] = new TextField("Serial Code : ", "", 5, TextField.NUMERIC);
        serialFields[1] = new TextField("", "", 5, TextField.NUMERIC);
        serialFields[2] = new TextField("", "", 5, TextField.NUMERIC);
        serialFields[3] = new TextField("", "", 5, TextField.NUMERIC);
        serialFields[4] = new TextField("", "", 5, TextField.NUMERIC);
        
        this.display = display;
        this.returnTo = returnTo;
        
        String unlockCode = CE5thEdition.security.buildCode();
        String tmp = CE5thEdition.security.getActivationCode();
        int size = serialFields.length;
        
        // the stored activation code is split into the five-digit fields
        if (!tmp.equals("")) {
            for (int i = 0; i < size; i++) {
                serialFields[i].setString(tmp.substring(
                        (i * 5), (i * 5) + 5));
            }
        }
        
        unlockCodeField = new TextField("Unlock Code : ", groupWithDashes(unlockCode), 100, TextField.UNEDITABLE);
        
        append(unlockCodeField);
        size = serialFields.length;
        for (int i = 0; i < size; i++)
            append(serialFields[i]);
        
        // Save is offered only while the key is not yet valid; Back is always added.
        if (!CE5thEdition.security.isValid())
            addCommand(saveCommand);
        
        addCommand(backCommand);
        setCommandListener(this);
    }

    public void show() {
        display.setCurrent(this);
    }

    public void goBack(Callback c) {
    }

    public void onReturn() {
    }

    private static String padWithZeros(String input, int threshold) {
        // Left-pads to five characters, e.g. "42" becomes "00042"; input of five or more
        // characters is returned unchanged.
        int inputLength = input.length();
        StringBuffer buff = new StringBuffer();
        
        if (inputLength < 5) {
            int delta = 5 - inputLength;
            for (int i = 0; i < delta; i++) {
                buff.append("0");
            }
        }
        buff.append(input);
        
        return buff.toString();
    }
    
    public void commandAction(Command command, Displayable displayable) {
        DeviceKey key = CE5thEdition.security;
        
        if (command.equals(saveCommand)) {
            StringBuffer serialBuff = new StringBuffer();
            int size = serialFields.length;
            
            for (int i = 0; i < size; i++)
                serialBuff.append(padWithZeros(serialFields[i].getString(), 5));
            
            // A serial whose digits cannot be decoded leaves the key invalid.
            try {
                key.verify(serialBuff.toString());
            }
            catch (Exception e) {
            }
            if (key.isValid()) {
                byte[] data = serialBuff.toString().getBytes();        
                RecordStore store = null;
        
                // replaces the last stored serial with the new one
                try {
                    // Opens the store, creating it if absent. The newest record, whose id is one
                    // below the next id, is deleted first; a next id of 3, for example, deletes
                    // record 2.
                    store = RecordStore.openRecordStore("rD003", true);
                    try {
                        // On an empty store there is no such record: the exception is absorbed and
                        // the add still runs.
                        store.deleteRecord(store.getNextRecordID() - 1);
                    }
                    catch (InvalidRecordIDException e) {
                    }
                    store.addRecord(data, 0, data.length);
                }
                catch (Exception e) {
                }
                finally {
                    // Closing runs even when opening failed, and the exception that closing then
                    // throws is absorbed.
                    try {
                        store.closeRecordStore();
                    } catch (Exception e) {
                    }
                }
            }
                
            // Validity is checked again, so the alert reflects the key's state after verify
            // whether or not storing succeeded.
            if (!key.isValid()) {
                Alert alert = new Alert("Wrong Serial !!!",
                        "Invalid Serial No.", null, AlertType.INFO);
                display.setCurrent(alert);
            }
            else {
                Alert alert = new Alert("Congratulation !!!",
                        "Thanks for registering...", null, AlertType.INFO);
                
                // After the alert is dismissed, the display moves to returnTo, which must be a
                // Displayable for this cast.
                display.setCurrent(alert, (Displayable) returnTo);
            }
        }
        else if (command.equals(backCommand)) {
            // returnTo must be a MainMenu; a failed cast or any error in goBack leads to
            // CE5thEdition.exit.
            try {
                ((MainMenu) returnTo).goBack(this);
            }
            catch (Exception e) {
                CE5thEdition.exit();
            }
        }
        else {
            // Any other command shows the same invalid-serial alert.
            Alert alert = new Alert("Wrong Serial !!!",
                    "Invalid Serial No.", null, AlertType.INFO);
            display.setCurrent(alert);
        }
    }
    
    // splits the input into groups of five characters joined by dashes
    private static String groupWithDashes(String input) {
        String output = "";
        int size = input.length();
        int startIndex, endIndex;
        
        // Steps five characters at a time, so the last group may be shorter.
        for (int i = 0; i < size; i+=5) {
            startIndex = i;
            endIndex = (i + 5 > size) ? size : i + 5;
            output += input.substring(startIndex, endIndex) + "-";
        }
        
        // Drops the trailing dash, e.g. "ABCDEFGHIJKL" gives "ABCDE-FGHIJ-KL". The input must be
        // non-empty, or the end index here is negative.
        return output.substring(0, output.length() - 1);
    }

}
