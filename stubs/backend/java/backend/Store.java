// Kept state of the backend stand-in (accounts and what each one sent) and its course data files.
package backend;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * All state lives in memory for the life of the server. Data files are read once from the data
 * folder; each call gets a fresh copy, so callers may change what they get.
 */
public final class Store {

    static final ObjectMapper JSON = new ObjectMapper();

    final Path dataDir;
    private final Map<String, Object> files = new ConcurrentHashMap<>();
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, Otp> otps = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    /** Every discount code the data file names, with its percentage. */
    final Map<String, Integer> discounts = new ConcurrentHashMap<>();
    /** Device id to the accounts that logged in on it. */
    final Map<String, List<String>> devices = new ConcurrentHashMap<>();

    Store(Path dataDir) {
        this.dataDir = dataDir;
        for (Object o : list(data("shop", "discounts"))) discounts.put(str(map(o).get("code")), num(map(o).get("percentage")));
    }

    /** One account and what the app sent for it. */
    public static final class Account {
        public final String id;
        public String token;
        public String name = "", age = "", sex = "", extraAccount = "", profile = "";
        /** The profile picture the app uploaded, served as the account's profile image. */
        public byte[] photo;
        public String level = "A1", target = "", course = "", locale = "en";
        public final String referral;
        public String inviter = "";
        public boolean verified, feedback;
        /** 0 none; anything higher is a paid subscription, which only a verified payment may set. */
        public int permission;
        public int vipDays;
        private int keysUsed, keysDay;
        public String firebaseToken = "";
        public final Map<String, Map<String, Object>> lessonRates = new LinkedHashMap<>();
        public final List<String> medals = new ArrayList<>();
        public final List<Map<String, Object>> leitner = new ArrayList<>();
        public final List<Map<String, Object>> lastReview = new ArrayList<>();
        public final Map<String, Object> leitnerSetting = new LinkedHashMap<>();
        public Map<String, Object> studyPlan = new LinkedHashMap<>();
        /** Placement and level results: level and time. */
        public final List<Map<String, Object>> exams = new ArrayList<>();
        public final List<Map<String, Object>> tickets = new ArrayList<>();
        public final List<Map<String, Object>> payments = new ArrayList<>();
        public final List<Object[]> events = new ArrayList<>();
        public final List<String> usedBookKeys = new ArrayList<>();
        /** Read seasons, "bookId,season". */
        public final List<String> bookProgress = new ArrayList<>();
        public final List<String> secondUsers = new ArrayList<>();
        /** Talks on a speaking topic: lesson key to the recording as sent (base64). */
        public final Map<String, String> topicTalks = new ConcurrentHashMap<>();

        /** Lesson keys used today; the count starts again each day. */
        public synchronized int keysUsedToday() {
            int today = (int) (System.currentTimeMillis() / 86_400_000L);
            if (today != keysDay) {
                keysDay = today;
                keysUsed = 0;
            }
            return keysUsed;
        }

        synchronized void useKey() {
            keysUsedToday();
            keysUsed++;
        }

        Account(String id, String token, String referral) {
            this.id = id;
            this.token = token;
            this.referral = referral;
        }
    }

    private static final class Otp {
        final int code;
        int tries;

        Otp(int code) {
            this.code = code;
        }
    }

    // ---- accounts ----

    public Account account(String id) {
        return id == null ? null : accounts.get(norm(id));
    }

    public synchronized Account createAccount(String id) {
        return accounts.computeIfAbsent(norm(id), k -> new Account(k, UUID.randomUUID().toString(),
                Integer.toString(10000 + random.nextInt(90000))));
    }

    Collection<Account> accounts() {
        return accounts.values();
    }

    Account byReferral(String code) {
        for (Account a : accounts.values()) if (a.referral.equals(code)) return a;
        return null;
    }

    /** An empty account has not logged in yet; a named one must hold the token issued to it. */
    boolean validToken(String account, String token) {
        if (account == null || account.isEmpty()) return true;
        Account a = account(account);
        return a != null && a.token.equals(token);
    }

    /** Sends a new one-time code for the account and returns it; it is printed for the tester. */
    public synchronized int newOtp(String account) {
        int code = 1000 + random.nextInt(9000);
        otps.put(norm(account), new Otp(code));
        System.out.println("backend: one-time code for " + account + " is " + code);
        return code;
    }

    /** The last code sent to the account, for tests. */
    public Integer lastOtp(String account) {
        Otp otp = otps.get(norm(account));
        return otp == null ? null : otp.code;
    }

    /** "ok", "max try" or "wrong". */
    synchronized String checkOtp(String account, int code) {
        Otp otp = otps.get(norm(account));
        if (otp == null) return "wrong";
        if (otp.tries >= 5) return "max try";
        otp.tries++;
        if (otp.code != code) return "wrong";
        otps.remove(norm(account));
        return "ok";
    }

    /** Lower case, trimmed, without a leading "+" (a query string turns it into a space). */
    static String norm(String id) {
        String n = id.trim().toLowerCase();
        return n.startsWith("+") ? n.substring(1) : n;
    }

    // ---- data files ----

    /** A fresh copy of data/NAME.json (a map or a list). */
    Object data(String name) {
        Object value = files.computeIfAbsent(name, n -> {
            Path file = dataDir.resolve(n + ".json");
            if (!Files.exists(file)) return new LinkedHashMap<String, Object>();
            try {
                return JSON.readValue(file.toFile(), Object.class);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        return JSON.convertValue(value, Object.class);
    }

    Object data(String name, String key) {
        return map(data(name)).get(key);
    }

    // ---- small conversions shared by the handlers ----

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object o) {
        return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>();
    }

    @SuppressWarnings("unchecked")
    static List<Object> list(Object o) {
        return o instanceof List ? (List<Object>) o : new ArrayList<>();
    }

    static String str(Object o) {
        return o == null ? "" : o.toString();
    }

    static int num(Object o) {
        if (o instanceof Number) return ((Number) o).intValue();
        try {
            return Integer.parseInt(str(o).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean bool(Object o) {
        return o instanceof Boolean ? (Boolean) o : "true".equalsIgnoreCase(str(o)) || num(o) == 1;
    }

    /** A map from alternating keys and values. */
    static Map<String, Object> obj(Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) m.put((String) pairs[i], pairs[i + 1]);
        return m;
    }
}
