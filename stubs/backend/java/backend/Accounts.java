// Launch, sign-in, profile, VIP and payment events of the backend stand-in.
package backend;

import static backend.Events.of;
import static backend.Store.list;
import static backend.Store.map;
import static backend.Store.obj;

import com.corundumstudio.socketio.SocketIOClient;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A purchase is never granted here: every payment check answers unpaid, and the subscription of
 * an account changes by no event.
 */
final class Accounts {

    private Accounts() {
    }

    static void define(Events ev, Store store) {
        ev.add("launchInfo", c -> {
            Map<String, Object> launch = map(store.data("launch"));
            Store.Account a = c.account;
            launch.put("userLocale", a != null ? a.locale : "");
            launch.put("userInfo", a != null ? userInfo(store, a) : new LinkedHashMap<>());
            launch.put("userMedals", a != null ? new ArrayList<>(a.medals) : null);
            launch.put("vocabBoxTotalCount", a != null ? a.leitner.size() : 0);
            launch.put("referredUsersCount", a != null ? referred(store, a) : 0);
            launch.put("inviterCode", a != null ? a.inviter : "");
            launch.put("presented", a != null ? a.inviter : "");
            launch.put("secondUser", a != null ? dual(a) : null);
            launch.put("banner", banner(store));
            if (a != null && !c.str(4).isEmpty()) a.firebaseToken = c.str(4);
            return of(launch);
        });
        // the number of launch animations; the app fetches each by fileLoader
        ev.add("launchLottieCount", c -> of(Store.num(store.data("launch", "launchLottieCount"))));
        // target language -> the banner block (one for every language)
        ev.add("getBanners", c -> of(banner(store)));
        ev.addKept("moreInfo", "logConfigurationChange", "retargetEvent", "retarget_event",
                "updateNumberLearner");

        // account, sync flag, country code -> ["ok", seconds until a new code may be asked]
        ev.add("sendOTP", c -> {
            String account = c.str(0).trim().toLowerCase();
            if (account.isEmpty()) return of("spam", 0);
            // false: an extra account for the signed-in one, which no other account may hold
            Store.Account holder = store.account(account);
            if (Boolean.FALSE.equals(c.arg(1)) && holder != null && holder != c.account) return of("userExists", 0);
            store.newOtp(account);
            return of("ok", 120);
        });
        // account, code -> [outcome, token, account]
        ev.add("verifyOTP", c -> {
            String account = c.str(0).trim().toLowerCase();
            String outcome = store.checkOtp(account, c.num(1));
            if (!outcome.equals("ok")) return of(outcome, "", account);
            if (c.account != null && !c.account.id.equals(Store.norm(account))) {
                // an extra account verified from the profile of the signed-in one
                c.account.extraAccount = account;
                return of("ok", c.account.token, c.account.id);
            }
            Store.Account a = store.createAccount(account);
            a.verified = true;
            return of("ok", a.token, a.id);
        });
        // account, store symbol, Google token
        ev.add("login", c -> {
            String id = c.str(0).trim().toLowerCase();
            Store.Account a = store.account(id);
            boolean socketToken = a != null && a.token.equals(BackendServer.param(c.client, "token"));
            // A Google token stands for the sign-in service, which is not rebuilt: it opens the account.
            if (!socketToken && !c.str(2).isEmpty() && !id.isEmpty()) a = store.createAccount(id);
            else if (!socketToken) return of();
            List<String> onDevice = store.devices.computeIfAbsent(BackendServer.param(c.client, "androidId"), k -> new ArrayList<>());
            synchronized (onDevice) {
                if (!onDevice.contains(a.id)) onDevice.add(a.id);
            }
            Map<String, Object> launch = map(store.data("launch"));
            Object banner = banner(store);
            if (a.target.isEmpty()) {
                return of("new", a.id, a.referral, banner, a.token, a.inviter, null,
                        launch.get("campaign"), new ArrayList<>(), launch.get("subscriptionPercentage"));
            }
            return of("login", userInfo(store, a), dual(a), banner, a.token, a.inviter,
                    launch.get("campaign"), launch.get("subscriptionPercentage"));
        });
        // account -> [has a paid subscription]
        ev.add("haveVip", c -> {
            Store.Account a = store.account(c.str(0));
            return of(a != null && a.permission > 0 && a.vipDays > 0);
        });
        // android id -> [accounts that signed in on this device, with their subscription]
        ev.add("checkAccounts", c -> {
            List<Object> out = new ArrayList<>();
            for (String id : store.devices.getOrDefault(c.str(0), new ArrayList<>())) {
                Store.Account a = store.account(id);
                if (a != null) out.add(obj("account", a.id, "permission", a.permission));
            }
            return of(out);
        });
        ev.add("changeSocketLanguage", c -> languageReply(store, c.account, c.str(0)));
        // locale, target, course, app version
        ev.add("updateLocale", c -> {
            if (c.account != null && !c.str(0).isEmpty()) c.account.locale = c.str(0);
            Map<String, Object> launch = map(store.data("launch"));
            return of(launch.get("applicationText"), launch.get("targets"), launch.get("featureManager"),
                    launch.get("newVersion"), launch.get("updateType"), launch.get("whatsNew"), launch.get("supportPhone"),
                    launch.get("campaign"));
        });
        ev.add("getFeatureManager", c -> of(store.data("launch", "featureManager")));
        ev.add("getTargets", c -> of(store.data("launch", "targets")));
        // the event a VIP notification names (BaseActivity): targets and campaign
        ev.add("VipNotificationData", c -> of(store.data("launch", "targets"), store.data("launch", "campaign")));
        // target, course, 0 -> the state of the account in that course
        ev.add("updateTarget", c -> {
            Store.Account a = c.account;
            if (a == null) return of();
            a.target = c.str(0).toLowerCase();
            a.course = c.str(1).toLowerCase();
            Map<String, Object> launch = map(store.data("launch"));
            return of(banner(store), key(store, a), Learning.vocabBox(a), launch.get("featureManager"),
                    vip(a), Learning.lessons(store, a), launch.get("versionLesson"), launch.get("medalLanguages"),
                    new ArrayList<>(a.medals), launch.get("subscriptionPercentage"), dual(a), launch.get("campaign"),
                    a.leitner.size());
        });
        // locale -> the texts and course data in that locale
        ev.add("changeLanguage", c -> {
            Store.Account a = c.account;
            Map<String, Object> launch = map(store.data("launch"));
            if (a != null) a.locale = c.str(0);
            String target = a != null && !a.target.isEmpty() ? a.target : "en";
            String course = a != null && !a.course.isEmpty() ? a.course : "g";
            List<Object> points = new ArrayList<>();
            List<Object> levels = new ArrayList<>();
            for (Object t : list(launch.get("targets")))
                for (Object co : list(map(t).get("courses")))
                    if (course.equals(map(co).get("type"))) levels.addAll(list(map(co).get("levels")));
            return of(launch.get("applicationText"), launch.get("targets"), a != null ? Learning.vocabBox(a) : List.of(),
                    points, launch.get("featureManager"), launch.get("medalLanguages"),
                    a != null ? new ArrayList<>(a.medals) : List.of(), target, course, null, null,
                    launch.get("campaign"), levels, banner(store), a != null ? a.leitner.size() : 0);
        });
        // age, sex, extra account, name
        ev.add("completeInfo", c -> {
            Store.Account a = c.account;
            if (a == null) return of(false);
            if (!c.str(0).isEmpty()) a.age = c.str(0);
            if (!c.str(1).isEmpty()) a.sex = c.str(1);
            if (!c.str(2).isEmpty()) a.extraAccount = c.str(2);
            if (!c.str(3).isEmpty()) a.name = c.str(3);
            return of(true);
        });
        // extra account -> [free to use]
        ev.add("submitExtraAccount", c -> {
            Store.Account other = store.account(c.str(0));
            boolean free = other == null || (c.account != null && other.id.equals(c.account.id));
            if (free && c.account != null) c.account.extraAccount = c.str(0);
            return of(free);
        });
        ev.add("deleteProfile", c -> {
            if (c.account != null) c.account.profile = "";
            return of("ok");
        });
        // method, file (Base64), args
        ev.add("uploadProfile", c -> {
            if (c.account != null) {
                c.account.profile = "ok";
                c.account.photo = Base64.getMimeDecoder().decode(c.str(1));
            }
            return of("ok");
        });
        // android id, inviter code, own code -> "ok", "selfIdentifier", "alreadyAgent" or "wrongIdentifier"
        ev.add("referral", c -> {
            Store.Account a = c.account;
            Store.Account inviter = store.byReferral(c.str(1).trim());
            if (a == null || inviter == null) return of("wrongIdentifier");
            if (inviter == a) return of("selfIdentifier");
            if (!a.inviter.isEmpty()) return of("alreadyAgent");
            a.inviter = inviter.referral;
            return of("ok");
        });
        ev.add("setupFirebaseToken", c -> {
            if (c.account != null) c.account.firebaseToken = c.str(0);
            return of("ok");
        });
        ev.add("removeFirebaseToken", c -> {
            if (c.account != null) c.account.firebaseToken = "";
            return of("ok");
        });
        ev.add("disconnectAllSockets", c -> {
            String account = BackendServer.param(c.client, "account");
            for (SocketIOClient other : c.client.getNamespace().getAllClients()) {
                if (BackendServer.param(other, "account").equals(account)) other.disconnect();
            }
            return null;
        });
        // second (dual) user: only a paying account may add one, so both answer "not allowed"
        // (kind 1) unless the account pays; a paid account gets the check done for real.
        ev.add("checkSecondUser", c -> secondUser(store, c, false));
        ev.add("setSecondUser", c -> secondUser(store, c, true));

        ev.add("vip", c -> of(store.data("shop")));
        ev.add("discount", c -> {
            String code = c.str(0).trim().toUpperCase();
            Integer percentage = store.discounts.get(code);
            if (percentage == null) return of(obj());
            // the plans with the code taken off their payable prices, and the code itself
            Map<String, Object> shop = map(store.data("shop"));
            for (Object v : list(shop.get("vips"))) {
                double accuracy = ((Number) map(v).getOrDefault("accuracy", 1)).doubleValue();
                Map<String, Object> payable = map(map(v).get("payablePrice")), original = map(map(v).get("originalPrice"));
                Map<String, Object> discount = map(map(v).get("discount"));
                for (String k : List.of("s", "d")) {
                    double full = ((Number) original.get(k)).doubleValue();
                    double price = Math.round(((Number) payable.get(k)).doubleValue() * (100 - percentage) / 100 / accuracy) * accuracy;
                    payable.put(k, Math.round(price * 100) / 100.0);
                    discount.put(k, full == 0 ? 0 : (int) Math.round(100 * (full - price) / full));
                }
            }
            shop.put("discountCode", code);
            return of(shop, obj("code", code, "percentage", percentage));
        });
        // the payment history lists paid purchases only (none can be paid here)
        ev.add("payments", c -> {
            List<Object> paid = new ArrayList<>();
            if (c.account != null) for (Map<String, Object> p : c.account.payments) if (Boolean.TRUE.equals(p.get("paid"))) paid.add(p);
            return of(paid);
        });
        ev.add("startPurchaseProcessWithErrorHandling", c -> of(startPurchase(store, c)));
        ev.add("convertVip", c -> of(map(startPurchase(store, c).get("data"))));
        // The check of a purchase always answers unpaid.
        ev.add("payWithErrorHandling", c -> of(obj("status", 200, "errors", List.of(), "data",
                obj("isSucceeded", false, "price", 0, "isDual", false, "newPermission",
                        c.account != null ? c.account.permission : 0, "newVip", c.account != null ? c.account.vipDays : 0,
                        "description", "not paid", "currency", "Toman"))));
        ev.add("myket", c -> of("notPaid"));
    }

