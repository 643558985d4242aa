package brarera.learn.english.model.language;

/**
 * One interface locale the user can choose: its code (for example "fa") and its display name.
 */
public class LocaleModel {
    private final String locale;
    private final String name;

    public LocaleModel(String locale, String name) {
        this.locale = locale;
        this.name = name;
    }

    public String getLocale() {
        return locale;
    }

    public String getName() {
        return name;
    }
}
