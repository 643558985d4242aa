package brarera.learn.english.model.apiModels;

import android.content.Context;

import brarera.learn.english.AppLoader;
import brarera.learn.english.manager.AccountManager;
import brarera.learn.english.manager.LocaleManager;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.payment.store.StoreManager;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import t5.a_2;
import t5.c_2;
import t5.j_2;
import t5.m_2;
import t5.o;
import t5.r_2;

import u5.b_2;

import v5.h;
import v5.k_2;
import v5.l_2;

import z5.f_2;

/**
 * Request envelope whose wrapper fields are read once, at construction, so later changes to
 * account, locale or token do not reach an existing instance.
 */
public class RequestModelWrapper<T>
{
    @b_2("data")
    private final T data;
    @b_2("account")
    private final String account;
    @b_2("androidId")
    private final String androidId;
    @b_2("version")
    private final String version;
    @b_2("targetLanguage")
    private final String targetLanguage;
    @b_2("course")
    private final String course;
    @b_2("locale")
    private final String locale;
    @b_2("timezone")
    private final String timezone;
    @b_2("token")
    private final String token;

    /**
     * token is "" when no "jwt" is stored; version is the app version with the store symbol
     * appended.
     */
    public RequestModelWrapper(Context context, T data)
    {
        this.data = data;
        account = AccountManager.getAccount();
        androidId = AccountManager.getAndroidId();
        version = AccountManager.getMyVersion(context) + StoreManager.getStoreSymbol();
        targetLanguage = TargetManager.getUserTarget();
        course = TargetManager.getUserCourse();
        locale = LocaleManager.getUserLocaleModel().getLocale();
        timezone = LocaleManager.getTimeZone();
        token = AppLoader.sharedPreferences.getString("jwt", "");
    }

    /**
     * Serializes the wrapper into a flat JSON object: the wrapper fields at the
     * top level, with the fields of {@code data} merged alongside them instead of
     * nested under a "data" key. Data that does not serialize to an object is left out.
     *
     * @return a JSONObject holding the wrapper fields and the fields of data at the same level.
     */
    public JSONObject toFlatJson()
    {
        // serializer built with the default configuration
        h excluder = h.c;
        o longSerializationPolicy = o.DEFAULT;
        a_2 fieldNamingPolicy = a_2.IDENTITY;
        HashMap instanceCreators = new HashMap<>();
        ArrayList factories = new ArrayList<>();
        ArrayList hierarchyFactories = new ArrayList<>();
        c_2 formattingStyle = t5.h.k;
        r_2 objectToNumberStrategy = t5.h.m;
        r_2 numberToNumberStrategy = t5.h.n;
        ArrayDeque reflectionFilters = new ArrayDeque<>();
        int factoryCount = factories.size();
        // Both lists are empty here, so the capacity is 0 + 0 + 3 = 3.
        int capacity = hierarchyFactories.size() + factoryCount + 3;
        ArrayList allFactories = new ArrayList<>(capacity);
        allFactories.addAll(factories);
        // Each list is added in reverse order, plain factories before hierarchy factories.
        Collections.reverse(allFactories);
        ArrayList reversedHierarchyFactories = new ArrayList<>(hierarchyFactories);
        Collections.reverse(reversedHierarchyFactories);
        allFactories.addAll(reversedHierarchyFactories);
        boolean sqlTypesSupported = f_2.a;
        // The serializer receives copies, so the local collections are not shared with it.
        HashMap instanceCreatorsCopy = new HashMap<>(instanceCreators);
        ArrayList factoriesCopy = new ArrayList<>(factories);
        ArrayList hierarchyFactoriesCopy = new ArrayList<>(hierarchyFactories);
        ArrayList reflectionFiltersCopy = new ArrayList<>(reflectionFilters);
        t5.h serializer = new t5.h(excluder, fieldNamingPolicy, instanceCreatorsCopy, formattingStyle,
                longSerializationPolicy, factoriesCopy, hierarchyFactoriesCopy, allFactories,
                objectToNumberStrategy, numberToNumberStrategy, reflectionFiltersCopy);

        m_2 body = new m_2();
        body.f("account", account);
        body.f("targetLanguage", targetLanguage);
        body.f("course", course);
        body.f("locale", locale);
        body.f("timezone", timezone);
        body.f("token", token);
        body.f("androidId", androidId);
        body.f("version", version);

        // With null data only the eight wrapper fields are written; the "data" key itself never
        // appears in the flat output.
        if (data != null)
        {
            String serialized = serializer.f(data);
            try
            {
                j_2 parsed = r0.c_2.H(serialized);
                if (!(parsed instanceof m_2))
                {
                    String message = "Not a JSON Object: " + parsed;
                    throw new IllegalStateException(message);
                }
                // Entries from data are added into the same body after the wrapper fields.
                Iterator iterator = ((l_2) ((m_2) parsed).a.entrySet()).iterator();
                while (((k_2) iterator).hasNext())
                {
                    Map.Entry entry = ((k_2) iterator).b();
                    String key = (String) entry.getKey();
                    j_2 value = (j_2) entry.getValue();
                    // A null entry value is replaced by t5.l_2.a, so nothing null is put into
                    // body.
                    if (value == null)
                    {
                        value = t5.l_2.a;
                    }
                    body.a.put(key, value);
                }
            } catch (IllegalStateException ignored)
            {
                // data that is not a JSON object is not merged
            }
        }

        try
        {
            // The body is turned into text and parsed back so callers get an org.json JSONObject;
            // a parse failure is rethrown unchecked.
            String finalJsonString = serializer.g(body);
            return new JSONObject(finalJsonString);
        } catch (JSONException e)
        {
            throw new RuntimeException(e);
        }
    }
}
