/*
 * Lists support tickets as RecyclerView rows, each showing a status icon, a two-line description
 * (title preview, then ticket id), the time since the ticket and a divider line. onBindViewHolder
 * styles each row from the ticket's status and attaches a click listener that goes through
 * onTicketClicked to openChatOrWarn. openChatOrWarn opens a ChatFragment when AppLoader reports a
 * connection. The adapter keeps the caller's list object, so addTicket changes that list too.
 * Holder.markMessageAsRead lets other code restyle a row as read by rewriting the text it already
 * shows.
 */
package brarera.learn.english.adapters;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.BaseActivity;
import brarera.learn.english.Param;
import brarera.learn.english.R;
import brarera.learn.english.fragment.ticket.ChatFragment;
import brarera.learn.english.model.TicketModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

import java.util.ArrayList;

public class TicketAdapter extends RecyclerView.Adapter<TicketAdapter.Holder> {

    /**
     * Status codes compared against TicketModel.status in onBindViewHolder; SEEN and SEND share
     * one look.
     */
    public static final int STATUS_CLOSE_TICKET = 3;
    public static final int STATUS_NEW_TICKET = 1;
    public static final int STATUS_SEEN_TICKET = 2;
    public static final int STATUS_SEND_TICKET = 4;
    private final BaseActivity activity;
    private final ArrayList<TicketModel> ticketModels;

    public TicketAdapter(BaseActivity activity, @NonNull ArrayList<TicketModel> ticketModels) {
        this.ticketModels = ticketModels;
        this.activity = activity;
    }

    /**
     * When connected, the new ChatFragment receives the holder plus the ticket's title, id and
     * status and is pushed with scale animations; when offline, only a toast is shown and no
     * fragment is pushed.
     */
    private void openChatOrWarn(final Holder holder, final TicketModel ticketModel, final View itemView) {
        if (AppLoader.isConnect) {
            ChatFragment chatFragment = new ChatFragment();
            chatFragment.setTicketInfo(holder, ticketModel.title, ticketModel.ticketId, ticketModel.status);
            activity.pushFragment(chatFragment, null, R.anim.scale_open_transition, R.anim.scale_exit_transition);
        } else
            activity.showToast("از اتصال اینترنت خود مطمئن شوید");
    }

    public void addTicket(TicketModel ticketModel) {
        // The newest ticket goes to index 0, and notifyItemInserted(0) tells the RecyclerView that
        // only that row is new while the existing rows shift down by one.
        ticketModels.add(0, ticketModel);
        notifyItemInserted(0);
    }

    @Override
    public int getItemCount() {
        return ticketModels.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        final TicketModel ticketModel = ticketModels.get(position);
        // A status outside the four constants matches no case, so a recycled holder keeps its
        // previous icon, colors and description; only the time and the click listener below are
        // refreshed.
        switch (ticketModel.status) {
            case STATUS_CLOSE_TICKET:
                holder.imgIcon.setImageResource(R.drawable.ic_close_ticket);
                holder.txtTime.setTextColor(Colors.gray200);
                holder.txtDesc.setTextColor(Colors.gray200);
                // Closed tickets use plain light-gray text with "\n" between the preview and the
                // id.
                holder.txtDesc.setText(ticketModel.previewTitle() + "\n" + ticketModel.ticketId);
                break;
            case STATUS_NEW_TICKET:
                holder.imgIcon.setImageResource(R.drawable.in_new_ticket);
                holder.txtTime.setTextColor(Colors.black);
                holder.txtDesc.setTextColor(Colors.black);
                // New tickets color the preview and the id with HTML font tags; the rendered <br>
                // becomes a line break, which markMessageAsRead later splits on.
                holder.txtDesc.setText(Html.fromHtml(new StringBuilder("<font color='#10DA83'>").append(ticketModel.previewTitle()).
                        append("</font><br><font color='#71F3BA'>").append(ticketModel.ticketId).append("</font>").toString()));
                break;
            case STATUS_SEEN_TICKET:
            case STATUS_SEND_TICKET:
                holder.imgIcon.setImageResource(R.drawable.ic_no_ticket);
                holder.txtTime.setTextColor(Colors.black);
                holder.txtDesc.setTextColor(Colors.black);
                holder.txtDesc.setText(Html.fromHtml(ticketModel.previewTitle() + "<br>" +
                        "<font color='#808080'>" + ticketModel.ticketId + "</font>"));
                break;
        }
        holder.txtTime.setText(ticketModel.timePassedFromTicket());
        // The listener is replaced on every bind and captures the ticket bound at that moment, so
        // a recycled holder never opens the previous ticket.
        holder.parent.setOnClickListener(view -> onTicketClicked(this, holder, ticketModel, view));
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ConstraintLayout frameLayout = new ConstraintLayout(parent.getContext());
        frameLayout.setLayoutParams(Param.consParam(MATCH_PARENT, WRAP_CONTENT));
        return new Holder(frameLayout);
    }

