/*
 * Renders a list of support tickets as rows in a RecyclerView, with every row's views built in
 * code rather than inflated. onBindViewHolder picks the icon, colours and title/id text from each
 * ticket's status code. It labels the age of each ticket against a server time fixed when the
 * adapter is created. Tapping a row opens a ChatFragment only while NetworkManager reports a
 * connection, and otherwise shows a toast. The caller's list is held by reference, so addTicket
 * changes that same list.
 */
package brarera.learn.english.ui.ticket;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.connectionManager.NetworkManager;
import brarera.learn.english.model.ticket.TicketModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.HamyarText;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Param;

import java.util.ArrayList;

public class TicketAdapter extends RecyclerView.Adapter<TicketAdapter.Holder> {

    /**
     * Values matched against TicketModel.status in onBindViewHolder; codes 2 and 4 share one
     * branch and look the same.
     */
    public static final int STATUS_NEW_TICKET = 1;
    public static final int STATUS_SEEN_TICKET = 2;
    public static final int STATUS_CLOSE_TICKET = 3;
    public static final int STATUS_SEND_TICKET = 4;

    private final ArrayList<TicketModel> ticketModels;
    private final BaseActivity activity;
    /**
     * Passed unchanged to timePassedFromTicket for every row, so all age labels are measured from
     * the one value given at construction.
     */
    public final int nowMinTimeOfServer;

    public TicketAdapter(BaseActivity activity, ArrayList<TicketModel> ticketModels, int nowMinTimeOfServer) {
        this.ticketModels = ticketModels;
        this.activity = activity;
        this.nowMinTimeOfServer = nowMinTimeOfServer;
    }

    public void addTicket(TicketModel ticketModel) {
        // Index 0 puts the newest ticket on top, and notifyItemInserted(0) lets the RecyclerView
        // add just that row rather than rebinding the whole list.
        ticketModels.add(0, ticketModel);
        notifyItemInserted(0);
    }

    @Override
    public int getItemCount() {
        return ticketModels.size();
    }

    @Override
    public Holder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // viewType is ignored, so every row gets the same programmatic layout, built in the Holder
        // constructor.
        final ConstraintLayout layout = new ConstraintLayout(parent.getContext());
        layout.setLayoutParams(Param.consParam(-1, -2));
        return new Holder(layout);
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {

        final TicketModel ticketModel = ticketModels.get(position);
        //set TicketStatus
        holder.imgIcon.setAlpha(1f);
        switch (ticketModel.status) {
            case STATUS_NEW_TICKET:
                holder.imgIcon.setImageResource(R.drawable.in_new_ticket);
                holder.txtTime.setTextColor(Colors.black);
                holder.txtDesc.setTextColor(Colors.black);
                // New tickets show the title and id in green HTML spans over black base colours.
                holder.txtDesc.setText(Html.fromHtml("<font color='#10DA83'>" +
                        ticketModel.previewTitle() +
                        "</font><br>" +
                        "<font color='#71F3BA'>" +
                        ticketModel.ticketId +
                        "</font>"
                ));
                break;
            case STATUS_SEEN_TICKET:
            case STATUS_SEND_TICKET:
                holder.imgIcon.setImageResource(R.drawable.ic_no_ticket);
                holder.txtTime.setTextColor(Colors.black);
                holder.txtDesc.setTextColor(Colors.black);
                holder.txtDesc.setText(Html.fromHtml(
                        ticketModel.previewTitle() +
                                "<br><font color='#808080'>" +
                                ticketModel.ticketId +
                                "</font>"
                ));
                break;
            case STATUS_CLOSE_TICKET:
                holder.imgIcon.setImageResource(R.drawable.ic_no_ticket);
                holder.imgIcon.setAlpha(0.6f);
                holder.txtTime.setTextColor(Colors.gray200);
                holder.txtDesc.setTextColor(Colors.gray200);
                // Closed rows use plain text with a newline, while the other branches use HTML br,
                // which Html.fromHtml also turns into a newline; markMessageAsRead depends on that
                // title-newline-id shape.
                holder.txtDesc.setText(
                        ticketModel.previewTitle() +
                                "\n" +
                                ticketModel.ticketId
                );
                break;
        }

        // Age text is set after the switch, so it is refreshed for every status.
        holder.txtTime.setText(ticketModel.timePassedFromTicket(nowMinTimeOfServer));

        // The listener captures this position's ticketModel and holder, and is replaced on each
        // bind, so a recycled row never opens an older ticket.
        holder.parent.setOnClickListener(v -> {
            if (NetworkManager.internetConnected) {
                final ChatFragment chatFragment = new ChatFragment();
                // The holder itself is passed along with title, id and status, which gives the
                // chat screen access to this row's views.
                chatFragment.setTicketInfo(holder, ticketModel.title, ticketModel.ticketId, ticketModel.status);
                activity.pushFragment(chatFragment, null);
            } else {
                activity.showToast(HamyarText.errorConnection());
            }
        });
    }

