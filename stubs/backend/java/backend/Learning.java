// Course content, lesson progress, exams, study plan and Leitner box events of the backend stand-in.
package backend;

import static backend.Events.of;
import static backend.Store.bool;
import static backend.Store.list;
import static backend.Store.map;
import static backend.Store.num;
import static backend.Store.obj;
import static backend.Store.str;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Content comes from data/lessons.json and data/content.json; a lesson without its own content
 * entry gets the first one. Progress, medals, the study plan and the Leitner box are kept per
 * account.
 */
final class Learning {

    /** Days between reviews for Leitner boxes 1 to 5; a word right in box 5 is learned. */
    private static final int[] BOX_DAYS = {0, 1, 2, 4, 8, 16};

    private Learning() {
    }

    /** A list of numbers, sent as a list or, as the app's org.json writes a Java list, as its text "[1, 3]". */
    private static List<Object> numbers(Object value) {
        if (value == null || value instanceof List) return list(value);
        List<Object> out = new ArrayList<>();
        for (String n : value.toString().replaceAll("[\\[\\]\\s]", "").split(","))
            if (!n.isEmpty()) out.add(Integer.parseInt(n));
        return out;
    }

    static void define(Events ev, Store store) {
        // lesson version, target, course
        ev.add("lessonData", c -> {
            Store.Account a = c.account;
            Map<String, Object> launch = map(store.data("launch"));
            return of(a != null ? lessons(store, a) : allLessons(store, c.str(1), c.str(2)), launch.get("versionLesson"),
                    launch.get("medalLanguages"), a != null ? new ArrayList<>(a.medals) : List.of(),
                    a != null ? vocabBox(a) : List.of(), launch.get("featureManager"),
                    a != null && !a.studyPlan.isEmpty() ? List.of(a.studyPlan) : List.of(), a != null ? a.leitner.size() : 0);
        });
        ev.add("getGrammar", c -> {
            Map<String, Object> g = map(content(store, lessonKey(c.str(2), c.str(3), c.str(0), c.str(1))).get("grammar"));
            return of(str(g.get("title")), g.get("items"), str(g.get("buffer")), str(g.get("voice")));
        });
        ev.add("getReading", c -> {
            Map<String, Object> r = reading(store, c.str(0));
            return of(str(r.get("title")), str(r.get("titleMeaning")), str(r.get("text")), str(r.get("textMeaning")),
                    str(r.get("buffer")), str(r.get("voice")), str(r.get("imageLink")));
        });
        ev.add("getVocab", c -> {
            List<Object> words = vocabList(store, c.args.isEmpty() ? "" : c.str(0));
            if (c.account != null) {
                for (Object w : words) map(w).put("isInLeitnerBox", findWord(c.account, str(map(w).get("word"))) != null);
            }
            return of(words);
        });
        // "target_course_level_lesson" followed by "_skill_page" or "_m_0"
        ev.add("getQuestion", c -> {
            String[] parts = c.str(0).split("_");
            String lesson = parts.length >= 4 ? String.join("_", Arrays.copyOf(parts, 4)) : c.str(0);
            // a skill with its own list ("questions_l": listening questions carry a voice)
            Object own = parts.length > 4 ? content(store, lesson).get("questions_" + parts[4]) : null;
            return of(own != null ? list(own) : questionList(store, lesson));
        });
        ev.add("placementQuestion", c -> of(placement(store)));
        // the app plays the audio of a speaking exercise from the link as sent
        ev.add("getSpeaking1", c -> {
            List<Object> sentences = list(content(store, c.str(0)).get("speaking1"));
            for (Object s : sentences) map(s).put("audioLink", fileUrl(map(s).get("audioLink")));
            return of(sentences);
        });
        ev.add("getSpeaking2", c -> {
            Map<String, Object> talk = map(content(store, c.str(0)).get("speaking2"));
            List<Object> links = new ArrayList<>();
            for (Object l : list(talk.get("audioLinks"))) links.add(fileUrl(l));
            talk.put("audioLinks", links);
            return of(talk);
        });
        // the answer is "null" until the account sent its talk on the topic, then "" (waiting for
        // a check): nobody here checks it
        ev.add("getSpeaking3", c -> {
            Map<String, Object> topic = map(content(store, c.str(0)).get("speaking3"));
            topic.put("audioLink", fileUrl(topic.get("audioLink")));
            topic.put("answer", c.account != null && c.account.topicTalks.containsKey(c.str(0)) ? "" : "null");
            topic.put("saidWords", "");
            return of(topic);
        });
        // speech recognition is a service that is not rebuilt: the recording is kept and nothing
        // is recognised from it
        ev.add("speechToText", c -> of("error", "speech recognition is not available"));
        // lesson key, recording (base64)
        ev.add("sendSpeaking3Base64", c -> {
            if (c.account != null) c.account.topicTalks.put(c.str(0), c.str(1));
            return of("error", "speech recognition is not available");
        });

        // lesson key, skill rate key ("vr", "sr"...), changed level flag
        // or "speakingRate", level, lesson, flag
        ev.add("insertRateLesson", c -> {
            Store.Account a = c.account;
            if (a == null) return of("error");
            String lesson;
            String skill;
            if (c.str(0).equals("speakingRate")) {
                lesson = lessonKey(a.target, a.course, c.str(1), c.str(2));
                skill = "s";
            } else {
                lesson = c.str(0);
                skill = c.str(1).endsWith("r") && c.str(1).length() > 1 ? c.str(1).substring(0, c.str(1).length() - 1) : c.str(1);
            }
            synchronized (a) {
                a.lessonRates.computeIfAbsent(lesson, k -> new LinkedHashMap<>())
                        .put(skill, (int) (System.currentTimeMillis() / 60000));
            }
            return of("ok");
        });
        ev.add("deleteLessonsRate", c -> {
            if (c.account != null) synchronized (c.account) {
                c.account.lessonRates.clear();
                c.account.level = "A1";
            }
            return of("ok");
        });
        // lesson key, skill key with a "k" suffix ("vk", "gk"...)
        ev.add("useKeyLesson", c -> {
            Store.Account a = c.account;
            if (a == null) return of("error");
            int limit = num(store.data("launch", "keyLimit"));
            if (a.keysUsedToday() >= limit) return of("limit");
            String skill = c.str(1).endsWith("k") && c.str(1).length() > 1 ? c.str(1).substring(0, c.str(1).length() - 1) : c.str(1);
            synchronized (a) {
                a.useKey();
                a.lessonRates.computeIfAbsent(c.str(0), k -> new LinkedHashMap<>()).put("key:" + skill, 1);
            }
            return of("ok");
        });
        ev.add("giveMedal", c -> {
            if (c.account != null && !c.account.medals.contains(c.str(0))) c.account.medals.add(c.str(0));
            return of("ok");
        });
        // the level a placement test or a finished level gave
        ev.add("updateLevel", c -> {
            Store.Account a = c.account;
            if (a == null || c.str(0).isEmpty()) return of("error");
            synchronized (a) {
                a.level = c.str(0);
                a.exams.add(obj("level", a.level, "time", (int) (System.currentTimeMillis() / 1000)));
            }
            return of("ok");
        });

        // -> [[easy, middle, advanced books], number of books with a slider image]
        ev.add("bookList", c -> {
            List<Object> books = books(store);
            int sliders = 0;
            for (Object category : books) for (Object b : list(category)) if (!str(map(b).get("sliderUrl")).isEmpty()) sliders++;
            return of(books, sliders);
        });
        // -> [[{key: ["bookId,season"...], progress: ["bookId,season"...]}]]: opened and read seasons
        ev.add("getBookKeyAndProgress", c -> of(List.of(obj("key", c.account == null ? List.of() : new ArrayList<>(c.account.usedBookKeys),
                "progress", c.account == null ? List.of() : new ArrayList<>(c.account.bookProgress)))));
        // book id, season: a key opens the season, from the same daily keys as the lessons
        ev.add("useBookKey", c -> {
            Store.Account a = c.account;
            if (a == null) return of("error");
            String key = c.str(0) + "," + c.str(1);
            synchronized (a) {
                if (a.usedBookKeys.contains(key)) return of("ok");
                if (a.keysUsedToday() >= num(store.data("launch", "keyLimit"))) return of("limit");
                a.useKey();
                a.usedBookKeys.add(key);
            }
            return of("ok");
        });
        // book id, season -> sentences, their translations, "ms,ms..." per sentence, [voice link per sentence];
        // a season after the first is sent to a paid account or once a key opened it, unless the
        // features make books free (neither payment nor book keys)
        ev.add("bookText", c -> {
            List<Object> seasons = list(map(store.data("content", "bookTexts")).get(c.str(0)));
            Store.Account a = c.account;
            Map<String, Object> features = map(store.data("launch", "featureManager"));
            boolean free = !bool(features.getOrDefault("isPaymentEnabled", true)) && !bool(features.getOrDefault("isGeneralCourseKeyEnabled", true));
            if (c.num(1) < 1 || c.num(1) > seasons.size()) return of("error");
            if (c.num(1) > 1 && !free && (a == null || !(a.permission > 0 && a.vipDays > 0) && !a.usedBookKeys.contains(c.str(0) + "," + c.num(1))))
                return of("locked");
            Map<String, Object> season = map(seasons.get(c.num(1) - 1));
            List<String> durations = new ArrayList<>();
            for (Object d : list(season.get("durations"))) durations.add(str(d));
            List<Object> voices = new ArrayList<>();
            for (Object v : list(season.get("voices"))) voices.add(BackendServer.url() + "/" + str(v));
            return of(season.get("text"), season.get("translation"), String.join(",", durations), voices);
        });
        // book id, season read
        ev.add("increaseProgressBook", c -> {
            String read = c.str(0) + "," + c.str(1);
            if (c.account != null && !c.account.bookProgress.contains(read)) c.account.bookProgress.add(read);
            return of("ok");
        });

        // baseLevel, targetLevel, purpose, duration, hour, minute, days of week, notify
        ev.add("createStudyPlan", c -> {
            Store.Account a = c.account;
            if (a == null) return of(obj());
            a.studyPlan = obj("target", a.target + "_" + a.course, "baseLevel", c.str(0), "targetLevel", c.str(1),
                    "purpose", c.str(2), "duration", c.str(3), "periodTime", c.str(3),
                    "timeOfDay", obj("hour", c.num(4), "minute", c.num(5)), "timeInDay", c.num(4) + ":" + c.num(5),
                    "daysOfWeek", numbers(c.arg(6)), "notify", bool(c.arg(7)),
                    "notification", bool(c.arg(7)) ? 1 : 0, "timeCreated", (int) (System.currentTimeMillis() / 60000),
                    "createdTime", (int) (System.currentTimeMillis() / 60000));
            return of(a.studyPlan);
        });
        ev.add("getStudyPlan2", c -> of(c.account == null ? obj() : c.account.studyPlan));
        ev.add("removeStudyPlan", c -> {
            if (c.account != null) c.account.studyPlan = new LinkedHashMap<>();
            return of("ok");
        });
        ev.add("enableStudyPlanNotification", c -> {
            if (c.account != null && !c.account.studyPlan.isEmpty()) {
                c.account.studyPlan.put("notify", bool(c.arg(0)));
                c.account.studyPlan.put("notification", bool(c.arg(0)) ? 1 : 0);
            }
            return of("ok");
        });

        // the older vocabulary box: key, word (and more) -> kept in the same Leitner list
        ev.add("addToVocabBox", c -> {
            if (c.account != null) {
                String word = c.str(1);
                String translation = "";
                for (Object w : vocabList(store, "")) {
                    if (c.str(0).equals(str(map(w).get("key")))) {
                        if (word.isEmpty()) word = str(map(w).get("word"));
                        translation = str(map(w).get("translation"));
                    }
                }
                for (Object e : map(store.data("content", "dictionary")).values()) {
                    if (word.isEmpty() && c.str(0).equals(str(map(e).get("key")))) word = str(map(e).get("word"));
                }
                if (!word.isEmpty()) addWord(c.account, word, translation, "VOCABULARY", c.str(0), store);
            }
            return of("ok");
        });
        ev.add("removeFromVocabBox", c -> {
            if (c.account != null) {
                // the app sends the word's key, and for a lesson word the word after it
                Map<String, Object> w = null;
                for (Map<String, Object> e : c.account.leitner) if (!c.str(0).isEmpty() && c.str(0).equals(str(e.get("key")))) w = e;
                if (w == null) w = findWord(c.account, c.str(1));
                if (w != null) c.account.leitner.remove(w);
            }
            return of("ok");
        });
        // "lookupWord" + hash: target, locale, word, [start index, sentence, translation missing,
        // [translation]], account
        ev.add("lookupWord", c -> {
            String word = c.str(2).trim();
            Map<String, Object> entry = map(map(store.data("content", "dictionary")).get(word.toLowerCase()));
            if (entry.isEmpty()) entry = obj("key", "", "word", word, "translation", "", "definition", "", "phonetic", "",
                    "partOfSpeech", List.of(), "audios", List.of());
            Map<String, Object> saved = c.account == null ? null : findWord(c.account, word);
            entry.put("isInLeitnerBox", saved != null);
            entry.put("leitnerBoxNumber", saved == null ? 0 : saved.get("leitnerBoxNumber"));
            Map<String, Object> sentence = null;
            if (c.args.size() >= 6 && c.arg(3) instanceof Number) {
                String text = c.str(4);
                int start = text.toLowerCase().indexOf(word.toLowerCase(), Math.max(0, c.num(3) - word.length()));
                if (start < 0) start = c.num(3);
                // a sentence translation comes only from the app itself: no translator stands behind this server
                sentence = obj("word", word, "startIndex", start, "translation", bool(c.arg(5)) ? "" : c.str(6));
            }
            return of(obj("sentence", sentence, "dictionary", entry));
        });
        ev.add("leitnerBox/getLimitData", c -> ok(obj("leitnerBox", limit(store, c.account), "vocabBox", limit(store, c.account))));
        ev.add("leitnerBox/addWord", c -> {
            Store.Account a = c.account;
            if (a == null) return of(error(404, "no account"));
            Map<String, Object> r = c.map(0);
            String word = str(r.get("word")).trim();
            if (word.isEmpty()) return of(error(400, "no word"));
            if (!str(limit(store, a).get("status")).equals("ALLOWED")) return of(error(403, "limit reached"));
            if (findWord(a, word) != null) return of(error(409, "already saved"));
            // the app takes 201 for a word added
            Map<String, Object> added = addWord(a, word, str(r.get("translation")), str(r.get("sourceType")), str(r.get("sourceKey")), store);
            return of(obj("status", 201, "errors", List.of(), "data", obj("addedWord", added)));
        });
        ev.add("leitnerBox/editWord", c -> {
            Store.Account a = c.account;
            Map<String, Object> r = c.map(0);
            Map<String, Object> w = a == null ? null : byId(a, str(r.get("wordId")));
            if (w == null) return of(error(404, "no such word"));
            if (!str(r.get("word")).isEmpty()) w.put("word", str(r.get("word")));
            w.put("translation", str(r.get("translation")));
            return ok(null);
        });
        ev.add("leitnerBox/removeWord", c -> {
            Store.Account a = c.account;
            Map<String, Object> r = c.map(0);
            Map<String, Object> w = a == null ? null : byId(a, str(r.get("wordId")));
            if (w == null && a != null) w = findWord(a, str(r.get("word")));
            if (w == null) return of(error(404, "no such word"));
            a.leitner.remove(w);
            return ok(null);
        });
        ev.add("leitnerBox/getReviewWords", c -> ok(obj("reviewWords", words(c.account, "review"))));
        ev.add("leitnerBox/getLearningWords", c -> ok(obj("learningWords", words(c.account, "learning"))));
        ev.add("leitnerBox/getLearnedWords", c -> ok(obj("learnedWords", words(c.account, "learned"))));
        // reviewResults: [{wordId, result}]
        ev.add("leitnerBox/review", c -> {
            Store.Account a = c.account;
            if (a == null) return of(error(404, "no account"));
            synchronized (a) {
                a.lastReview.clear();
                for (Object o : list(c.map(0).get("reviewResults"))) {
                    Map<String, Object> w = byId(a, str(map(o).get("wordId")));
                    if (w == null) continue;
                    boolean right = bool(map(o).get("result"));
                    int box = right ? num(w.get("leitnerBoxNumber")) + 1 : 1;
                    w.put("learned", box > 5);
                    w.put("leitnerBoxNumber", Math.min(box, 5));
                    w.put("nextReview", today() + BOX_DAYS[Math.min(box, 5)]);
                    a.lastReview.add(obj("wordId", w.get("wordId"), "result", right));
                }
            }
            return ok(null);
        });
        ev.add("leitnerBox/getLastReviewResult", c -> {
            List<Object> right = new ArrayList<>();
            List<Object> wrong = new ArrayList<>();
            if (c.account != null) {
                for (Map<String, Object> r : c.account.lastReview) {
                    Map<String, Object> w = byId(c.account, str(r.get("wordId")));
                    if (w != null) (bool(r.get("result")) ? right : wrong).add(w);
                }
            }
            return ok(obj("successfulWords", right, "failedWords", wrong));
        });
        ev.add("leitnerBox/getDashboardData", c -> {
            Store.Account a = c.account;
            Map<String, Object> setting = a == null ? obj() : a.leitnerSetting;
            Integer next = null;
            if (a != null) for (Map<String, Object> w : a.leitner) {
                if (bool(w.get("learned"))) continue;
                // the app reads the next review as a day since the epoch
                int day = Math.max(today(), num(w.get("nextReview")));
                next = next == null ? day : Math.min(next, day);
            }
            return ok(obj("settings", obj("reminder", obj("hour", num(setting.getOrDefault("reminderHour", 20)),
                            "minute", num(setting.getOrDefault("reminderMinute", 0)))),
                    "limitData", limit(store, a), "learned", words(a, "learned").size(),
                    "learning", words(a, "learning").size(), "review", words(a, "review").size(), "nextReviewDay", next));
        });
        // autoPlay, reminderHour, reminderMinute, cardOrder
        ev.add("leitnerBox/updateSetting", c -> {
            if (c.account == null) return of(error(404, "no account"));
            for (String k : new String[]{"autoPlay", "reminderHour", "reminderMinute", "cardOrder"}) {
                if (c.map(0).containsKey(k)) c.account.leitnerSetting.put(k, c.map(0).get(k));
            }
            return ok(null);
        });

        ev.add("fileLoader", c -> {
            byte[] file = HttpRoutes.file(store, c.str(0));
            if (file == null) return of("NotFound");
            if (c.num(1) == file.length) return of("cache");
            return of("ok", file, c.args.size() > 2 ? c.str(2) : ".jpg");
        });
        ev.add("whatNew", c -> of(store.data("content", "whatsNew"), str(store.data("launch", "newVersion"))));
        ev.add("guide", c -> of(store.data("content", "guide")));
    }