    public static void onTicketClicked(TicketAdapter adapter, Holder holder, TicketModel ticketModel, View view) {
        adapter.openChatOrWarn(holder, ticketModel, view);
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public ViewGroup parent;
        public ImageView imgIcon;
        public TextView txtDesc;
        public TextView txtTime;

        public Holder(@NonNull ViewGroup viewGroup) {
            super(viewGroup);
            Context context = viewGroup.getContext();
            this.parent = viewGroup;
            imgIcon = new ImageView(context);
            // The fixed id lets txtDesc and the divider be placed relative to the icon; repeating
            // it across rows works because each row has its own layout.
            imgIcon.setId(20);
            imgIcon.setImageResource(R.drawable.in_new_ticket);
            viewGroup.addView(imgIcon, Param.consParam(Dimen.s155, Dimen.s155, 0, -1, 0, 0, Dimen.s20, -1, Dimen.s20, Dimen.s20));

            txtTime = new TextView(context);
            txtTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s26);
            txtTime.setTypeface(AppLoader.mediumTypeface);
            txtTime.setGravity(Gravity.CENTER);
            viewGroup.addView(txtTime, Param.consParam(Dimen.s285, WRAP_CONTENT, 0, 0,
                    -1, 0, -1, Dimen.s20, -1, -1));

            txtDesc = new TextView(context);
            txtDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s35);
            txtDesc.setGravity(Gravity.CENTER);
            txtDesc.setTypeface(AppLoader.mediumTypeface);
            // setGravity replaces the earlier CENTER value, so the description ends up
            // right-aligned.
            txtDesc.setGravity(Gravity.RIGHT);
            viewGroup.addView(txtDesc, Param.consParam(WRAP_CONTENT, WRAP_CONTENT, imgIcon.getId(), -1, -imgIcon.getId(),
                    imgIcon.getId(), -1, -1, Dimen.s20, -1));


            View lineView = new View(context);
            lineView.setBackgroundColor(Colors.gray100);
            viewGroup.addView(lineView, Param.consParam(0, Dimen.s2, -imgIcon.getId(), 0, 0, -1, Dimen.s20, Dimen.s50, Dimen.s50, -1));
        }

        /**
         * Rebuilds the description from its shown text: "Title\n42" splits into ["Title","42"],
         * giving a black title and a gray id. It needs a non-empty part after the first "\n",
         * which the bind layouts above put the ticket id into.
         */
        public void markMessageAsRead() {
            imgIcon.setImageResource(R.drawable.ic_no_ticket);
            txtDesc.setTextColor(Colors.black);
            String[] split = txtDesc.getText().toString().split("\n");
            txtDesc.setText(Html.fromHtml(new StringBuilder("<font color='#000000'>").append(split[0]).append("</font><br>").
                    append("<font color='#808080'>").append(split[1]).append("</font>").toString()));
        }

    }
}
