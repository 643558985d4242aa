/*
 * Maps row kinds to the adapter's integer view types, offset by ten from the constructor values.
 */
package brarera.learn.english.ui.main.vocabBox.listAdapter;

public enum VocabBoxAdapterDataType {
    WORD(1),
    ALPHABET(2);

    private final int type;

    VocabBoxAdapterDataType(int type){
        this.type =type;
    }

    public static VocabBoxAdapterDataType fromInt(int type) {
        for (VocabBoxAdapterDataType dataType : values()) {
            if (dataType.getType() == type) {
                return dataType;
            }
        }
        throw new IllegalArgumentException("Unknown type: " + type);
    }

    public int getType() {
        // Returns 11 for WORD and 12 for ALPHABET; fromInt matches these offset values, never the
        // raw 1 or 2.
        return type+10;
    }
}
