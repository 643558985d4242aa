/*
 * Loads a class by its fully qualified name and calls static methods on it by reflection.
 * injectData passes arguments, loadClass opens it for an activity, and setCallback hands over a
 * dismiss callback. The class is resolved once in the constructor. loadClass does nothing until a
 * call to injectData has returned true, so injectData must come first. classNameMap turns short
 * keys into the class names that findClassAddress returns for the constructor.
 */
package brarera.learn.english.depricated.manager;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.ui.common.BaseActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HamyarClassLoader {

    /**
     * Filled by an instance initializer of an anonymous HashMap subclass. findClassAddress trims
     * keys before looking them up here.
     */
    public static HashMap<String, String> classNameMap = new HashMap<String, String>() {{
        put("vip", "brarera.learn.english.main.modules.checkout.CheckoutFragment");
        put("subscription", "brarera.learn.english.depricated.ui.subscription.SubscriptionFragment");
        put("campaignDialog", "brarera.learn.english.depricated.ui.dialog.bottom.CampaignDialog");
    }};

    private String className;
    private Class<?> loadedClass;
    /**
     * Set only by injectData. It gates loadClass and stays false until the target's injectData
     * returns true.
     */
    private boolean isDataInjected;

    public HamyarClassLoader(String className) {
        this.className = className;
        loadClassName();
    }

    /**
     * If the class is not found, loadedClass stays null. injectData then fails inside its catch,
     * and setCallback skips the call.
     */
    private void loadClassName() {
        try {
            loadedClass = Class.forName(className);
        } catch (ClassNotFoundException ignored) {
        }
    }

    /**
     * An empty name returns early and leaves the previous isDataInjected value untouched.
     */
    public void injectData(Object... parameters) {
        if (className.equals("")) return;

        // Parameter types come from the runtime class of each argument, so every argument must be
        // non-null. getMethod then needs a public method whose declared types match exactly:
        // passing a String and an Integer finds injectData(String, Integer), not
        // injectData(Object, int).
        List<Class<?>> paramsType = new ArrayList<>(parameters.length);

        for (Object parameter : parameters) {
            paramsType.add(parameter.getClass());
        }

        Class<?>[] parameterTypes = new Class<?>[parameters.length];
        for (int i = 0; i < paramsType.size(); i++) {
            parameterTypes[i] = paramsType.get(i);
        }

        try {
            Method method = loadedClass.getMethod("injectData", parameterTypes);
            // Invoked with a null receiver, so the target method must be static and return a
            // boolean. Any exception, including a missing method or a null loadedClass, leaves the
            // flag false.
            isDataInjected = (boolean) method.invoke(null, parameters);
        } catch (Exception e) {
            isDataInjected = false;
        }
    }

    public void loadClass(BaseActivity baseActivity) {
        if (!className.isEmpty() && isDataInjected) {
            // Runs after a 100 ms delay on the app's shared handler rather than immediately.
            AppLoader.handler.postDelayed(() -> loadClassReflectively(baseActivity), 100);
        }
    }

    private void loadClassReflectively(BaseActivity baseActivity) {
        try {
            // Expects a public static loadClass(BaseActivity). Any reflection failure is
            // swallowed, so nothing opens and no error is reported.
            Method method = loadedClass.getMethod("loadClass", BaseActivity.class);
            method.invoke(null, baseActivity);
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
        }
    }

	public void setCallback(ClassLoaderCallback callback) {
        if (!className.isEmpty() && loadedClass != null) {
			try {
				// Expects a public static setDismissCallback(ClassLoaderCallback); if it is
				// missing, the callback is silently not registered.
				Method method = loadedClass.getMethod("setDismissCallback", ClassLoaderCallback.class);
				method.invoke(null, callback);
			} catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
			}
        }
    }

    public static String findClassAddress(String name) {
        // An empty name gives an empty string, while a non-empty key not present in classNameMap
        // gives null.
        if (name.equals("")) return "";
        return classNameMap.get(name.trim());
    }

    public interface ClassLoaderCallback {
        void dismiss();
    }
}
