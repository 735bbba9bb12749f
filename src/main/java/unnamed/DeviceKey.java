/*
 * Binds an activation code to the device. The constructor loads a device key, an activation text,
 * a counter and a platform string from four record stores. When no key exists, it makes a new one
 * from the device identity and saves it; when both key and text exist, it calls verify. buildCode
 * turns the key into a 15-digit string, and verify unpacks region, serial and a GMT timestamp from
 * the input and sets valid when they match that code. isValid and getActivationCode expose the
 * outcome.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.bluetooth.LocalDevice;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;

public final class DeviceKey {
    private int shift;
    private int counter;
    private int serial;
    private int regionCode;
    private boolean valid;
    private boolean checkSerial;
    private String storedKey;
    private String activationCode;

    /**
     * Of the three arguments, only regionCode is stored.
     */
    public DeviceKey(int ignoredValue, boolean ignoredFlag, int regionCode) {
        this.counter = 0;
        this.serial = 6;
        this.regionCode = 0;
        this.shift = 6;
        this.checkSerial = false;
        this.regionCode = regionCode;
        this.activationCode = readStoredText();
        this.storedKey = readStoredKey();
        StringBuffer keyBuffer = new StringBuffer();

        try {
            // A dashed key is kept, with its dashes stripped, only while it equals the device id
            // read without fallback; otherwise it becomes "111".
            if (this.storedKey.indexOf("-") >= 0) {
                String deviceId = readDeviceId(false);
                if (!deviceId.equals(this.storedKey)) {
                    keyBuffer.append("111");
                } else {
                    keyBuffer.append(removeAll(this.storedKey, "-"));
                }

                this.storedKey = keyBuffer.toString();
            } else if (this.storedKey.length() > 0) {
                // A dash-free key is tied to the platform string saved in rD006, and a different
                // platform also turns it into "111". A null platform property throws here and goes
                // to the NullPointerException handler, which regenerates every record.
                if (!System.getProperty("microedition.platform").equals(readStoredHash())) {
                    this.storedKey = "111";
                }
            }

            // Verification runs only when both an activation text and a key are present; otherwise
            // valid stays false.
            if (this.activationCode.length() > 0 && this.storedKey.length() > 0) {
                this.verify(this.activationCode);
            } else {
                String platform;
                // On a first run there is no key, so one is read from the device (with the
                // Bluetooth fallback) and saved together with the platform and a counter of 0.
                if (this.storedKey.length() <= 0) {
                    this.storedKey = readDeviceId(true);
                    platform = System.getProperty("microedition.platform");
                    writeStoredKey(this.storedKey);
                    writeStoredHash(platform);
                    writeStoredCount(String.valueOf(this.counter));
                    this.valid = false;
                } else {
                    // A key without activation text only reloads the stored counter.
                    this.counter = readStoredCount();
                    this.valid = false;
                }
            }
        } catch (NullPointerException e) {
            this.storedKey = readDeviceId(true);
            String platform = System.getProperty("microedition.platform");
            writeStoredKey(this.storedKey);
            writeStoredHash(platform);
            writeStoredCount(String.valueOf(this.counter));
            this.valid = false;
        } catch (Exception e) {
            this.counter = readStoredCount();
            this.valid = false;
        }

    }

    public final String buildCode() {
        String key = this.storedKey;
        StringBuffer code = new StringBuffer();
        // A key longer than 12 characters is used directly, with dashes stripped and the first 15
        // characters kept; fewer than 15 remaining makes substring throw.
        if (key.length() > 12) {
            key = removeAll(key, "-");
            code.append(key.substring(0, 15));
        } else {
            // A shorter key is read as hex pairs at offsets 2, 4, 6, 8 and 10, so it needs 12
            // characters. Each byte becomes a three-digit group, giving 15 digits in all.
            for(int pos = 2; pos < 12; pos += 2) {
                int byteValue = this.hexToByte(key.substring(pos, pos + 2));
                String part = String.valueOf(byteValue);
                // Examples: 0x00 gives "000"; 0x07 gives 7, written as "707"; 0x4B is 75, and
                // 7+5=12 reduces to 1+2=3, giving "753"; 0xC8 is 200 and stays "200".
                if (Integer.parseInt(part) == 0) {
                    part = "000";
                } else if (part.length() < 2) {
                    part = part + "0" + part;
                } else if (part.length() < 3) {
                    // A two-digit value gets a third digit from its digit sum, reduced once more
                    // if it exceeds 9; the largest, 99, gives 18 and then 9, so one digit is
                    // always appended.
                    int digitSum = Integer.parseInt(part.substring(0, 1)) + Integer.parseInt(part.substring(1, 2));
                    if (digitSum > 9) {
                        String sumText = String.valueOf(digitSum);
                        digitSum = Integer.parseInt(sumText.substring(0, 1)) + Integer.parseInt(sumText.substring(1, 2));
                    }

                    part = part + digitSum;
                }

                code.append(part);
            }
        }

        return code.toString();
    }

    public final String getActivationCode() {
        return this.activationCode;
    }

    /**
     * Copies source without each match of value. After a match the scan resumes one character past
     * the match's start, which removes a one-character value such as "-" completely, e.g. "a-b-c"
     * becomes "abc".
     */
    private static String removeAll(String source, String value) {
        int length = source.length();
        StringBuffer result = new StringBuffer();

        int found;
        for(int pos = 0; pos < length; pos = found + 1) {
            found = source.indexOf(value, pos);
            if (found >= 0) {
                result.append(source.substring(pos, found));
            } else {
                result.append(source.substring(pos, length));
                found = length;
            }
        }

        return result.toString();
    }

    public final void verify(String input) {
        // valid is cleared first, so any throw below (non-digits, a short input or code) leaves it
        // false and reaches the caller.
        this.valid = false;
        if (!input.equals("")) {
            String code = this.buildCode();
            StringBuffer codeBuffer = new StringBuffer(code);
            // The ninth digit of the code is a shift count. It is removed, and the remaining 14
            // digits are parsed as a long and shifted right by that count.
            int codeShift = Integer.parseInt(String.valueOf(codeBuffer.charAt(8)));
            codeBuffer.deleteCharAt(8);
            String codeDigits = codeBuffer.toString();
            long codeValue = Long.parseLong(codeDigits);
            codeValue >>= codeShift;
            StringBuffer inputBuffer = new StringBuffer();
            // Input characters 18 to 24 hold a number whose value >> 3, zero-padded to six digits,
            // packs the fields. For example, "123456" gives region 1 and 56, i.e. 156, and serial
            // 234.
            int packed = Integer.parseInt(input.substring(18, 25));
            int unpacked = packed >> 3;
            String fields = String.valueOf(unpacked);
            fields = padLeft(fields, 6);
            String regionHigh = fields.substring(0, 1);
            String regionLow = fields.substring(4, 6);
            int codeRegion = Integer.parseInt(regionHigh + regionLow);
            String serialText = fields.substring(1, 4);
            this.serial = Integer.parseInt(serialText);
            // The first 18 input characters hold a shift digit at index 12. Without it, 17 digits
            // remain; they are parsed and shifted right by that digit to form the stamp, which
            // must keep at least 17 digits or the substrings below throw.
            inputBuffer.append(input.substring(0, 18));
            String inputShiftText = String.valueOf(inputBuffer.charAt(12));
            inputBuffer.deleteCharAt(12);
            int inputShift = Integer.parseInt(inputShiftText);
            String inputDigits = inputBuffer.toString();
            long inputValue = Long.parseLong(inputDigits);
            inputValue >>= inputShift;
            String stamp = Long.toString(inputValue);
            inputBuffer.delete(0, inputBuffer.length());
            // The year's digits are taken from stamp positions 0, 15, 16 and 1, in that order.
            String digit = stamp.substring(0, 1);
            inputBuffer.append(digit);
            digit = stamp.substring(15, 16);
            inputBuffer.append(digit);
            digit = stamp.substring(16, 17);
            inputBuffer.append(digit);
            digit = stamp.substring(1, 2);
            inputBuffer.append(digit);
            String yearText = inputBuffer.toString();
            int year = Integer.parseInt(yearText);
            // The other fields follow in stamp order: minute 2–3, hour 4–5, millisecond 6–8, day
            // 9–10, month 11–12 and second 13–14.
            String piece = stamp.substring(2, 4);
            int minute = Integer.parseInt(piece);
            piece = stamp.substring(4, 6);
            int hour = Integer.parseInt(piece);
            piece = stamp.substring(6, 9);
            int millisecond = Integer.parseInt(piece);
            piece = stamp.substring(9, 11);
            int day = Integer.parseInt(piece);
            piece = stamp.substring(11, 13);
            int month = Integer.parseInt(piece);
            piece = stamp.substring(13, 15);
            int second = Integer.parseInt(piece);
            Date date;
            // When both region codes are non-zero and differ, the date is the current clock time
            // instead of the stamp.
            if (codeRegion != this.regionCode && codeRegion != 0 && this.regionCode != 0) {
                Calendar calendar = Calendar.getInstance();
                TimeZone gmt = TimeZone.getTimeZone("GMT");
                calendar.setTimeZone(gmt);
                date = calendar.getTime();
            } else {
                Calendar calendar = Calendar.getInstance();
                TimeZone gmt = TimeZone.getTimeZone("GMT");
                calendar.setTimeZone(gmt);
                // Fields 1, 2, 5, 11, 12, 13 and 14 are Calendar.YEAR, MONTH, DAY_OF_MONTH,
                // HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND. MONTH is zero-based, and the
                // stamp's month is passed unchanged.
                calendar.set(1, year);
                calendar.set(2, month);
                calendar.set(5, day);
                calendar.set(11, hour);
                calendar.set(12, minute);
                calendar.set(13, second);
                calendar.set(14, millisecond);
                date = calendar.getTime();
            }

            long dateMillis = date.getTime();
            String dateText = Long.toString(dateMillis);
            // The code value is shifted right again by shift (6 from the constructor), and its
            // decimal text must equal the date's epoch milliseconds.
            long expected = codeValue;
            expected >>= this.shift;
            // With checkSerial set, the date is not compared; instead the input's serial must
            // equal code digits 10 to 12.
            if (checkSerial) {
                if (this.serial == Integer.parseInt(code.substring(10, 13))) {
                    this.activationCode = input;
                    this.valid = true;
                }
            } else if (dateText.equals(Long.toString(expected))) {
                this.activationCode = input;
                this.valid = true;
            }
        }

    }

    public final boolean isValid() {
        return this.valid;
    }

    /**
     * width is not read, so the target is always six characters, e.g. "4321" becomes "004321" and
     * a seven-digit value is left as is.
     */
    private static String padLeft(String value, int width) {
        StringBuffer result = new StringBuffer();
        int length = value.length();
        if (length < 6) {
            int missing = 6 - length;

            for(int i = 0; i < missing; ++i) {
                result.append("0");
            }
        }

        result.append(value);
        return result.toString();
    }

    /**
     * Treats the record with id getNextRecordID() - 1 in rD003 as the latest one. Any failure,
     * including an empty store, returns an empty string, and errors while closing are ignored.
     */
    private static String readStoredText() {
        RecordStore store = null;
        String text = "";

        try {
            store = RecordStore.openRecordStore("rD003", true);
            byte[] data = store.getRecord(store.getNextRecordID() - 1);
            text = new String(data);
        } catch (Exception e) {
        } finally {
            try {
                store.closeRecordStore();
            } catch (Exception e) {
            }

        }

        return text;
    }

    /**
     * Same lookup on rD005; a missing or non-numeric record gives a count of 0.
     */
    private static int readStoredCount() {
        RecordStore store = null;
        int count = 0;

        try {
            store = RecordStore.openRecordStore("rD005", true);
            byte[] data = store.getRecord(store.getNextRecordID() - 1);
            count = Integer.parseInt(new String(data));
        } catch (Exception e) {
        } finally {
            try {
                store.closeRecordStore();
            } catch (Exception e) {
            }

        }

        return count;
    }

    /**
     * Same lookup on rD002; returns an empty string when nothing is stored, which the constructor
     * treats as a first run.
     */
    private static String readStoredKey() {
        RecordStore store = null;
        String key = "";

        try {
            store = RecordStore.openRecordStore("rD002", true);
            byte[] data = store.getRecord(store.getNextRecordID() - 1);
            key = new String(data);
        } catch (Exception e) {
        } finally {
            try {
                store.closeRecordStore();
            } catch (Exception e) {
            }

        }

        return key;
    }

    /**
     * Same lookup on rD006; the bytes pass through RecordCodec.decode, the counterpart of the
     * encode in writeStoredHash.
     */
    private static String readStoredHash() {
        RecordStore store = null;
        String hash = "";

        try {
            store = RecordStore.openRecordStore("rD006", true);
            byte[] data = store.getRecord(store.getNextRecordID() - 1);
            RecordCodec codec = new RecordCodec();
            hash = codec.decode(data);
        } catch (Exception e) {
        } finally {
            try {
                store.closeRecordStore();
            } catch (Exception e) {
            }

        }

        return hash;
    }

    /**
     * Keeps one current record: it deletes the highest-id record if there is one, then appends.
     * The new record then has id getNextRecordID() - 1, which is what readStoredKey looks up.
     * Failures are ignored.
     */
    private static void writeStoredKey(String id) {
        RecordStore store = null;
        byte[] data = id.getBytes();

        try {
            store = RecordStore.openRecordStore("rD002", true);

            try {
                store.deleteRecord(store.getNextRecordID() - 1);
            } catch (InvalidRecordIDException e) {
            }

            store.addRecord(data, 0, data.length);
        } catch (Exception e) {
        } finally {
            try {
                store.closeRecordStore();
            } catch (Exception e) {
            }

        }

    }

    /**
     * Same replace-then-append scheme on rD005, storing the count as decimal text.
     */
    private static void writeStoredCount(String count) {
        RecordStore store = null;
        byte[] data = count.getBytes();

        try {
            store = RecordStore.openRecordStore("rD005", true);

            try {
                store.deleteRecord(store.getNextRecordID() - 1);
            } catch (InvalidRecordIDException e) {
            }

            store.addRecord(data, 0, data.length);
        } catch (Exception e) {
        } finally {
            try {
                store.closeRecordStore();
            } catch (Exception e) {
            }

        }

    }

    /**
     * Same scheme on rD006, with the bytes produced by RecordCodec.encode.
     */
    private static void writeStoredHash(String hash) {
        RecordStore store = null;
        RecordCodec codec = new RecordCodec();
        byte[] data = codec.encode(hash);

        try {
            store = RecordStore.openRecordStore("rD006", true);

            try {
                store.deleteRecord(store.getNextRecordID() - 1);
            } catch (InvalidRecordIDException e) {
            }

            store.addRecord(data, 0, data.length);
        } catch (Exception e) {
        } finally {
            try {
                store.closeRecordStore();
            } catch (Exception e) {
            }

        }

    }

    /** Reads the IMEI property, or the Bluetooth address when {@code fallback} is set and no IMEI exists. */
    private static String readDeviceId(boolean fallback) {
        String id = "";
        LocalDevice device = null;

        try {
            if ((id = System.getProperty("com.sonyericsson.imei")) == null) {
                if (fallback) {
                    device = LocalDevice.getLocalDevice();
                    id = device.getBluetoothAddress();
                }
            } else {
                // Drops everything up to an "IMEI " or "IMEI" label, so only the text after it is
                // kept.
                int prefix = id.indexOf("IMEI ");
                if (prefix >= 0) {
                    id = id.substring(prefix + 5);
                } else {
                    prefix = id.indexOf("IMEI");
                    if (prefix >= 0) {
                        id = id.substring(prefix + 4);
                    }
                }
            }
        } catch (Exception e) {
            if (fallback) {
                id = device.getBluetoothAddress();
            }
        }

        return id;
    }

    /**
     * Turns two hex characters into 0 to 255, e.g. "4B" gives 4*16+11 = 75. A non-hex character
     * counts as 0, and more than two characters overrun hexBytes and throw.
     */
    private int hexToByte(String hex) {
        int[] hexBytes = new int[]{0, 0};

        for (int i = 0; i < hex.length(); i++) {
            String hexChar = hex.substring(i, i + 1);
            try {
                hexBytes[i] = Integer.parseInt(hexChar);
            } catch (Exception e) {
                hexChar = hexChar.toLowerCase();
                int value = 0;
                if (hexChar.equals("a")) value = 10;
                else if (hexChar.equals("b")) value = 11;
                else if (hexChar.equals("c")) value = 12;
                else if (hexChar.equals("d")) value = 13;
                else if (hexChar.equals("e")) value = 14;
                else if (hexChar.equals("f")) value = 15;
                hexBytes[i] = value;
            }
        }

        int result = (hexBytes[0] << 4) + hexBytes[1];
        return result;
    }
}
