package callback;

import brarera.learn.english.model.ticket.SupportModel;

import java.util.Comparator;

/**
 * Comparator that SupportModel.jsonConverter sorts the support list with; each comparison goes to
 * SupportModel.compareByLastMessageDate. kind tells the places that use it apart (SupportModel
 * passes 18).
 */
public final class SupportModelComparator implements Comparator<SupportModel> {
    private final int kind;

    public SupportModelComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(SupportModel lhs, SupportModel rhs) {
        return SupportModel.compareByLastMessageDate(lhs, rhs);
    }
}