    /** The account JSON that AccountModel.saveInfo reads. */
    static Map<String, Object> userInfo(Store store, Store.Account a) {
        Map<String, Object> m = obj("account", a.id, "level", a.level, "profile", a.profile,
                "extraAccount", a.extraAccount, "isVerified", a.verified ? 1 : 0, "sex", a.sex, "age", a.age,
                "name", a.name, "referral", a.referral, "feedbackStatus", a.feedback, "key", key(store, a),
                "targetLanguage", a.target, "course", a.course);
        m.putAll(vip(a));
        return m;
    }

    /** The data's banner block, its links (paths on this server) made whole. */
    static Map<String, Object> banner(Store store) {
        Map<String, Object> banner = map(store.data("launch", "banner"));
        for (String k : List.of("homeBannerLink", "profileBannerLink", "actionBannerHome", "actionBannerProfile"))
            if (!Store.str(banner.get(k)).isEmpty()) banner.put(k, BackendServer.url() + "/" + banner.get(k));
        return banner;
    }

    static Map<String, Object> vip(Store.Account a) {
        return obj("permission", a.permission, "vip", a.vipDays, "level", a.level);
    }

    /** Lesson keys: a daily limit from the data file, counted from what the account used. */
    static Map<String, Object> key(Store store, Store.Account a) {
        int limit = Store.num(store.data("launch", "keyLimit"));
        int used = a.keysUsedToday();
        // KeyStatus: a paying account is ALLOWED; a free one is LIMITED, or LIMIT_REACHED for the day
        String status = a.permission > 0 && a.vipDays > 0 ? "ALLOWED" : used < limit ? "LIMITED" : "LIMIT_REACHED";
        return obj("status", status, "limit", limit,
                "count", Math.max(0, limit - used), "today", used);
    }

