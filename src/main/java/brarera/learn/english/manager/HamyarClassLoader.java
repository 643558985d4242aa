/*
 * Loads screen classes by name through reflection and drives them through static methods they are
 * expected to declare: injectData, loadClass(BaseActivity) and setDismissCallback. The intended
 * order is construct, then injectData, then loadClass, because loadClass runs only after
 * injectData returned true. Reflection failures are swallowed, so the loader does nothing instead
 * of throwing.
 */
package brarera.learn.english.manager;

import brarera.learn.english.AppLoader;
import brarera.learn.english.ui.common.BaseActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HamyarClassLoader {
    /**
     * Maps short keys to fully qualified class names for findClassAddress.
     */
    public static HashMap<String, String> classNameMap = new HashMap<String, String>() {{
        put("vip", "brarera.learn.english.ui.vip.VipFragment");
        put("subscription", "brarera.learn.english.ui.subscription.SubscriptionFragment");
        put("campaignDialog", "brarera.learn.english.ui.dialog.bottom.CampaignDialog");
    }};
    private Class<?> aClass;
    private String className;
    private boolean isDataInjected;

    public HamyarClassLoader(String className) {
        this.className = className;
        try {
            // An unknown name leaves aClass null. Later reflective calls then fail quietly or
            // report no injection.
            aClass = Class.forName(className);
        } catch (ClassNotFoundException ignore) {

        }
    }

    public static void runLoadClass(HamyarClassLoader hamyarClassLoader, BaseActivity activity) {
        hamyarClassLoader.invokeLoadClass(activity);
    }

    /**
     * Trims the key before the lookup, so " vip " gives the VipFragment name. An empty key gives
     * "" and an unknown key gives null.
     */
    public static String findClassAddress(String className) {
        if (className.equals(""))
            return "";
        return classNameMap.get(className.trim());
    }

    private void invokeLoadClass(BaseActivity activity) {
        try {
            Method m = aClass.getMethod("loadClass", BaseActivity.class);
            // Invoked with a null receiver, so the target method must be static.
            m.invoke(null, activity);
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException ignore) {

        }
    }

    /**
     * Looks up injectData by the exact runtime classes of the arguments. A subclass argument
     * therefore does not match a parameter declared as its supertype, and injection reports false.
     * A null argument throws before the try block.
     */
    public void injectData(Object... object) {
        if (!className.equals("")) {
            List<Class<?>> dataClass = new ArrayList<>(object.length);
            for (Object o : object) {
                dataClass.add(o.getClass());
            }
            Class<?>[] dataClassArray = new Class<?>[object.length];
            for (int i = 0; i < dataClass.size(); i++) {
                dataClassArray[i] = dataClass.get(i);
            }
            try {
                Method m = aClass.getMethod("injectData", dataClassArray);
                isDataInjected = (boolean) m.invoke(null, object);
            } catch (Exception e) {
                isDataInjected = false;
            }
        }
    }

    public void loadClass(BaseActivity activity) {
        if (className.isEmpty() || !isDataInjected)
            return;
        // Runs on the app handler after 100 ms instead of immediately.
        AppLoader.handler.postDelayed(() -> runLoadClass(this, activity), 100);
    }

    public void setCallback(ClassLoaderCallback classLoaderCallback) {
        if (className.isEmpty() || aClass == null)
            return;
        try {
            Method m = aClass.getMethod("setDismissCallback", ClassLoaderCallback.class);
            m.invoke(null, classLoaderCallback);
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException ignore) {

        }
    }

    public interface ClassLoaderCallback {
        void dismiss();
    }
}