    // ---- lessons ----

    private static String fileUrl(Object path) {
        return BackendServer.url() + "/" + str(path);
    }

    static String lessonKey(String target, String course, String level, String lesson) {
        return target + "_" + course + "_" + level + "_" + lesson;
    }

    private static Map<String, Object> allLessons(Store store, String target, String course) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : map(store.data("lessons")).entrySet()) {
            Map<String, Object> l = map(e.getValue());
            if ((target.isEmpty() || target.equals(l.get("language"))) && (course.isEmpty() || course.equals(l.get("course"))))
                out.put(e.getKey(), l);
        }
        return out;
    }

    /** The lessons of the account's course with its rates and used keys filled in. */
    static Map<String, Object> lessons(Store store, Store.Account a) {
        Map<String, Object> out = allLessons(store, a.target, a.course);
        synchronized (a) {
            for (Map.Entry<String, Object> e : out.entrySet()) {
                Map<String, Object> rates = a.lessonRates.getOrDefault(e.getKey(), Map.of());
                for (Object s : list(map(e.getValue()).get("skills"))) {
                    Map<String, Object> skill = map(s);
                    String key = str(skill.get("skillKey"));
                    if (rates.containsKey(key)) skill.put("rate", rates.get(key));
                    if (rates.containsKey("key:" + key)) skill.put("key", 1);
                }
            }
        }
        return out;
    }

    private static Map<String, Object> content(Store store, String lessonKey) {
        Map<String, Object> all = map(store.data("content", "lessons"));
        Object own = all.get(lessonKey);
        return own != null ? map(own) : all.isEmpty() ? new LinkedHashMap<>() : map(all.values().iterator().next());
    }

    static Map<String, Object> reading(Store store, String lessonKey) {
        return map(content(store, lessonKey).get("reading"));
    }

    static List<Object> vocabList(Store store, String lessonKey) {
        return list(content(store, lessonKey).get("vocab"));
    }

    static List<Object> questionList(Store store, String lessonKey) {
        return list(content(store, lessonKey).get("questions"));
    }

    static List<Object> placement(Store store) {
        return list(store.data("content", "placement"));
    }

    static List<Object> books(Store store) {
        return list(store.data("content", "books"));
    }

    // ---- Leitner box ----

    private static int today() {
        return (int) (System.currentTimeMillis() / 86_400_000L);
    }

    private static Map<String, Object> addWord(Store.Account a, String word, String translation, String sourceType,
                                               String sourceKey, Store store) {
        synchronized (a) {
            Map<String, Object> old = findWord(a, word);
            if (old != null) return old;
            Map<String, Object> known = null;
            for (Object w : vocabList(store, "")) if (word.equalsIgnoreCase(str(map(w).get("word")))) known = map(w);
            Map<String, Object> w = known != null ? known : new LinkedHashMap<>();
            w.put("wordId", Events.newId());
            w.put("_id", w.get("wordId"));
            w.put("word", word);
            if (!translation.isEmpty() || !w.containsKey("translation")) w.put("translation", translation);
            // a WordSource name: VOCABULARY, DICTIONARY or MANUAL
            w.put("source", sourceType.isEmpty() ? "VOCABULARY" : sourceType.toUpperCase());
            w.put("key", sourceKey);
            w.put("leitnerBoxNumber", 1);
            w.put("isInLeitnerBox", true);
            w.put("learned", false);
            w.put("nextReview", today());
            a.leitner.add(w);
            return w;
        }
    }

    private static Map<String, Object> findWord(Store.Account a, String word) {
        for (Map<String, Object> w : a.leitner) if (str(w.get("word")).equalsIgnoreCase(word.trim())) return w;
        return null;
    }

    private static Map<String, Object> byId(Store.Account a, String id) {
        for (Map<String, Object> w : a.leitner) if (str(w.get("wordId")).equals(id)) return w;
        return null;
    }

    private static List<Object> words(Store.Account a, String kind) {
        List<Object> out = new ArrayList<>();
        if (a == null) return out;
        for (Map<String, Object> w : a.leitner) {
            boolean learned = bool(w.get("learned"));
            boolean due = !learned && num(w.get("nextReview")) <= today();
            if (kind.equals("learned") ? learned : kind.equals("review") ? due : !learned) out.add(w);
        }
        return out;
    }

    /** The limit of the account's box: a free account has the data file's limit. */
    private static Map<String, Object> limit(Store store, Store.Account a) {
        int maxFree = num(store.data("launch", "vocabBoxLimit"));
        int maxPremium = 1000;
        boolean premium = a != null && a.permission > 0 && a.vipDays > 0;
        int count = a == null ? 0 : a.leitner.size();
        return obj("count", count, "maxPremium", maxPremium, "maxFree", maxFree,
                "status", count < (premium ? maxPremium : maxFree) ? "ALLOWED" : "LIMITED", "type", premium ? "PREMIUM" : "FREE");
    }

    /** The old vocabulary box rows that lessonData and updateTarget send. */
    static List<Object> vocabBox(Store.Account a) {
        List<Object> out = new ArrayList<>();
        synchronized (a) {
            for (Map<String, Object> w : a.leitner) {
                Map<String, Object> row = new LinkedHashMap<>(w);
                row.put("vocab", w.get("word"));
                row.put("vocabMeaning", w.get("translation"));
                out.add(row);
            }
        }
        return out;
    }

    private static Object[] ok(Object data) {
        return of(obj("status", 200, "errors", List.of(), "data", data));
    }

    private static Map<String, Object> error(int status, String message) {
        return obj("status", status, "errors", List.of(message), "data", null);
    }
}
