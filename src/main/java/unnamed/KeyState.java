/*
 * Maps keypad digits to characters for multi-tap text entry across five modes: 0 and 1 are the
 * primary and secondary syllable layers, 2 is upper-case Latin, 3 is lower-case Latin and 4 is
 * plain digits. press picks a character by cycling repeatCount through the key's string and marks
 * the state as just committed, while labelFor returns the key's whole string as a label. update
 * steps through the modes and setState jumps to a given one; both can also reset stage. While
 * stage is 3, both syllable modes read symbolKeys instead of syllableKeys.
 */
package unnamed;

public final class KeyState {
    
    /**
     * The characters for each digit key. Indices 0-9 are the primary layer;
     * indices 10-19 are the secondary layer.
     */
    private String[] syllableKeys;
    
    /**
     * Indexed by the key alone, and read in the syllable modes only while stage is 3.
     */
    private final String[] symbolKeys = {
        "",
        "",
        "\u1078\u1079\u107a\u107c",
        "\u1063",
        "\u1061\u1066\u1075",
        "\u1065\u1076\u1072\u1074",
        "\u1077\u106d",
        "\u107b",
        "\u1062\u1068",
        "\u1060\u1070\u107f"
    };
    
    /**
     * Key 0 also yields a space and a newline before its digit.
     */
    private final String[] latinKeys = {
        " \n0", "1", "ABC2", "DEF3", "GHI4",
        "JKL5", "MNO6", "PQRS7", "TUV8", "WXYZ9"
    };
    
    /* ── Mode / state fields ───────────────────────────────────────────── */
    
    public int stage = 0;
    
    /**
     * Selects the character table, and for modes 0 and 1 the index key + mode * 10 into
     * syllableKeys.
     */
    public int mode;
    
    private int language;
    
    /**
     * Set by every press; update reads it to decide whether to step back a mode.
     */
    public boolean justCommitted;
    
    public KeyState(int language) {
        justCommitted = false;
        mode = 0;
        this.language = 1;
        
        this.language = language;
        
        // The two languages differ only in entry 13, which is key 3 of the secondary layer.
        if (language == 1) {
            syllableKeys = new String[] {
                " \n*\u1040",                  
                "\u101e\u100a\u1041",                  
                "\u1015\u1019\u1016\u1017\u1042",     
                "\u101a\u101f\u1003\u1043",            
                "\u1001\u1006\u1012\u1025\u1044",      
                "\u101d\u1005\u1010\u1011\u1013\u1045",
                "\u1004\u1014\u100c\u104f\u106b\u1046",        
                "\u1021\u1018\u1047",                 
                "\u101b\u1007\u1002\u1048",            
                "\u1000\u101c\u100f\u1049",            
                " \n*\u1022",
                "\u104a\u104b.\u0108()?",
                "\u102d\u102e\u1036\u1064",
                "",
                "\u1031\u103b\u107e",
                "",
                "\u102c\u1038\u102b\u106f",
                "\u103d\u103e",
                "\u103c\u1037\u102f\u1030\u103f",
                "\u103a\u1033\u1034"
            };
            syllableKeys[13] = "\u1039\u1035\u1032";
            return;
        } else {
            syllableKeys = new String[] {
                " \n*\u1040",                  
                "\u101e\u100a\u1041",                  
                "\u1015\u1019\u1016\u1017\u1042",     
                "\u101a\u101f\u1003\u1043",            
                "\u1001\u1006\u1012\u1025\u1044",      
                "\u101d\u1005\u1010\u1011\u1013\u1045",
                "\u1004\u1014\u100c\u104f\u106b\u1046",        
                "\u1021\u1018\u1047",                 
                "\u101b\u1007\u1002\u1048",            
                "\u1000\u101c\u100f\u1049",            
                " \n*\u1022",
                "\u104a\u104b.\u0108()?",
                "\u102d\u102e\u1036\u1064",
                "",
                "\u1031\u103b\u107e",
                "",
                "\u102c\u1038\u102b\u106f",
                "\u103d\u103e",
                "\u103c\u1037\u102f\u1030\u103f",
                "\u103a\u1033\u1034"
            };
            
            syllableKeys[13] = "\u1039\u1032";
            
            return;
        }
    }
    
    /* ── Character resolution ──────────────────────────────────────────── */
    
    public final char press(int key, int repeatCount) {
        char c = ' ';
        
        switch (mode) {
            case 0:
                c = getSyllableChar(key, repeatCount);
                break;
                
            case 1:
                c = getSyllableChar(key, repeatCount);
                break;
                
            case 2:
                c = getLatinChar(key, repeatCount, false);
                break;
                
            case 3:
                c = getLatinChar(key, repeatCount, true);
                break;
                
            case 4:
                // The key must be 0 to 9; in this mode the repeat count is ignored.
                c = "0123456789".charAt(key);
                break;
        }
        
        justCommitted = true;
        return c;
    }
    
    public final String labelFor(int key) {
        String s = "";
        
        if (mode == 0 || mode == 1) {
            if (stage == 3) {
                s = symbolKeys[key];
            } else {
                // For example, mode 1 with key 2 reads index 12.
                s = syllableKeys[key + mode * 10];
            }
        } else if (mode == 2) {
            s = latinKeys[key];
        } else if (mode == 3) {
            s = latinKeys[key].toLowerCase();
        }
        
        return s;
    }
    
    private char getSyllableChar(int key, int repeatCount) {
        if (stage == 3) {
            return symbolKeys[key].charAt(repeatCount % symbolKeys[key].length());
        }
        
        // Repeat counts wrap: for a key with four characters, a repeatCount of 5 gives index 1.
        char c = syllableKeys[key + mode * 10]
                .charAt(repeatCount % syllableKeys[key + mode * 10].length());
        
        // Only in the secondary layer of language 1: key 4 sets stage to 1, and any other key
        // clears it to 0.
        if (mode == 1 && language == 1) {
            if (key == 4) {
                stage = 1;
            } else {
                stage = 0;
            }
        }
        
        return c;
    }
    
    private char getLatinChar(int key, int repeatCount, boolean lowercase) {
        if (lowercase) {
            // Lower-casing these letters keeps the length, so the modulus can use the upper-case
            // string.
            return latinKeys[key].toLowerCase()
                   .charAt(repeatCount % latinKeys[key].length());
        }
        return latinKeys[key].charAt(repeatCount % latinKeys[key].length());
    }
    
    /* ── Mode control ──────────────────────────────────────────────────── */
    
    public final void setState(int newMode, boolean commit, boolean resetShift) {
        mode = newMode;
        
        if (resetShift)    { stage = 0; }
        
        justCommitted = commit;
    }
    
    public final void update(boolean commit, boolean resetShift) {
        // After a press in mode 1 or 3, update returns to mode 0 or 2; otherwise it advances 0, 1,
        // 2, 3, 4 and wraps to 0. For example, mode 3 with justCommitted true gives 2, while mode
        // 2 gives 3.
        if (justCommitted && mode % 2 != 0 && mode != 4) {
            mode = (mode - 1) % 5;
        } else {
            mode = (mode + 1) % 5;
        }
        
        if (resetShift) {
            stage = 0;
        }
        
        // The flag is replaced, so a second update with commit false advances instead of stepping
        // back.
        justCommitted = commit;
    }
    
}