    static Map<String, Object> dual(Store.Account a) {
        return obj("secondUser", a.secondUsers.isEmpty() ? "" : a.secondUsers.get(0),
                "myDualAuthorities", new ArrayList<>(), "myDualPaymentsName", new ArrayList<>());
    }

    private static int referred(Store store, Store.Account a) {
        int n = 0;
        for (Store.Account other : store.accounts()) if (other.inviter.equals(a.referral)) n++;
        return n;
    }

    private static Object[] languageReply(Store store, Store.Account a, String locale) {
        if (a != null && !locale.isEmpty()) a.locale = locale;
        Map<String, Object> launch = map(store.data("launch"));
        return of(launch.get("applicationText"), launch.get("targets"), launch.get("featureManager"),
                launch.get("supportPhone"), launch.get("otpSupportedCountries"));
    }

    private static Object[] secondUser(Store store, Events.Call c, boolean set) {
        Store.Account a = c.account;
        String other = c.str(1).trim().toLowerCase();
        if (a == null || a.permission == 0) return of(false, 1);
        if (other.isEmpty() || other.equals(a.id)) return of(false, 2);
        Store.Account b = store.account(other);
        if (b != null && b.permission > 0) return of(false, 3);
        if (set && !a.secondUsers.contains(other)) a.secondUsers.add(other);
        return of(true, 0);
    }

