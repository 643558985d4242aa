/*
 * Shows the locally stored tickets in a RecyclerView, with a close button and a new-ticket button
 * that opens NewTicketFragment only while fewer than five tickets are open. The adapter is filled
 * once from AppLoader.sql.readTicket() when the view is built. A ticket created later reaches it
 * through setTicketModel, which stores it as pending. onHideChange then adds the pending ticket to
 * the adapter 700 ms after the list becomes visible, and clears it.
 */
package brarera.learn.english.fragment.ticket;

import static brarera.learn.english.Param.consParam;
import static brarera.learn.english.Param.frameParam;
import static brarera.learn.english.staticField.Dimen.*;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.Theme;
import brarera.learn.english.adapters.TicketAdapter;
import brarera.learn.english.fragment.BaseFragment;
import brarera.learn.english.model.TicketModel;
import brarera.learn.english.staticField.Colors;

public class TicketsFragment extends BaseFragment implements View.OnClickListener {

    private ImageView imgBack;

    private TicketAdapter ticketAdapter;
    /**
     * The pending ticket, null when there is none; NewTicketFragment sets it through
     * setTicketModel when this list is already open.
     */
    private TicketModel ticketModel;

    //**********************************************************************************************
    @Override
    public ViewGroup onViewFragmentCreate() {

        Theme.setUpStatusBar(activity, Colors.white, false);
        parent.setBackgroundColor(Colors.white);

        // Built once per view, so tickets saved afterwards appear only through addPendingTicket,
        // not by reading the database again.
        ticketAdapter = new TicketAdapter(activity, AppLoader.sql.readTicket());

        imgBack = new ImageView(activity);
        imgBack.setId(20);
        imgBack.setImageResource(R.drawable.ic_cross_main);
        imgBack.setOnClickListener(this);
        imgBack.setPadding(s15, s15, s15, s15);
        parent.addView(imgBack, consParam(s75, s75, 0, 0, -1, -1, s55, s35, -1, -1));

        TextView txtTitle = new TextView(activity);
        txtTitle.setText("تیکت ها");
        txtTitle.setTypeface(AppLoader.regularTypeface, Typeface.BOLD);
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, s50);
        txtTitle.setTextColor(Colors.black);
        parent.addView(txtTitle, consParam(-2, -2, 0, 0, 0, -1, s41, -1, -1, -1));

        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setBackground(Theme.createRoundDrawable(s20, s20, Colors.white));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(ticketAdapter);
        parent.addView(recyclerView, consParam(0, 0, -imgBack.getId(), 0, 0, 0, s50, s50, s50, s50));

        FrameLayout frameLayout = new FrameLayout(activity);
        frameLayout.setBackgroundResource(R.drawable.button_new_ticket);
        // The whole framed button is the click target; onClick treats any click that is not
        // imgBack as a request for a new ticket.
        frameLayout.setOnClickListener(this);
        parent.addView(frameLayout, consParam(s400, s200, -1, 0, -1, 0, -1, s45, -1, s45));

        ImageView imageView = new ImageView(activity);
        imageView.setImageResource(R.drawable.ic_add);
        frameLayout.addView(imageView, frameParam(s45, s45, Gravity.CENTER_VERTICAL, 0, s41, 0, 0));

        TextView txtNewTicket = new TextView(activity);
        txtNewTicket.setText("تیکت جدید");
        txtNewTicket.setTypeface(AppLoader.regularTypeface);
        txtNewTicket.setTextSize(TypedValue.COMPLEX_UNIT_PX, s41);
        txtNewTicket.setTextColor(Colors.white);
        frameLayout.addView(txtNewTicket, frameParam(-2, -2, Gravity.CENTER, 0, s35, 0, 0));

        return parent;
    }

    //**********************************************************************************************
    @Override
    public void onClick(View view) {
        if (activity != null) {
            if (view.getId() == imgBack.getId())
                activity.popFragment(true);
            else if (AppLoader.sql.getNumberOpenTicket() < 5)
                activity.pushFragment(new NewTicketFragment(), null, R.anim.scale_open_transition, R.anim.scale_exit_transition);
            else
                activity.showToast("لطفا منتظر پاسخ تیکت های قبلی خود بمانید");
        }
    }

    //**********************************************************************************************
    @Override
    public void onBackPressed() {
        activity.popFragment(true);
    }

    //**********************************************************************************************
    @Override
    public void onHideChange(boolean hidden) {
        if (!hidden)
            Theme.setUpStatusBar(activity, Colors.white, false);
        // The pending ticket is added only when the list is shown again, which happens after
        // NewTicketFragment pops itself; the delay lets that transition finish first.
        if (!hidden && ticketModel != null)
            AppLoader.handlerCompile.postDelayed(this::addPendingTicket, 700);
    }

    //**********************************************************************************************
    public void setTicketModel(TicketModel ticketModel) {
        this.ticketModel = ticketModel;
    }

    //**********************************************************************************************
    private void addPendingTicket() {
        // More than one delayed call can be queued if the list is shown twice, and the first one
        // clears the model, so the later ones must stop here.
        if (ticketModel == null)
            return;
        ticketAdapter.addTicket(ticketModel);
        // Cleared after adding, so later showings of the list do not insert the same ticket again.
        ticketModel = null;
    }

}
