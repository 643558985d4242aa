/*
 * Walks a trie of code points one feed call at a time. feed returns 1 when no sequence is open, 2
 * while one is being extended, and 3 when the code point just fed ends a sequence whose node holds
 * data. In that case the node is saved in lastMatch and the walk restarts at root.
 */
package unnamed;

import android.util.SparseArray;

import java.nio.ByteBuffer;

public final class EmojiVariantSelector {
    public EmojiTrieNode current;
    public int lastCodePoint;
    public EmojiTrieNode lastMatch;
    public int matchCount;
    public final EmojiTrieNode root;
    /**
     * 1 means waiting at root for a first step; 2 means inside a sequence.
     */
    public int state = 1;

    public EmojiVariantSelector(EmojiTrieNode root) {
        this.root = root;
        this.current = root;
    }

    public final int feed(int codePoint) {
        SparseArray<EmojiTrieNode> sparseArray = this.current.children;
        EmojiTrieNode next = sparseArray == null ? null : sparseArray.get(codePoint);
        int match = 1;
        if (this.state != 2) {
            if (next == null) {
                reset();
            } else {
                match = 2;
                this.state = 2;
                this.current = next;
                this.matchCount = 1;
            }
        } else {
            if (next != null) {
                match = 2;
                this.current = next;
                this.matchCount++;
            } else if (codePoint == 65038) {
                // Code point 65038 cancels an open sequence, while 65039 in the last branch is
                // absorbed without moving in the trie.
                reset();
            } else if (codePoint != 65039) {
                if (this.current.data == null) {
                    reset();
                } else {
                    int i = this.matchCount;
                    // A one-step match counts only if isPresentationSelector agrees, and longer
                    // matches always count. The ending code point is not consumed, so the caller
                    // must feed it again.
                    if (i == 1) {
                        if (!isPresentationSelector()) {
                            reset();
                        } else {
                            match = 3;
                            this.lastMatch = this.current;
                            reset();
                        }
                    } else {
                        match = 3;
                        this.lastMatch = this.current;
                        reset();
                    }
                }
            } else {
                match = 2;
            }
        }
        this.lastCodePoint = codePoint;
        return match;
    }

    public final void reset() {
        this.state = 1;
        this.current = this.root;
        this.matchCount = 0;
    }

    public final boolean isPresentationSelector() {
        MetadataTable table = this.current.data.getTable();
        int offset = table.fieldOffset(6);
        // Offset 0 means field 6 is absent. lastCodePoint still holds the previous call's code
        // point, so feeding X, 65039 and then Y gives 3 on Y when X is a one-step node with data
        // and neither later code point is a child of X.
        if ((offset == 0 || ((ByteBuffer) table.buffer).get(offset + table.position) == 0) && this.lastCodePoint != 65039) {
            return false;
        }
        return true;
    }
}