    /**
     * Records a pending payment and answers with its authority and a gateway page on this server;
     * that page charges nothing and the check above never reports it paid.
     */
    private static Map<String, Object> startPurchase(Store store, Events.Call c) {
        // flat request: gateway, subscriptionType, discountCode, callBackLink (convertVip: a link only)
        Map<String, Object> request = c.map(0);
        int type = Store.num(request.getOrDefault("subscriptionType", request.get("type")));
        List<Object> vips = list(store.data("shop", "vips"));
        Map<String, Object> plan = vips.isEmpty() ? null : map(vips.get(vips.size() - 1));
        // a dual plan comes as the negated type and is priced by the "d" entries
        for (Object v : vips) if (Store.num(map(v).get("type")) == Math.abs(type)) plan = map(v);
        String variant = type < 0 ? "d" : "s";
        double original = plan == null ? 0 : ((Number) map(plan.get("originalPrice")).get(variant)).doubleValue();
        double price = plan == null ? 0 : ((Number) map(plan.get("payablePrice")).get(variant)).doubleValue();
        Integer code = store.discounts.get(Store.str(request.get("discountCode")).trim().toUpperCase());
        if (code != null) price = price * (100 - code) / 100;
        String authority = "A" + Events.newId();
        if (c.account != null) {
            // date in minutes since the epoch, as PaymentModel reads it
            c.account.payments.add(obj("date", (int) (System.currentTimeMillis() / 60000), "price", (int) Math.round(price),
                    "currency", plan == null ? "Toman" : plan.get("currency"), "targetLanguage", c.account.target,
                    "type", type, "mainUser", c.account.id, "secondUser", "", "authority", authority, "paid", false));
        }
        String base = BackendServer.url() == null ? "" : BackendServer.url();
        return obj("status", 200, "errors", List.of(), "data", obj("taxPercentage", 0, "taxAmount", 0,
                "discountPercentage", original == 0 ? 0 : (int) Math.round(100 * (original - price) / original),
                "originalPrice", (int) Math.round(original), "payablePrice", (int) Math.round(price),
                "discountPrice", (int) Math.round(original - price), "currency", plan == null ? "Toman" : plan.get("currency"),
                "accuracy", plan == null ? 1 : plan.get("accuracy"), "time", plan == null ? 0 : plan.get("subscriptionTime"), "authority", authority,
                "description", "", "isSucceeded", false, "isBillVisible", true,
                "gatewayUrl", base + "/pay/" + authority));
    }
}
