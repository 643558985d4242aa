package brarera.learn.english.ui.main.vocabBox.listAdapter;

/**
 * One row of the vocabulary box list: a WordModel for WORD rows or the header letter for ALPHABET
 * rows.
 */
public class VocabBoxAdapterDataItem {

    private final Object data;
    private final VocabBoxAdapterDataType dataType;

    public VocabBoxAdapterDataItem(Object data, VocabBoxAdapterDataType dataType) {
        this.data = data;
        this.dataType = dataType;
    }

    public Object getData() {
        return data;
    }

    /**
     * The view type code of the row, as VocabBoxAdapterDataType.fromInt reads it back.
     */
    public int getType() {
        return dataType.getType();
    }
}
