// Support chat, tickets, feedback and reports of the backend stand-in.
package backend;

import static backend.Events.of;
import static backend.Store.bool;
import static backend.Store.num;
import static backend.Store.obj;
import static backend.Store.str;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Each account has one chat per support type and a list of tickets. Messages are kept as the app
 * sent them; nobody answers from this side, and the real-time tunnels tell the account's other
 * sockets what changed.
 */
final class Support {

    private Support() {
    }

    static void define(Events ev, Store store) {
        // type, message, date, file, wave -> [sent, message]: the text as sent, or for a voice or
        // image the marker (".wav", ".jpg") that the file's link is made of
        ev.add("supportMessage", c -> {
            Store.Account a = c.account;
            if (a == null) return of(false);
            int type = c.num(0);
            int date = c.num(2) != 0 ? c.num(2) : now();
            Map<String, Object> message = obj("from", "u", "date", date, "message", c.str(1),
                    "wave", c.str(4), "seen", 0, "type", type, "file", c.arg(3) == null ? "" : "attached");
            synchronized (a) {
                chat(a, type).add(message);
            }
            ev.push(a.id, "supportMessageTunnel", "supportMessageTunnel", type, message, date, a.target);
            ev.push(a.id, "supportListTunnel", "supportListTunnel", type, c.str(1), date, "u", 0, unseen(a, type), a.target);
            return of(true, c.str(1));
        });
        ev.add("sendMessageToSupport", c -> {
            if (c.account != null) synchronized (c.account) {
                chat(c.account, c.num(0)).add(obj("from", "u", "date", now(), "message", c.str(1), "wave", "", "seen", 0));
            }
            return of(true, Integer.toString(now()));
        });
        ev.add("sendFileTicket", c -> of(true, Integer.toString(now())));
        ev.add("getChatList", c -> of(c.account == null ? List.of() : new ArrayList<>(chat(c.account, c.num(0)))));
        ev.add("sendSeenForUser", c -> {
            if (c.account != null) synchronized (c.account) {
                for (Map<String, Object> m : chat(c.account, c.num(0))) if (!"u".equals(m.get("from"))) m.put("seen", 1);
            }
            return null;
        });
        ev.add("getSupportList", c -> {
            List<Object> rows = new ArrayList<>();
            Store.Account a = c.account;
            if (a != null) synchronized (a) {
                for (Map<String, Object> t : a.tickets) {
                    if (!bool(t.get("chat"))) continue;
                    List<Map<String, Object>> messages = chat(a, num(t.get("type")));
                    Map<String, Object> last = messages.isEmpty() ? obj() : messages.get(messages.size() - 1);
                    rows.add(obj("type", t.get("type"), "lastMessage", str(last.get("message")), "lastMessageDate",
                            num(last.get("date")), "from", str(last.get("from")), "seen", num(last.get("seen")),
                            "newMessageCount", unseen(a, num(t.get("type")))));
                }
            }
            return of(rows, now());
        });
        ev.add("getNewMessageCount", c -> {
            Store.Account a = c.account;
            if (a != null) {
                int count = 0;
                synchronized (a) {
                    for (Map<String, Object> t : a.tickets) if (bool(t.get("chat"))) count += unseen(a, num(t.get("type")));
                }
                // no support type: the app names the type in a "new message from" toast
                ev.push(a.id, "getNewMessageCountTunnel", "getNewMessageCountTunnel", count, a.target);
            }
            return null;
        });
        // title, description, type, calendar -> [ticket id]
        ev.add("createTicket", c -> {
            Store.Account a = c.account;
            if (a == null) return of(0);
            synchronized (a) {
                int id = a.tickets.size() + 1;
                a.tickets.add(obj("ticketId", id, "title", c.str(0), "status", 0, "lastMessage", (long) now(),
                        "type", c.num(2), "calendar", c.str(3), "chat", false));
                a.tickets.get(a.tickets.size() - 1).put("messages", new ArrayList<>(List.of(
                        obj("from", "u", "date", now(), "message", c.str(1), "wave", "", "seen", 0))));
                return of(id);
            }
        });
        ev.add("getTicket", c -> {
            List<Object> rows = new ArrayList<>();
            if (c.account != null) synchronized (c.account) {
                for (Map<String, Object> t : c.account.tickets) if (!bool(t.get("chat"))) rows.add(t);
            }
            return of(rows, now());
        });
        ev.add("FAQ", c -> of(store.data("content", "faq")));
        // title, text
        ev.add("report", c -> {
            if (c.account == null) return of(false);
            synchronized (c.account) {
                c.account.tickets.add(obj("ticketId", c.account.tickets.size() + 1, "title", c.str(0), "status", 0,
                        "lastMessage", (long) now(), "type", -1, "report", c.str(1), "chat", false));
            }
            return of(true);
        });
        // rate, [feedback]
        ev.add("submitFeedback", c -> {
            if (c.account != null) {
                c.account.feedback = true;
            }
            return null;
        });
    }

    /** The chat of one support type; opened (and listed) on first use. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> chat(Store.Account a, int type) {
        for (Map<String, Object> t : a.tickets) {
            if (bool(t.get("chat")) && num(t.get("type")) == type) return (List<Map<String, Object>>) t.get("messages");
        }
        Map<String, Object> t = obj("ticketId", a.tickets.size() + 1, "type", type, "chat", true, "messages", new ArrayList<>());
        a.tickets.add(t);
        return (List<Map<String, Object>>) t.get("messages");
    }

    /** Messages of a ticket or chat, for the older HTTP route. */
    static List<Object> messages(Store.Account a, int ticketId) {
        synchronized (a) {
            for (Map<String, Object> t : a.tickets) {
                if (num(t.get("ticketId")) == ticketId && t.get("messages") != null) return new ArrayList<>((List<?>) t.get("messages"));
            }
        }
        return new ArrayList<>();
    }

    private static int unseen(Store.Account a, int type) {
        int n = 0;
        for (Map<String, Object> m : chat(a, type)) if (!"u".equals(m.get("from")) && num(m.get("seen")) == 0) n++;
        return n;
    }

    private static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }
}
