/*
 * Shows the user's support tickets, loads them from the server when the view is built, and routes
 * the user to ticket creation. onViewFragmentCreate sends a "getTicket" request and builds the
 * title, close button, list, new-ticket button and a progress spinner. The onTickets listener
 * creates the TicketAdapter from the reply, attaches it, and removes the spinner. If the reply is
 * empty, it swaps this screen for NewTicketFragment; if the request fails, it pops this screen. A
 * ticket given through setTicketModel is held until the screen is shown again, then added to the
 * top of the list once the adapter exists.
 */
package brarera.learn.english.ui.ticket;

import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.model.ticket.TicketModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.HamyarText;
import brarera.learn.english.ui.common.BaseFragment;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.utils.LocaleManager;

import java.util.ArrayList;

import org.json.JSONArray;

import xc.k_2;

public class TicketsFragment extends BaseFragment implements View.OnClickListener {

    private RecyclerView recyclerView;
    private TicketAdapter ticketAdapter;
    private TicketModel ticketModel;
    private ProgressBar progressBar;
    private ImageView imgBack;

    /**
     * Reply handler for the "getTicket" request sent in onViewFragmentCreate; it sets
     * ticketAdapter, which addPendingTicket waits for.
     */
    private RequestListener onTickets = new RequestListener() {
        @Override
        public void onSuccess(k_2 connection, Object... args) {
            // args[0] is taken as the ticket array and args[1] as the integer server time for the
            // adapter's age labels; both are cast with no check.
            JSONArray ticketArray = (JSONArray) args[0];
            ArrayList<TicketModel> ticketList = TicketModel.jsonConverter(ticketArray);
            // The adapter is created even for an empty reply, so ticketAdapter is non-null after
            // any successful response.
            ticketAdapter = new TicketAdapter(activity, ticketList, (int) args[1]);
            if (ticketArray.length() == 0) {
                // With no tickets, this screen is popped after 300 ms and the new-ticket form is
                // opened in its place.
                AppLoader.handler.postDelayed(() -> {
                    activity.popFragment(true);
                    activity.pushFragment(new NewTicketFragment(), null);
                }, 300);
            } else
                AppLoader.handler.post(this::removeTicketProgress);
        }

        @Override
        public void onFailure() {
            // On failure the spinner is dropped, the screen is closed, and a connection-error
            // toast is shown.
            parent.removeView(progressBar);
            activity.popFragment(true);
            activity.showToast(HamyarText.errorConnection());
        }

        private void removeTicketProgress() {
            parent.removeView(progressBar);
            recyclerView.setAdapter(ticketAdapter);
        }
    };

    @Override
    public ViewGroup onViewFragmentCreate() {
        //request server for get ticket
        EmitManager.getInstance(activity).emit("getTicket", 0, onTickets);

        //set statusBar color
        Theme.setUpStatusBar(activity, Colors.white, false);
        parent.setBackgroundColor(Colors.white);

        //title
        final TextView txtTitle = new TextView(activity);
        // Ids 10 and 20 let the back button constrain to the title and the list constrain below
        // the back button.
        txtTitle.setId(10);
        txtTitle.setText(HamyarText.tickets());
        txtTitle.setTypeface(AppLoader.regularTypeface, Typeface.BOLD);
        txtTitle.setTextSize(0, Dimen.s50);
        txtTitle.setTextColor(Colors.black);
        parent.addView(txtTitle, Param.consParam(-2, -2, 0, 0, 0, -1, Dimen.s41, -1, -1, -1));

        //img back
        imgBack = new ImageView(activity);
        imgBack.setId(20);
        imgBack.setImageResource(R.drawable.ic_cross_main);
        imgBack.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op, Colors.white, Dimen.s50, Dimen.s50));
        imgBack.setOnClickListener(this);
        imgBack.setPadding(Dimen.s26, Dimen.s26, Dimen.s26, Dimen.s26);
        parent.addView(imgBack, Param.consParam(Dimen.s100, Dimen.s100, txtTitle.getId(), 0, -1, txtTitle.getId(), -1, Dimen.s35, -1, -1));

        //list
        recyclerView = new RecyclerView(activity);
        recyclerView.setBackground(Theme.createRoundDrawable(Dimen.s20, Dimen.s20, Colors.white));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        parent.addView(recyclerView, Param.consParam(0, 0, -imgBack.getId(), 0, 0, 0, Dimen.s50, Dimen.s50, Dimen.s50, Dimen.s50));

        //button new ticket
        final FrameLayout buttonNewTicket = new FrameLayout(activity);
        buttonNewTicket.setBackgroundResource(R.drawable.button_new_ticket);
        buttonNewTicket.setOnClickListener(this);
        parent.addView(buttonNewTicket, Param.consParam(
                LocaleManager.isPersian() ? Dimen.s400 : Dimen.s460,
                Dimen.s200, -1, 0, -1, 0, -1, Dimen.s45, -1, Dimen.s45));
        //icon add
        ImageView imageViewClose = new ImageView(activity);
        imageViewClose.setImageResource(R.drawable.ic_add);
        buttonNewTicket.addView(imageViewClose, Param.frameParam(Dimen.s45, Dimen.s45, Gravity.CENTER_VERTICAL, 0, Dimen.s41, 0, 0));
        //title
        TextView txtNewTicket = new TextView(activity);
        txtNewTicket.setText(HamyarText.newTicket());
        txtNewTicket.setTypeface(AppLoader.regularTypeface);
        txtNewTicket.setTextSize(0, Dimen.s41);
        txtNewTicket.setTextColor(Colors.white);
        buttonNewTicket.addView(txtNewTicket, Param.frameParam(-2, -2, Gravity.CENTER, 0, Dimen.s35, 0, 0));

        //progressBar
        progressBar = new ProgressBar(activity);
        // The spinner stays until onTickets removes it: on failure, or on a non-empty reply.
        parent.addView(progressBar, Param.consParam(Dimen.s130, Dimen.s130, 0, 0, 0, 0));

        return parent;
    }

    @Override
    public void onHideChange(boolean show) {
        // When show is false, the white status bar is set again, since another screen may have
        // changed it.
        if (!show)
            Theme.setUpStatusBar(activity, Colors.white, false);
        if (!show && ticketModel != null) {
            //add the new ticket to the list after the animation
            AppLoader.handler.postDelayed(this::addPendingTicket, 700);
        }
    }

    /**
     * Does nothing until onTickets has set ticketAdapter. Clearing ticketModel stops the same
     * ticket from being added again on the next call.
     */
    private void addPendingTicket() {
        if (ticketAdapter == null || ticketModel == null)
            return;
        ticketAdapter.addTicket(ticketModel);
        ticketModel = null;
    }

    @Override
    public void onBackPressed() {
        activity.popFragment(true);
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive when no activity is attached are ignored.
        if (activity == null)
            return;
        // Only imgBack and buttonNewTicket use this listener, so any click that is not on imgBack
        // is the new-ticket button.
        if (v.getId() == imgBack.getId())
            activity.popFragment(true);
        else if (AppLoader.sql.getNumberOpenTicket() < 5)
            activity.pushFragment(new NewTicketFragment(), null);
        else
            activity.showToast(HamyarText.limitTicket());
    }

    //region setter
    public void setTicketModel(TicketModel ticketModel) {
        // Held until onHideChange schedules addPendingTicket, which inserts it into the list and
        // clears it.
        this.ticketModel = ticketModel;
    }
    //endregion
}
