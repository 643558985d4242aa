/*
 * Maps the two row kinds of the vocab box list to RecyclerView view type ids and back.
 */
package brarera.learn.english.depricated.ui.main.vocabBox.listAdapter;

import unnamed.Log2;
import unnamed.StringConcat;

public enum VocabBoxAdapterDataType {
    WORD(1),
    ALPHABET(2);

    private final int type;

    VocabBoxAdapterDataType(int type) {
        this.type = type;
    }

    /**
     * Matches against getType(), so fromInt(11) gives WORD, while a raw 1 matches nothing, is
     * logged and returns null.
     */
    public static VocabBoxAdapterDataType fromInt(int type) {
        for (VocabBoxAdapterDataType dataType : VocabBoxAdapterDataType.values()) {
            if (dataType.getType() == type) {
                return dataType;
            }
        }
        Log2.error(StringConcat.concat(type, "Unknown type: "));
        return null;
    }

    // View type ids are offset by 10 from the raw values
    public int getType() {
        return 10 + type;
    }
}