    /**
     * Each holder owns one ConstraintLayout row; the fields are public so code outside the adapter
     * can restyle the row.
     */
    public static class Holder extends RecyclerView.ViewHolder {

        public ViewGroup parent;
        public ImageView imgIcon;
        public TextView txtTime;
        public TextView txtDesc;

        public Holder(ViewGroup parent) {
            super(parent);

            final Context context = parent.getContext();
            this.parent = parent;

            //icon
            imgIcon = new ImageView(context);
            // The fixed id lets the description and divider constraints point at the icon; each
            // row is a separate layout, so reusing 20 across rows causes no clash.
            imgIcon.setId(20);
            imgIcon.setImageResource(R.drawable.in_new_ticket);
            parent.addView(imgIcon, Param.consParam(Dimen.s155, Dimen.s155, 0, -1, 0, 0, Dimen.s20, -1, Dimen.s20, Dimen.s20));

            //time passed from ticket
            txtTime = new TextView(context);
            txtTime.setTextSize(0, Dimen.s26);
            txtTime.setTypeface(AppLoader.mediumTypeface);
            txtTime.setGravity(Gravity.CENTER);
            parent.addView(txtTime, Param.consParam(Dimen.s285, -2, 0, 0, -1, 0, -1, Dimen.s20, -1, -1));

            //title and ticket id
            txtDesc = new TextView(context);
            txtDesc.setTextSize(0, Dimen.s35);
            txtDesc.setGravity(Gravity.CENTER);
            txtDesc.setTypeface(AppLoader.mediumTypeface);
            // This later call replaces the CENTER gravity set two lines above, leaving the
            // description right-aligned.
            txtDesc.setGravity(Gravity.RIGHT);
            parent.addView(txtDesc, Param.consParam(-2, -2, imgIcon.getId(), -1, -imgIcon.getId(), imgIcon.getId(), -1, -1, Dimen.s20, -1));

            //line
            final View v1 = new View(context);
            v1.setBackgroundColor(Colors.gray100);
            parent.addView(v1, Param.consParam(0, Dimen.s2, -imgIcon.getId(), 0, 0, -1, Dimen.s20, Dimen.s50, Dimen.s50, -1));
        }

        /**
         * Switches a row to the seen look by rebuilding its own current text: "Title\n123" splits
         * into ["Title", "123"], giving a black title and a grey id. It needs at least one newline
         * in the text to find strings[1].
         */
        public void markMessageAsRead() {
            imgIcon.setImageResource(R.drawable.ic_no_ticket);
            txtDesc.setTextColor(Colors.black);
            String[] strings = txtDesc.getText().toString().split("\n");
            txtDesc.setText(Html.fromHtml("<font color='#000000'>" +
                    strings[0] +
                    "</font><br>" +
                    "<font color='#808080'>" +
                    strings[1] +
                    "</font>"
            ));
        }
    }
}
